package sdk.net.http;

import android.util.Base64;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Replaces every response body with its Base64-decoded text, labelled text/plain UTF-8, so callers
 * only ever see the decoded text.
 */
public class Base64ResponseInterceptor implements Interceptor {
    public static final MediaType mediaType = MediaType.parse("text/plain;charset=utf-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        request.body();
        Response response = chain.proceed(request);
        Response newResponse = null;
        if (response.body() != null) {
            try {
                // Reading bytes() consumes the original body, so only the rebuilt response below
                // carries readable content.
                String originContent = new String(response.body().bytes());
                String decodeContent = new String(Base64.decode(originContent, Base64.DEFAULT));
                ResponseBody responseBody = ResponseBody.create(mediaType,decodeContent);
                newResponse = response.newBuilder()
                        .body(responseBody)
                        .build();
            }catch (Exception ex) {
                ex.printStackTrace();
                // Any failure while decoding returns the original response unchanged.
                return response;
            }
        }
        return newResponse != null ? newResponse : response;
    }
}
