// Stand-in for Firebase Analytics, which can't be had here: nothing is sent anywhere. logEvent
// logs "logEvent <name> <key=value ...>" with Log.i under the tag "FirebaseAnalytics", listing
// the bundle's keys in sorted order.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class FirebaseAnalytics {
    public static final String TAG = "FirebaseAnalytics";

    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    @SuppressWarnings("deprecation")
    public void logEvent(String name, Bundle params) {
        StringBuilder sb = new StringBuilder("logEvent ").append(name);
        if (params != null) {
            List<String> keys = new ArrayList<String>(params.keySet());
            keys.sort(Comparator.nullsFirst(Comparator.<String>naturalOrder()));
            for (String key : keys) {
                sb.append(' ').append(key).append('=').append(params.get(key));
            }
        }
        Log.i(TAG, sb.toString());
    }
}
