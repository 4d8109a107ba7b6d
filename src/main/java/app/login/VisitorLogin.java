/*
 * Logs in as a visitor by sending credentials built only from the configured app key to the server
 * visitor-login call. No activity result is involved: login stores the context and callback and
 * submits at once, and ApiClient reports the outcome to that callback.
 */
package app.login;

import android.app.Activity;
import android.content.Context;

import app.account.Credentials;
import app.account.UserInfo;
import app.callback.LoginCallback;
import app.core.SdkConfig;
import sdk.net.http.ApiClient;

public class VisitorLogin extends LoginProvider {

    private LoginCallback<UserInfo> callback;
    private Context context;

    private VisitorLogin() {}

    public static VisitorLogin getInstance() {
        return VisitorHolder.instance;
    }

    public void login(Activity activity, LoginCallback<UserInfo> callback) {
        context = activity.getApplicationContext();
        this.callback = callback;

        Credentials.Builder builder = new Credentials.Builder();
        // Only the access-token slot is filled; the app key from SdkConfig serves as the visitor
        // credential.
        builder.setAccessToken(SdkConfig.getInstance().getAppKey());
        Credentials credentials = builder.build();
        loginWith(credentials);
    }

    public void loginWith(Credentials credentials) {
        submitLogin(credentials);
    }

    public void submitLogin(Credentials credentials) {
        ApiClient.getInstance()
                .visitorLogin(context, credentials, callback);
    }

    private static class VisitorHolder {
        private static VisitorLogin instance = new VisitorLogin();
    }
}
