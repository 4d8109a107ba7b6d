// Stand-in for the AppsFlyer SDK, which can't be had here: nothing is sent anywhere, and the
// settings and session calls do nothing. trackEvent logs "trackEvent <name> <values>" with Log.i
// under the tag "AppsFlyerLib", so a run can see the events.
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    public static final String TAG = "AppsFlyerLib";

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setAndroidIdData(String androidId) {
    }

    public void setDebugLog(boolean debugLog) {
    }

    public void init(String key, AppsFlyerConversionListener listener) {
    }

    public void startTracking(Application application, String key) {
    }

    public void sendDeepLinkData(Activity activity) {
    }

    public void sendPushNotificationData(Activity activity) {
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "trackEvent " + eventName + " " + eventValues);
    }
}
