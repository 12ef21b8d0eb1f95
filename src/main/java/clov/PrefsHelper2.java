package clov;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value store: typed get/put on the default preferences file, or on a named file.
 */
public class PrefsHelper2 {

    private static final String DEFAULT_FILE = "app_prefs";

    private static SharedPreferences prefs(Context context, String file) {
        return context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context, DEFAULT_FILE).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context, DEFAULT_FILE).edit().putBoolean(key, value).apply();
    }

    public static void putFileBoolean(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context, DEFAULT_FILE).getInt(key, def);
    }

    public static int getInt(Context context, String file, String key, int def) {
        return CloudInitializer.getInt(context, file, key, def);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context, DEFAULT_FILE).edit().putInt(key, value).apply();
    }

    public static void putInt(Context context, String file, String key, int value) {
        CloudInitializer.putInt(context, file, key, value);
    }

    public static void setInt(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static long getLong(Context context, String key, long def) {
        return prefs(context, DEFAULT_FILE).getLong(key, def);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context, DEFAULT_FILE).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context, DEFAULT_FILE).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context, DEFAULT_FILE).edit().putString(key, value).apply();
    }
}
