package clov;

import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The app's resources in another language, given as "language" or "language_country".
 */
public class LocaleResources {

    public static Resources get(Resources resources, String lang) {
        if (lang == null || lang.length() == 0) {
            return resources;
        }
        String[] parts = lang.split("_");
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1].toUpperCase(Locale.ENGLISH)) : new Locale(parts[0]);
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        return new Resources(resources.getAssets(), resources.getDisplayMetrics(), config);
    }
}
