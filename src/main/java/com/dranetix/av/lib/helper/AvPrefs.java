package com.dranetix.av.lib.helper;

import clov.PrefsHelper2;

import android.content.Context;

/**
 * The antivirus settings: real-time protection and automatic database update, both on by default.
 */
public class AvPrefs {

    public static boolean isRealTimeProtectionOn(Context context) {
        return PrefsHelper2.getBoolean(context, "key_av_real_time_protection", true);
    }

    public static void setRealTimeProtection(Context context, boolean on) {
        PrefsHelper2.putBoolean(context, "key_av_real_time_protection", on);
    }

    public static boolean isAutoUpdateOn(Context context) {
        return PrefsHelper2.getBoolean(context, "key_av_auto_update_db", true);
    }

    public static void setAutoUpdate(Context context, boolean on) {
        PrefsHelper2.putBoolean(context, "key_av_auto_update_db", on);
    }

    /**
     * A clipboard copy was recorded and has not been cleaned since (ClipBoardCleanActivity resets
     * the time to 0).
     */
    public static boolean isPrivacyRiskPending(Context context) {
        return PrefsHelper2.getLong(context, "key_clipboard_copy_time", 0L) > 0;
    }
}
