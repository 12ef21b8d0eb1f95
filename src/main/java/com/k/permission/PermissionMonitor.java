package com.k.permission;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Watches for permissions the user grants outside the app (in the system settings): checks
 * twice a second for up to two minutes and tells the listener once all are granted.
 */
public final class PermissionMonitor {

    private static final long INTERVAL = 500;
    private static final int MAX_CHECKS = 240;
    private static final PermissionMonitor INSTANCE = new PermissionMonitor();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private PermissionMonitor() {
    }

    public static PermissionMonitor getInstance() {
        return INSTANCE;
    }

    public void watch(final Context context, final String[] permissions, final PermissionGrantListener listener) {
        handler.postDelayed(new Runnable() {
            int checks;

            @Override
            public void run() {
                if (PermissionChecker.hasPermissions(context, permissions)) {
                    listener.onGranted(permissions);
                } else if (++checks < MAX_CHECKS) {
                    handler.postDelayed(this, INTERVAL);
                }
            }
        }, INTERVAL);
    }

    /** Drops every pending check, so no listener fires after the screen that asked is gone. */
    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }
}
