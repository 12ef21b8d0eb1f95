package com.ralrobex.files.rubbish.cache.scanner;

import android.content.Context;

import clov.PrefsHelper2;

/**
 * When the junk was last scanned, and when all of the storage was last checked.
 */
public class ScanRecord {
    private static final String KEY_SCAN_TIME = "key_rubbish_scan_time";
    private static final String KEY_FULL_SCAN_TIME = "key_rubbish_full_scan_time";

    public static void setScanTime(Context context, long time) {
        PrefsHelper2.putLong(context, KEY_SCAN_TIME, time);
    }

    public static void setFullScanTime(Context context, long time) {
        PrefsHelper2.putLong(context, KEY_FULL_SCAN_TIME, time);
    }
}
