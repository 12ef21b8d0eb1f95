package clov;

import android.content.Context;

/**
 * The antivirus's tunable values (danger-level lists, limits, switches), kept in the app's
 * preferences; unset values read as the given default, else 0 or "".
 */
public class ConfigPrefs {

    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int def) {
        return PrefsHelper2.getInt(context, "av_cfg_" + key, def);
    }

    public static void putInt(Context context, String key, int value) {
        PrefsHelper2.putInt(context, "av_cfg_" + key, value);
    }

    public static String getString(Context context, String key) {
        return PrefsHelper2.getString(context, "av_cfg_" + key, "");
    }
}
