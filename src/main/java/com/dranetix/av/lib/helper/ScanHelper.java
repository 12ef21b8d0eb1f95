package com.dranetix.av.lib.helper;

import android.content.Context;

import clov.PrefsHelper2;

/**
 * Whether an antivirus scan has ever finished on this device.
 */
public class ScanHelper {

    public static boolean isScanned(Context context) {
        return PrefsHelper2.getBoolean(context, "key_av_has_scanned", false);
    }
}
