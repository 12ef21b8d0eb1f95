package com.taldario.locker.sdk;

import android.content.Context;

import clov.AdFrequencyConfig;
import clov.AppContextHolder2;

/**
 * The locker's remote settings, read from the cloud file locker_config.prop (its defaults apply
 * until the cloud sends one).
 */
public class ConfigLoader {
    static final String PROP_FILE = "locker_config.prop";
    private static Context context;

    public static void init(Context context) {
        ConfigLoader.context = context.getApplicationContext();
    }

    /** Drops the cached copy, so the next read takes the file as it is now. */
    public static void load() {
        AdFrequencyConfig.update(context(), PROP_FILE);
    }

    static Context context() {
        return context != null ? context : AppContextHolder2.getContext();
    }

    static int getInt(String key, int def) {
        return AdFrequencyConfig.getInt(context(), PROP_FILE, key, def);
    }

    static long getLong(String key, long def) {
        return AdFrequencyConfig.getLong(context(), PROP_FILE, key, def);
    }

    static String getString(String key, String def) {
        return AdFrequencyConfig.getString(context(), PROP_FILE, key, def);
    }

    /** The app's name and icon are shown on the lock screen. */
    public static boolean isAppLogoEnabled() {
        return getInt("locker.app_logo.enable", 1) == 1;
    }

    /** The ad's "AdChoices" mark is shown. */
    public static boolean isAdChoiceEnabled() {
        return getInt("locker.ad_choice.enable", 0) == 1;
    }
}
