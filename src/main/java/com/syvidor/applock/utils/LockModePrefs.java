package com.syvidor.applock.utils;

import android.content.Context;

/**
 * The lock screen style last used (as PasswordUnlockView encodes it), shared by all lock views.
 */
public class LockModePrefs {
    private static final String PREFS = "applock_prefs";

    public static int getMode(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("lock_mode", 0);
    }

    public static void setMode(Context context, int mode) {
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("lock_mode", mode).apply();
    }
}
