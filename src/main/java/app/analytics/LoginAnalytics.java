/*
 * Turns a finished login into AppsFlyer events and otherwise passes calls straight through to the
 * shared AppsFlyerTracker. trackUser maps the user's sign-in type to a sign-in event and, for
 * verified users, a matching sign-up event.
 */
package app.analytics;

import android.app.Activity;
import android.text.TextUtils;

import app.account.UserInfo;

public class LoginAnalytics {
    private LoginAnalytics() {}

    public static LoginAnalytics getInstance() {
        return LoginAnalyticsHolder.instance;
    }

    public void init(Activity activity) {
        AppsFlyerTracker.getInstance().init(activity);
    }

    public void trackUser(UserInfo info) {
        int loginType = info.getSignInType();
        String signInEvent = "";
        String signUpEvent = "";
        // Type codes match LoginRouter: 1 visitor, 2 Google, 3 Facebook; any other value leaves
        // both names empty, so nothing is sent.
        switch (loginType) {
            case 1:
                signInEvent = "sign_in_visitor";
                signUpEvent = "sign_up_visitor";
                break;
            case 2:
                signInEvent = "sign_in_google";
                signUpEvent = "sign_up_google";
                break;
            case 3:
                signInEvent = "sign_in_facebook";
                signUpEvent = "sign_up_facebook";
                break;
        }
        if(!TextUtils.isEmpty(signInEvent)) {
            trackEvent(signInEvent);
        }
        // Sign-up is sent after sign-in and only for verified users; for example type 3 with a
        // verified user sends sign_in_facebook then sign_up_facebook.
        if (!TextUtils.isEmpty(signUpEvent) && info.isVerified()) {
            trackEvent(signUpEvent);
        }
    }

    public void trackEvent(String eventName) {
        AppsFlyerTracker.getInstance().trackEvent(eventName);
    }

    public void trackEventWithParam(String eventName, String eventType, String paramName, String paramValue) {
        AppsFlyerTracker.getInstance().trackEventWithParam(eventName, eventType, paramName, paramValue);
    }

    private static class LoginAnalyticsHolder {
        private static LoginAnalytics instance = new LoginAnalytics();
    }
}
