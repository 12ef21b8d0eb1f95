package clov;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Whether the app may post notifications, and which scene notifications the cloud config allows
 * and how they are shown ("notification_scene_global.prop").
 */
public class NotificationAccessChecker {

    public static boolean isEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** The allowed scene keys, comma-separated in "scene.allow.keys"; null when all are allowed. */
    public static HashSet<String> getAllowedKeys(Context context) {
        String keys = AdFrequencyConfig.getString(context, "notification_scene_global.prop", "scene.allow.keys", "");
        if (TextUtils.isEmpty(keys)) {
            return null;
        }
        return new HashSet<>(Arrays.asList(keys.split("\\s*,\\s*")));
    }

    /** 1 starts the scene screen in a new task, 2 in the caller's task, any other value not at all. */
    public static int getDisplayMode(Context context) {
        return AdFrequencyConfig.getInt(context, "notification_scene_global.prop", "scene.display.mode", 1);
    }
}
