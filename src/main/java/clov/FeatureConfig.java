package clov;

import android.content.Context;

/**
 * Remote feature switches of the settings screen.
 */
public class FeatureConfig {

    /** The notification-bar switch row shows while the notification feature is switched on. */
    public static boolean isExtraItemEnabled(Context context) {
        return AdFrequencyConfig.getInt(context, "main_notification_config.prop", "switch", 1) == 1;
    }
}
