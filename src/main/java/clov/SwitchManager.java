package clov;

import android.content.Context;

import com.notification.scene.NotificationScheduler;
import com.notification.scene.SceneDialogHelper;

/**
 * The switches that let scene notifications through, read from the settings pages' stored values.
 */
public class SwitchManager {

    private static final SwitchManager instance = new SwitchManager();

    public static SwitchManager getInstance() {
        return instance;
    }

    /**
     * The reminder switch of the notification settings page.
     */
    public boolean isSceneEnabled(Context context) {
        return PrefsHelper2.getBoolean(context, "key_dialog_remionder_open", true);
    }

    /**
     * Reminders on and the app's notifications on.
     */
    public boolean isAllEnabled(Context context) {
        return isSceneEnabled(context) && NotificationPrefs.isEnabled(context);
    }

    /**
     * Reminders on and the temperature reminder not turned off.
     */
    public boolean isSceneOn(Context context) {
        return isSceneEnabled(context) && SceneDialogHelper.getCpuShowOpen(context) != 0;
    }

    public long getCooldownRemaining(Context context, String key) {
        return NotificationScheduler.getCooldownRemaining(context, key);
    }
}
