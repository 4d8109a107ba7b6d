package app.login;

import android.app.Activity;

import app.account.UserInfo;
import app.callback.LoginCallback;

/**
 * A way of signing in that LoginRouter dispatches to.
 */
public abstract class LoginProvider {

    public abstract void login(Activity activity, LoginCallback<UserInfo> callback);
}
