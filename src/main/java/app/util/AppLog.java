/*
 * Sends the SDK's lines to android.util.Log under one tag. The static enabled flag starts false,
 * so nothing is written until some code sets it.
 */
package app.util;

import android.util.Log;

/**
 * The SDK's log. Lines reach android.util.Log only while enabled is set.
 */
public class AppLog {

    public static final String TAG = "GameSdk";

    public static boolean enabled;

    public static void log(String msg) {
        // log is the same as debug, at the debug level.
        debug(msg);
    }

    public static void debug(String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }

    public static void info(String msg) {
        if (enabled) {
            Log.i(TAG, msg);
        }
    }

    public static void warn(String msg) {
        if (enabled) {
            Log.w(TAG, msg);
        }
    }

    public static void error(String msg) {
        if (enabled) {
            Log.e(TAG, msg);
        }
    }
}
