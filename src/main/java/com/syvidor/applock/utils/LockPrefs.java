package com.syvidor.applock.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * The app lock's secret and its display options. The pattern (cells as digits 1-9) or the PIN is
 * kept only as a SHA-256 digest; lock type 1 is the pattern, 2 the PIN, 0 none set yet.
 */
public class LockPrefs {
    private static final String PREFS = "applock_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getLockType(Context context) {
        return prefs(context).getInt("lock_type", 0);
    }

    public static boolean hasPassword(Context context) {
        return getLockType(context) != 0;
    }

    public static void setPattern(Context context, String pattern) {
        prefs(context).edit().putInt("lock_type", 1).putString("secret", digest(pattern)).apply();
    }

    public static void setPassword(Context context, String password) {
        prefs(context).edit().putInt("lock_type", 2).putString("secret", digest(password)).apply();
    }

    public static boolean checkPattern(Context context, String pattern) {
        return getLockType(context) == 1 && digest(pattern).equals(prefs(context).getString("secret", null));
    }

    public static boolean checkPassword(Context context, String password) {
        return getLockType(context) == 2 && digest(password).equals(prefs(context).getString("secret", null));
    }

    /** The pattern's line is drawn while it is entered (not in stealth mode). */
    public static boolean isPatternVisible(Context context) {
        return prefs(context).getBoolean("pattern_visible", true);
    }

    public static boolean isVibrateEnabled(Context context) {
        return prefs(context).getBoolean("vibrate", true);
    }

    private static String digest(String secret) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(secret.getBytes("UTF-8"));
            return String.format("%064x", new BigInteger(1, hash));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
