package app.util;

import android.content.Context;

/**
 * Looks up the app's string resources by name, so the SDK needs no R class of its own.
 */
public class LocalizedStrings {

    /**
     * @return the string resource of that name, or "" where the app has none.
     */
    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
