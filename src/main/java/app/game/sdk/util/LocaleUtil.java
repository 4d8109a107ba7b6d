/*
 * Gives the SDK one shared LocaleUtil through getInstance. It reads the primary locale from a
 * context's current configuration and can build a new context whose configuration carries that
 * same locale.
 */
package app.game.sdk.util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * The locale the SDK works in: the one the context is configured with.
 */
public class LocaleUtil {

    private static final LocaleUtil instance = new LocaleUtil();

    public static LocaleUtil getInstance() {
        return instance;
    }

    public Locale getLocale(Context context) {
        // Takes the first entry of the configured locale list, so a device set to "fr" then "en"
        // yields French.
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    public String getLanguage(Locale locale) {
        return locale.getLanguage();
    }

    public Context wrapContext(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        // The copied configuration gets back the context's own first locale, and the passed
        // context stays unchanged.
        configuration.setLocale(getLocale(context));
        return context.createConfigurationContext(configuration);
    }
}
