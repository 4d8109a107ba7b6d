/*
 * Builds and sends the SDK's API calls through one shared OkHttpClient. Each public call starts
 * from the JSON object DeviceInfo.buildParams returns, adds its own fields and hands it to post
 * with a BundleCallback. That callback's onResult reads the code and msg entries of a Bundle and,
 * where needed, the data object of the JSON reply, then maps them to LoginCallback onSuccess or
 * onFailure. post appends the region to the path, signs the request, sends the JSON Base64-encoded
 * as plain text and enqueues the call. Replies pass through Base64ResponseInterceptor before any
 * callback sees them, and the login calls share requestLogin to turn the reply into a UserInfo.
 */
package sdk.net.http;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import app.account.Credentials;
import app.account.UserInfo;
import app.core.SdkConfig;
import app.pay.order.Order;
import sdk.callback.BundleCallback;
import app.callback.LoginCallback;
import open.game.api.client.model.OrderInfo;
import app.util.AppLog;
import app.util.DeviceInfo;
import sdk.util.SignUtil;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide HTTP client for SDK endpoints. Every request goes through post, which
 * Base64-encodes the JSON body and signs it.
 */
public class ApiClient {
    /**
     * Request bodies are Base64 text, not JSON, hence a plain-text type.
     */
    public static final MediaType textMediaType = MediaType.parse("text/plain;charset=utf-8");

