/*
 * Wraps one shared PrefsStorage to read and write ints and longs by key, and keeps a per-key
 * deadline for time-window checks. checkTimeWindow reports whether the current time is still
 * within the stored deadline and moves the deadline forward once it has passed.
 */
package org.lorvaria.mediation.core.utils;

import android.content.Context;

import clov.PrefsStorage;
import clov.SharedPrefsStorage;

public class PrefsStore {
    private static final PrefsStorage storage = new SharedPrefsStorage();

    public static int getInt(Context context, String key) {
        return storage.getInt(context, "", "" + key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        storage.putInt(context, "", "" + key, value);
    }

    /**
     * Example: with a stored deadline D and now ≤ D, it returns true and writes nothing; with now
     * > D, it stores a fresh DateUtils.getNextResetTime() value and returns false, so the next
     * call checks against the new deadline.
     */
    public static boolean checkTimeWindow(Context context, String key) {
        long lastTime = storage.getLong(context, "", "" + key, 0L);
        // Zero means no deadline has been stored yet, so the first call sets one before comparing.
        if (0 == lastTime) {
            lastTime = DateUtils.getNextResetTime();
            storage.putLong(context, "", "" + key, lastTime);
        }

        long endTime = System.currentTimeMillis();
        if (endTime <= lastTime){
            return true;
        }else{
            storage.putLong(context, "", "" + key, DateUtils.getNextResetTime());
            putInt(context, key, 0);
            return false;
        }
    }

    public static long getLong(Context context, String key) {
        return storage.getLong(context, "", "" + key, 0L);
    }

    public static void saveCurrentTime(Context context, String key) {
        storage.putLong(context, "", "" + key, System.currentTimeMillis());
    }
}
