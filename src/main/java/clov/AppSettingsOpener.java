package clov;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.setting.FloatPermissionSettingActivity;

/**
 * Opens the settings of the app's popups from a popup's settings icon.
 */
public class AppSettingsOpener {

    private static final AppSettingsOpener instance = new AppSettingsOpener();

    public static AppSettingsOpener getInstance() {
        return instance;
    }

    public void open(Activity activity) {
        activity.startActivity(new Intent(activity, FloatPermissionSettingActivity.class));
    }
}
