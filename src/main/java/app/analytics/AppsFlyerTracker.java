/*
 * Sets up the AppsFlyer SDK from an activity and then forwards named events, with or without one
 * string parameter, to it. init stores the application context in a field that both trackEvent
 * methods pass to AppsFlyerLib, so init has to run before any event is sent. getInstance returns
 * one shared instance held by the nested holder class.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import app.util.AppLog;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerTracker extends TrackerBase {

    /**
     * Application context saved by init; it stays null until init has run.
     */
    private Context context;

    public static AppsFlyerTracker getInstance() {
        return TrackerHolder.instance;
    }

    public void init(Activity activity) {
        context = activity.getApplicationContext();
        final String key = LocalizedStrings.getString(context, "hg_appsflyer_key");
        // An empty or null key stops setup before any AppsFlyerLib configuration, listener
        // registration or tracking start.
        if (TextUtils.isEmpty(key)) {
            AppLog.debug("AppsflyerTracker init failure : appsflyerKey is null!");
            return;
        }
        String udid = DeviceInfo.getAndroidId(activity);
        AppsFlyerLib.getInstance().setAndroidIdData(udid); // 设置Android ID
        AppsFlyerLib.getInstance().setDebugLog(false); // Disable Log
        // The listener only writes each attribution or conversion key/value pair, or the failure
        // message, to the debug log; nothing is stored or forwarded.
        AppsFlyerConversionListener convListener = new AppsFlyerConversionListener() {
            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet()) {
                    AppLog.debug("onAppOpenAttribution: " + attrName + "=" + attributionData.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                AppLog.debug("onAttributionFailure:" + errorMessage);
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                AppLog.debug("onConversionDataFail:" + errorMessage);
            }

            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    AppLog.debug("onConversionDataSuccess: " + attrName + "=" + conversionData.get(attrName));
                }
            }
        };
        // The SDK is initialised with the key and listener before tracking starts, and only then
        // are deep-link and push data from the launching activity handed over.
        AppsFlyerLib.getInstance().init(key, convListener);
        AppsFlyerLib.getInstance().startTracking(activity.getApplication(), key);
        AppsFlyerLib.getInstance().sendDeepLinkData(activity);
        AppsFlyerLib.getInstance().sendPushNotificationData(activity);
    }

    public void trackEvent(String eventName) {
        Map<String, Object> eventValues = new HashMap<String, Object>();
        AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValues);
    }

    public void trackEventWithParam(String eventName, String eventType, String paramName, String paramValue) {
        Map<String, Object> eventValues = new HashMap<String, Object>();
        // Exactly one entry is sent; for example ("purchase", t, "sku", "gold") sends the event
        // "purchase" with {sku=gold}.
        eventValues.put(paramName, paramValue);
        AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValues);
    }

    /**
     * The JVM initialises this holder on first access from getInstance, so the instance is created
     * lazily and only once.
     */
    private static class TrackerHolder {
        private static AppsFlyerTracker instance = new AppsFlyerTracker();
    }
}
