/*
 * Keeps the app's language code in Prefs. getLanguage falls back to the device default when none
 * is saved. setLocale saves the code, makes it the JVM default and applies it to the context's
 * resources.
 */
package product.clicklabs.jugnoo.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/** The language the user chose for the app, kept in Prefs. */
public class LocaleHelper {

    private static final String SELECTED_LANGUAGE = "selected_language";

    public static String getLanguage(Context context) {
        return Prefs.with(context).getString(SELECTED_LANGUAGE, Locale.getDefault().getLanguage());
    }

    public static Context setLocale(Context context, String language) {
        Prefs.with(context).save(SELECTED_LANGUAGE, language);
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        // A copy of the current configuration, so only the locale differs. The returned context
        // carries it for views and resources created afterwards.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        return context.createConfigurationContext(configuration);
    }
}
