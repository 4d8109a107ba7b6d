// Stand-in for the Facebook SDK's LoginManager, which can't be had here. logInWithReadPermissions
// starts the stand-in login screen: an Intent with action ACTION_LOGIN (and the permissions under
// EXTRA_PERMISSIONS) for a result under CallbackManagerImpl.RequestCodeOffset.Login's code. The
// screen's answer, fed to the CallbackManager given to registerCallback, becomes:
//   RESULT_OK with EXTRA_USER_ID and EXTRA_TOKEN -> onSuccess with that token;
//   RESULT_OK missing either extra -> onError(FacebookAuthorizationException);
//   RESULT_CANCELED -> onCancel(); any other result code -> onError(FacebookException).
// The login behaviour and default audience are plain String settings that change nothing here.
// logOut() logs out: the stand-in keeps no session, so there is nothing to forget.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.stub.LOGIN";
    public static final String EXTRA_PERMISSIONS = "com.facebook.stub.PERMISSIONS";
    public static final String EXTRA_USER_ID = "com.facebook.stub.USER_ID";
    public static final String EXTRA_TOKEN = "com.facebook.stub.TOKEN";

    private static final LoginManager instance = new LoginManager();

    private String loginBehavior = "default";
    private String audience = "friends";

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager,
            final FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            // No manager (e.g. null before the caller's init): answers have nowhere to go.
            return;
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(
                CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        deliver(resultCode, data, callback);
                        return true;
                    }
                });
    }

    private void deliver(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (resultCode != Activity.RESULT_OK) {
            callback.onError(new FacebookException("login failed, result code " + resultCode));
        } else {
            String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
            String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
            if (userId == null || token == null) {
                callback.onError(new FacebookAuthorizationException("no user id or token in the answer"));
            } else {
                callback.onSuccess(new LoginResult(new AccessToken(userId, token)));
            }
        }
    }

    /** The login behaviour setting. */
    public String getLoginBehavior() {
        return loginBehavior;
    }

    /** The audience setting. */
    public String getDefaultAudience() {
        return audience;
    }

    public void setLoginBehavior(String loginBehavior) {
        this.loginBehavior = loginBehavior;
    }

    public void setDefaultAudience(String audience) {
        this.audience = audience;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<String>(permissions));
        activity.startActivityForResult(intent,
                CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode());
    }

    public void logOut() {
    }
}
