package com.mellanor.receiver;

import android.content.Context;

import clov.AdFrequencyConfig;
import clov.DateFormatter;
import clov.PrefsHelper2;

/**
 * Rules of the desktop power popups: whether the phone has run on battery long enough to offer
 * power saving, and when a charging or discharge popup was last shown.
 */
public class DischargePopupHelper {

    /**
     * True once the phone has run on battery for at least the configured minutes; the time on
     * battery is then written, readable, into phoneUsedTime.
     */
    public static boolean needSlowdown(Context context, long elapsedMillis, StringBuilder phoneUsedTime) {
        int minMinutes = AdFrequencyConfig.getInt(context, "charge_helper_dialog_config.prop", "discharge_min_minute", 30);
        if (elapsedMillis < minMinutes * 60 * 1000L) {
            return false;
        }
        phoneUsedTime.append(DateFormatter.formatDuration(elapsedMillis));
        return true;
    }

    /** When each kind of power popup was last shown. */
    public static class ShowRecorder {

        private static final String KEY_CHARGING = "key_power_popup_charging_time";
        private static final String KEY_DISCHARGE = "key_power_popup_discharge_time";

        public static void recordChargingShown(Context context) {
            PrefsHelper2.putLong(context, KEY_CHARGING, System.currentTimeMillis());
        }

        public static void recordDischargeShown(Context context) {
            PrefsHelper2.putLong(context, KEY_DISCHARGE, System.currentTimeMillis());
        }

        public static long getDischargeShownTime(Context context) {
            return PrefsHelper2.getLong(context, KEY_DISCHARGE, 0L);
        }
    }
}
