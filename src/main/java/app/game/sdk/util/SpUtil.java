/*
 * Keeps the SDK's keys in the private SharedPreferences file named by FILE_NAME. Each call looks
 * the file up by name, so any Context of the app reaches the same store.
 */
package app.game.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own values, in one SharedPreferences file.
 */
public class SpUtil {

    public static final String FILE_NAME = "hg_sdk_sp";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean contains(Context context, String key) {
        return prefs(context).contains(key);
    }

    public static void putString(Context context, String key, String value) {
        // apply() writes to disk in the background and reports no failure, but reads in this
        // process see the new value at once.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }
}
