package clov;

import android.content.Context;

/**
 * The in-app notification switch. Once the user has used it, NotificationHelper obeys it instead
 * of the system's notification permission.
 */
public class NotificationPrefs {

    public static boolean isEnabled(Context context) {
        return PrefsHelper2.getBoolean(context, "sp_key_is_open_notification", true);
    }

    public static void setEnabled(Context context, boolean enabled) {
        PrefsHelper2.putBoolean(context, "sp_key_is_used_notification_switch", true);
        PrefsHelper2.putBoolean(context, "sp_key_is_open_notification", enabled);
    }
}
