package app.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's parameters that go with every request. The gateway knows a visitor by deviceId.
 */
public class DeviceInfo {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * @return a new object each call, so a request can add its own fields.
     */
    public static JSONObject buildParams(Context context) {
        JSONObject params = new JSONObject();
        try {
            params.put("deviceId", getAndroidId(context));
            params.put("model", Build.MODEL);
            params.put("osVersion", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }
}
