// Stand-in for the AppsFlyer SDK, which can't be had here: nothing is sent anywhere. Settings are
// kept in fields, and trackEvent logs "trackEvent <name> <values>" with Log.i under the tag
// "AppsFlyerLib", so a run can see the events.
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    public static final String TAG = "AppsFlyerLib";

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private String androidId;
    private boolean debugLog;
    private String key;
    private AppsFlyerConversionListener listener;
    private boolean tracking;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setAndroidIdData(String androidId) {
        this.androidId = androidId;
    }

    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }

    public void init(String key, AppsFlyerConversionListener listener) {
        this.key = key;
        this.listener = listener;
    }

    public void startTracking(Application application, String key) {
        this.key = key;
        tracking = true;
    }

    public void sendDeepLinkData(Activity activity) {
        // No deep link data to report.
    }

    public void sendPushNotificationData(Activity activity) {
        // No push data to report.
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "trackEvent " + eventName + " " + eventValues);
    }
}
