/*
 * Initializes EngineScanner once per process; the synchronized static flag turns repeated or
 * concurrent calls into no-ops.
 */
package com.dranetix.av.lib.helper;

import android.content.Context;

import clov.EngineScanner;

public class AvLibInitializer {
    private static boolean initialized = false;
    public static synchronized void init(Context context) {
        if(!initialized) {
            EngineScanner.init(context);
            initialized = true;
        }
    }
}