    public ApiClient(){
        //使用系统默认的信任管理器创建 TLS 上下文（未设置到客户端）
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore)null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // Exactly one default manager of X509 type is required; anything else throws
            // IllegalStateException, which the catch below does not cover, so construction and the
            // first getInstance fail.
            if(!(trustManagers.length == 1 && (trustManagers[0] instanceof X509TrustManager))) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            X509TrustManager x509TrustManager = (X509TrustManager)trustManagers[0];
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{x509TrustManager},null);
        } catch (NoSuchAlgorithmException | KeyStoreException | KeyManagementException e) {
            e.printStackTrace();
        }

        // Every reply body goes through the Base64 decoding interceptor, and hostnames are checked
        // with the platform default verifier.
        client = new OkHttpClient.Builder()
                .addInterceptor(new Base64ResponseInterceptor())
                .hostnameVerifier(new DefaultHostnameVerifier())
                .build();
    }

    //静态内部类
    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first touched by getInstance; the JVM's class
         * initialisation makes that creation happen once across threads.
         */
        public static ApiClient instance = new ApiClient();
    }
    public static ApiClient getInstance(){
        return ApiClient.InstanceHolder.instance;
    }

    /**
     * Assigned in the constructor and used by post for every call.
     */
    public OkHttpClient client;

    public class DefaultHostnameVerifier implements HostnameVerifier {
        /**
         * 使用系统默认的主机名校验
         */
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Delegates to the platform verifier, so hostnames are checked exactly as
            // HttpsURLConnection would check them.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    /**
     * 提交充值订单
     */
    public void createOrder(final Context context, OrderInfo orderInfo,final LoginCallback<String> callback) {
        JSONObject baseObject = DeviceInfo.buildParams(context);
        UserInfo userInfo = SdkConfig.getInstance().getUserInfo();
        // uId is added only when a user is stored and its uid is not empty.
        String uid = userInfo == null ? "" : userInfo.getUid();
        try {
            baseObject.put("cpOrder", orderInfo.getOrderId());
            if (!TextUtils.isEmpty(uid)){
                baseObject.put("uId", uid);
            }
            baseObject.put("money", orderInfo.getPrice());
            baseObject.put("orderChannel", orderInfo.getChannel());
            baseObject.put("goodsID", orderInfo.getProductId());
            baseObject.put("goodsName", orderInfo.getProductName());
            baseObject.put("serverId", orderInfo.getServerId());
            baseObject.put("serverName", orderInfo.getServerName());
            baseObject.put("roleID", orderInfo.getRoleId());
            baseObject.put("roleName", orderInfo.getRoleName());
            baseObject.put("roleLevel", orderInfo.getRoleLevel());
            baseObject.put("remark", orderInfo.getRemark());
            baseObject.put("notifyURL", orderInfo.getNotifyUrl());
        } catch (JSONException e) {
            // A JSON error is only printed; the request still goes out with the fields put before
            // the failure.
            e.printStackTrace();
        }

        post("sdk/pay/createOrder/",baseObject, new BundleCallback() {
            @Override
            public void onResult(Bundle param, JSONObject data) {
                // A non-zero server code is reported as failure 6 with the server's message, empty
                // if none was sent.
                if (param.getInt("code") != 0){
                    //失败
                    String message = param.getString("msg", "");
                    if (callback != null) {
                        callback.onFailure(6, message);
                    }
                    return;
                }

                // 获取数据
                JSONObject dataObject = data.optJSONObject("data");
                // A zero code without a data object is reported as failure 2.
                if (dataObject == null){
                    if (callback != null) {
                        callback.onFailure(2, "dataObj is null");
                    }
                    return;
                }

                // optString yields an empty string when orderId is missing, which is still passed
                // to onSuccess.
                String orderId = dataObject.optString("orderId");
                if (callback != null) {
                    callback.onSuccess(orderId);
                }

            }
        });
    }


    /**
     * 提交订单
     */
    public void submitGoogleReceipt(final Context context, Order orderInfo, final LoginCallback<Void> callback) {
        JSONObject baseObject = DeviceInfo.buildParams(context);
        String uid = orderInfo.getUid();
        String orderId = orderInfo.getOrderId();
        // The callback info object travels as its string form in one field.
        String callbackInfo = orderInfo.getCallbackInfo().toString();
        try {
            if (!TextUtils.isEmpty(uid)){
                baseObject.put("uId", uid);
            }
            baseObject.put("orderId", orderId);
            baseObject.put("callbackInfo", callbackInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        post("sdk/pay/googleReceipt/", baseObject, new BundleCallback() {
            @Override
            public void onResult(Bundle param, JSONObject data) {
                // Code 0 means success with no payload; anything else becomes failure 7.
                if (param.getInt("code") == 0){
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                    return;
                }

                //失败
                String message = param.getString("msg", "");
                if (callback != null) {
                    callback.onFailure(7, message);
                }
            }
        });
    }

    /**
     * FB登录
     */
    public void facebookLogin(final Context context, Credentials credentials, LoginCallback<UserInfo> callback) {
        JSONObject baseObject = DeviceInfo.buildParams(context);
        try {
            // Server field names differ from the credential getters: facebookID carries the access
            // token and token the refresh token.
            baseObject.put("facebookID", credentials.getAccessToken());
            baseObject.put("token", credentials.getRefreshToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sign-in type 3 marks a Facebook login in the returned UserInfo.
        requestLogin("sdk/user/fbLogin/", baseObject, 3, callback);
    }

    /**
     * 初始化
     */
    public void initAsync(Context context, LoginCallback<Void> callback) {
        // Builds the device parameters off the calling thread, then calls onSuccess on that new
        // thread; callback is used without a null check, so it must be supplied.
        new Thread(() -> {
            DeviceInfo.buildParams(context);
            callback.onSuccess(null);
        }).start();
    }

    /**
     * 上报在线时长
     */
    public void reportOnline(final Context context, String uid, final LoginCallback<Void> callback) {
        JSONObject baseObject = DeviceInfo.buildParams(context);
        try {
            // A JSON error is only printed, and the report is still sent.
            baseObject.put("uId", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        post("sdk/game/online/", baseObject, new BundleCallback() {
            @Override
            public void onResult(Bundle param, JSONObject data) {
                if (param.getInt("code") == 0){
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                    return;
                }

                //失败
                String message = param.getString("msg", "");
                if (callback != null) {
                    // The server's own code is passed through as the failure code, unlike the
                    // fixed codes of the other calls.
                    callback.onFailure(param.getInt("code"), message);
                }
            }
        });
    }

    /**
     * 请求登录接口
     */
    public void requestLogin(String url, JSONObject baseObject, final int signInType, final LoginCallback<UserInfo> callback) {
        // The resulting UserInfo always carries the signInType passed in, so the caller's code
        // records which login produced it.
        post(url, baseObject, new BundleCallback() {
            @Override
            public void onResult(Bundle param, JSONObject data) {

                if (param.getInt("code") == 0){
                    // 获取数据
                    JSONObject dataObject = data.optJSONObject("data");
                    if (dataObject == null){
                        if (callback != null) {
                            callback.onFailure(2, "dataObj is null");
                        }
                        return;
                    }

                    String uid = dataObject.optString("uid");
                    String token = dataObject.optString("token");
                    // isReg 1 marks the user verified; a missing value reads as 0 and gives false.
                    int isReg = dataObject.optInt("isReg");

                    UserInfo userInfo = new UserInfo();
                    userInfo.setUid(uid);
                    userInfo.setToken(token);
                    userInfo.setVerified(isReg==1);
                    userInfo.setSignInType(signInType);
                    if (callback != null) {
                            callback.onSuccess(userInfo);
                        }

                    return;
                }

                //失败
                String message = param.getString("msg", "");
                if (callback != null) {
                    // Server-side failures use code 2, the same code as a reply without a data
                    // object.
                    callback.onFailure(2, message);
                }
            }
        });
    }

    /**
     * Every request is sent asynchronously; the BundleCallback passed here receives the reply on
     * an OkHttp worker thread, not the caller's.
     */
    public void post(String url, JSONObject baseObject, BundleCallback bundleCallback){
        //获取配置文件
        String channelId = SdkConfig.getInstance().getRegion();
        String serverUrl = SdkConfig.getInstance().getServerUrl();

        // 在url后拼接渠道
        StringBuilder urlSb = new StringBuilder();
        urlSb.append(url);
        // For url sdk/game/activate/ and region r the path becomes sdk/game/activate/r; the
        // trailing slash in each url keeps the region a separate segment.
        urlSb.append(channelId);

        // 将字符串拼接好产生签名
        StringBuilder signBuilder = new StringBuilder();
        signBuilder.append(url);
        signBuilder.append(channelId);
        // The JSON text appended here is the same toString output that is encoded into the body,
        // so body and signature describe the same content.
        signBuilder.append(baseObject);
        signBuilder.append(serverUrl);

        // 消息体转换为base64
        String base64Parm = Base64.encodeToString(baseObject.toString().getBytes(), Base64.DEFAULT);

        RequestBody body = RequestBody.create(textMediaType,base64Parm);

        // 对数据进行签名
        String sign = SignUtil.sign(signBuilder.toString()).toLowerCase();

        // The request host is the origin that the JVM system property gateway.origin sets, this
        // one by default. serverUrl from SdkConfig only enters the signature.
        String origin = System.getProperty("gateway.origin", "https://gateway.example/");

        // The origin is prefixed to the path, so it must end with a slash because no url here
        // starts with one.
        urlSb.insert(0,origin);

        AppLog.log("Url=====>"+urlSb.toString());
        AppLog.log("sign=====>:"+sign);

        // The signature travels in the MINIAUTH header beside the Base64 body.
        Request request = new Request.Builder()
                .url(urlSb.toString())
                .header("MINIAUTH",sign)
                .post(body)
                .build();

        // enqueue returns at once; results and network errors reach the BundleCallback on a
        // background thread.
        client.newCall(request)
                .enqueue(bundleCallback);
    }

    /**
     * Google登录
     */
    public void googleLogin(final Context context, Credentials credentials, LoginCallback<UserInfo> callback) {
        JSONObject baseObject = DeviceInfo.buildParams(context);
        try {
            baseObject.put("token", credentials.getRefreshToken());
            baseObject.put("googleID", credentials.getAccessToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sign-in type 2 marks a Google login; fields are filled the same way as for Facebook.
        requestLogin("sdk/user/googleLogin/", baseObject, 2, callback);
    }

    /**
     * 游客登录
     */
    public void visitorLogin(final Context context, Credentials credentials, LoginCallback<UserInfo> callback) {
        JSONObject baseObject = DeviceInfo.buildParams(context);
        // Only device parameters are sent; sign-in type 1 marks a visitor login.
        requestLogin("sdk/user/visitorLogin/", baseObject, 1, callback);
    }

    /**
     * 激活
     */
    public void activateGame(final Context context, final LoginCallback<Void> callback) {
        JSONObject baseObject = DeviceInfo.buildParams(context);
        post("sdk/game/activate/", baseObject, new BundleCallback() {
            @Override
            public void onResult(Bundle bundle, JSONObject data) {
                // A reply without a code reads as -1 and so counts as failure; callback is used
                // without a null check here.
                int retCode = bundle.getInt("code", -1);
                if (retCode == 0) {
                    callback.onSuccess(null);
                } else {
                    // The message may be null when the reply has no msg entry.
                    callback.onFailure(retCode, bundle.getString("msg"));
                }
            }
        });
    }

}
