/*
 * Runs Facebook login through the Facebook SDK and passes the resulting token to the server login
 * call. initialize must run first: it creates the CallbackManager that login registers with and
 * publishes the Facebook login request code for LoginRouter. The activity result reaches
 * handleActivityResult, the SDK then calls the registered callback, and success leads to
 * submitLogin while cancel and error report code 2 to the stored LoginCallback.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import app.account.Credentials;
import app.account.UserInfo;
import app.callback.LoginCallback;
import app.core.RequestCodes;
import sdk.net.http.ApiClient;
import app.util.AppLog;
import app.util.LocalizedStrings;

import java.util.Collections;

public class FacebookLogin extends LoginProvider {
    /**
     * Created by initialize; login registers its callback with it, and handleActivityResult does
     * nothing while it is null.
     */
    private CallbackManager callbackManager;
    private Context context;
    /**
     * Callback from the latest login call; each new login replaces it, and both the server call
     * and notifyFailure report to it.
     */
    private LoginCallback<UserInfo> callback;

    public static FacebookLogin getInstance() {
        return FacebookHolder.instance;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void notifyFailure(int errCode, String msg) {
        if (callback != null) {
            callback.onFailure(errCode, msg);
        }
    }

    public void initialize(Activity activity) {
        callbackManager = CallbackManager.Factory.create();
        // LoginRouter compares incoming request codes with this value to route results here, so
        // Facebook login results are routed only after initialize.
        RequestCodes.requestCodeSharing = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
    }

    public void login(Activity activity, final LoginCallback<UserInfo> callback) {
        context = activity.getApplicationContext();
        this.callback = callback;

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                Credentials.Builder builder = new Credentials.Builder();
                // The user id goes in the access-token slot and the token string in the
                // refresh-token slot, the same layout GoogleLogin uses with account id and ID
                // token.
                builder.setAccessToken(accessToken.getUserId());
                builder.setRefreshToken(accessToken.getToken());
                Credentials credentials = builder.build();
                loginWith(credentials);
            }

            @Override
            public void onCancel() {
                AppLog.warn("Facebook登录取消");
                String errMsg = LocalizedStrings.getString(context, "hg5aw_game_msg_sign_in_cancel");
                notifyFailure(2, errMsg);
            }

            @Override
            public void onError(FacebookException exception) {
                AppLog.warn("Facebook登录错误:" + exception);
                String errMsg = LocalizedStrings.getString(context, "hg5aw_game_msg_sign_in_failed");
                notifyFailure(2, errMsg);
                // An authorization failure also logs out of the Facebook SDK, so the next attempt
                // starts without the current session.
                if (exception instanceof FacebookAuthorizationException) {
                    LoginManager.getInstance().logOut();
                }
            }
        });
        LoginManager.getInstance().setLoginBehavior(LoginManager.getInstance().getLoginBehavior());
        LoginManager.getInstance().setDefaultAudience(LoginManager.getInstance().getDefaultAudience());

        LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
    }

    public void loginWith(Credentials credentials) {
        submitLogin(credentials);
    }

    public void submitLogin(Credentials credentials) {
        ApiClient.getInstance()
                .facebookLogin(context, credentials, callback);
    }

    private static class FacebookHolder {
        private static FacebookLogin instance = new FacebookLogin();
    }
}
