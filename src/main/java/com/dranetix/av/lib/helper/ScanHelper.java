package com.dranetix.av.lib.helper;

import android.content.Context;

import clov.AvScanner;

/**
 * The scan state the risk scene counts.
 */
public class ScanHelper {

    /**
     * True while the phone is due for a scan: never scanned (state 0) or its last scan is older
     * than 3 days (state 6). The risk scene counts this as one risk.
     */
    public static boolean isScanned(Context context) {
        int state = AvScanner.getLastScanState(context);
        return state == 0 || state == 6;
    }
}
