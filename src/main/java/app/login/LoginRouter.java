/*
 * Single entry point that picks a login provider by numeric type and forwards activity results to
 * the provider whose request code matches. init must run before results arrive, since it builds
 * the Google client and sets the Facebook request code compared here.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;

import app.account.UserInfo;
import app.callback.LoginCallback;
import app.core.RequestCodes;

/**
 * Primary Login-Router
 */
public class LoginRouter {

    private LoginRouter() {}

    public static LoginRouter getInstance() {
        return LoginRouterHolder.instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code are ignored.
        if(requestCode == RequestCodes.requestCodeAccount) {
            GoogleLogin.getInstance().handleActivityResult(requestCode, resultCode, data);
        } else if(requestCode == RequestCodes.requestCodeSharing) {
            FacebookLogin.getInstance().handleActivityResult(requestCode, resultCode, data);
        }
    }

    public void login(int loginType, Activity activity, LoginCallback<UserInfo> callback) {
        if(loginType == 1) { // 游客
            VisitorLogin.getInstance().login(activity, callback);
        } else if(loginType == 2){  // Google
            GoogleLogin.getInstance().login(activity, callback);
        } else if(loginType == 3) { // Facebook
            FacebookLogin.getInstance().login(activity, callback);
        } else {
            // Illegal Argument
            callback.onFailure(2, "不支持的登入方式");
        }
    }

    public void init(Activity activity) {
        GoogleLogin.getInstance().initClient(activity);
        FacebookLogin.getInstance().initialize(activity);
    }

    private static class LoginRouterHolder {
        private static LoginRouter instance = new LoginRouter();
    }
}
