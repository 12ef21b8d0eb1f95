package clov;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Access to the system NotificationManager, and removal of a shown scene notification by its id or
 * by the key it was shown under.
 */
public class NotificationManagers {

    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void cancel(Context context, int id) {
        NotificationManager nm = getNotificationManager(context);
        if (nm != null) {
            nm.cancel(id);
        }
    }

    /**
     * Cancels the notification last shown under the key; nothing when the key never showed.
     */
    public static void cancel(Context context, String key) {
        int id = PrefsHelper2.getInt(context, "scene_id_" + key, -1);
        if (id != -1) {
            cancel(context, id);
        }
    }

    /**
     * The user reached the discovered files: the notification about them goes.
     */
    public static void markDiscovered(Context context, String key) {
        markFeatureUsed(context, key);
    }

    /**
     * The user used the feature the notification points to: it is cancelled and the time kept.
     */
    public static void markFeatureUsed(Context context, String key) {
        cancel(context, key);
        PrefsHelper2.putLong(context, "feature_used_" + key, System.currentTimeMillis());
    }
}
