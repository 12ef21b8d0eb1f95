package com.syvidor.applock.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * When each locked app was last unlocked.
 */
public class UnlockRecorder {
    private static final String PREFS = "applock_unlocks";

    public static void recordUnlock(Context context, String packageName) {
        if (packageName != null) {
            prefs(context).edit().putLong(packageName, System.currentTimeMillis()).apply();
        }
    }

    public static long getLastUnlockTime(Context context, String packageName) {
        return prefs(context).getLong(packageName, 0L);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
