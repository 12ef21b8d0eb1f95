package com.miletix.filesgo.ui.ui;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Sets the screen brightness of the system for power saving: a value below 0 hands the brightness
 * to the automatic mode, 0 to 1 sets it by hand. Needs the permission to modify system settings;
 * without it the brightness stays as it is.
 */
public class BrightnessHelper {

    public static void setBrightness(Context context, float value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context)) {
            return;
        }
        if (value < 0) {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } else {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
                    Math.round(Math.min(value, 1f) * 255));
        }
    }
}
