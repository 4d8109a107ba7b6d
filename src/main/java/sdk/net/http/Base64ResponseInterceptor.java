package sdk.net.http;

import android.util.Base64;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Replaces every response body with its Base64-decoded text, labelled text/plain UTF-8. A body that
 * does not decode is handed on as it came.
 */
public class Base64ResponseInterceptor implements Interceptor {
    public static final MediaType mediaType = MediaType.parse("text/plain;charset=utf-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        Response newResponse = null;
        if (response.body() != null) {
            // Reading bytes() consumes the original body, so each path below hands on a rebuilt one.
            byte[] originBytes = response.body().bytes();
            try {
                String originContent = new String(originBytes);
                String decodeContent = new String(Base64.decode(originContent, Base64.DEFAULT));
                ResponseBody responseBody = ResponseBody.create(mediaType,decodeContent);
                newResponse = response.newBuilder()
                        .body(responseBody)
                        .build();
            }catch (Exception ex) {
                ex.printStackTrace();
                // Any failure while decoding returns the original body unchanged.
                return response.newBuilder().body(ResponseBody.create(response.body().contentType(), originBytes)).build();
            }
        }
        return newResponse != null ? newResponse : response;
    }
}
