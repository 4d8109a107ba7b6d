/*
 * Runs Google Sign-In and sends the returned account id and ID token to the server login call.
 * initClient builds the sign-in client and must precede login, which checks Play services and
 * starts the sign-in screen with the account request code. LoginRouter passes that code's result
 * to handleActivityResult, which builds credentials on success and otherwise reports code 2 to the
 * callback saved by login.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import app.account.Credentials;
import app.account.UserInfo;
import app.callback.LoginCallback;
import app.core.RequestCodes;
import sdk.net.http.ApiClient;
import app.util.AppLog;
import app.util.LocalizedStrings;

public class GoogleLogin extends LoginProvider {
    private GoogleSignInClient client;
    private LoginCallback<UserInfo> callback;
    private Context context;

    private GoogleLogin() {}

    public static GoogleLogin getInstance() {
        return GoogleHolder.instance;
    }

    public static boolean isPlayServicesAvailable(Context context) {
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        // Any status other than SUCCESS, including ones the user could resolve by updating Play
        // services, counts as unavailable.
        return code == ConnectionResult.SUCCESS;
    }

    public void notifyFailure(int errCode, String msg) {
        if(callback != null) {
            callback.onFailure(errCode, msg);
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        String failedMsg = LocalizedStrings.getString(context, "hg5aw_game_msg_sign_in_failed");
        if (result != null && result.isSuccess()) {
            GoogleSignInAccount account = result.getSignInAccount();
            // Success also needs the account request code and a non-null account; otherwise the
            // result is reported as a failure.
            if(requestCode == RequestCodes.requestCodeAccount && account != null) {
                Credentials.Builder builder = new Credentials.Builder();
                builder.setAccessToken(account.getId());
                // The account id goes in the access-token slot and the ID token in the
                // refresh-token slot of the credentials.
                builder.setRefreshToken(account.getIdToken());
                loginWith(builder.build());
            } else {
                notifyFailure(2, failedMsg);
            }
        } else {
            if(result != null) {
                // The status code is logged only when a result object exists; a null result still
                // reports failure.
                AppLog.warn("Google SignIn failure, code = " + result.getStatus().getStatusCode());
            }
            notifyFailure(2, failedMsg);
        }
    }

    public void initClient(Activity activity) {
        context = activity.getApplicationContext();
        String serverClientID = LocalizedStrings.getString(activity, "hg_google_client_id");

        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        builder.requestId();
        builder.requestProfile();
        // The ID token is issued for the server client id read from the localized strings under
        // hg_google_client_id.
        builder.requestIdToken(serverClientID);
        builder.requestEmail();
        GoogleSignInOptions options = builder.build();

        client = GoogleSignIn.getClient(activity, options);
    }

    public void login(Activity activity, final LoginCallback<UserInfo> callback) {
        this.callback = callback;
        context = activity.getApplicationContext();
        // Without Play services the callback gets code 2 at once and no sign-in screen is started.
        if(!isPlayServicesAvailable(activity)) {
            String errMsg = LocalizedStrings.getString(context, "hg5aw_game_msg_google_play_service_unavailable");
            this.callback.onFailure(2, errMsg);
            return;
        }

        activity.startActivityForResult(client.getSignInIntent(), RequestCodes.requestCodeAccount);
    }



    public void loginWith(Credentials credentials) {
        submitLogin(credentials);
    }

    public void submitLogin(Credentials credentials) {
        ApiClient.getInstance()
                .googleLogin(context, credentials, callback);
    }

    private static class GoogleHolder {
        private static GoogleLogin instance = new GoogleLogin();
    }
}
