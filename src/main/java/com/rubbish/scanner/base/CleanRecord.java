package com.rubbish.scanner.base;

import android.content.Context;

import clov.FileSizeFormatter;
import clov.InstallTimeUtils;
import clov.PrefsHelper2;

/**
 * What the cleaners have done: the total size cleaned, the time of the last clean of each kind,
 * and the days since the app was installed.
 */
public class CleanRecord {
    private static final String KEY_CLEANED_SIZE = "key_total_cleaned_size";
    private static final String KEY_CLEAN_TIME = "key_last_clean_time_";

    /** Records that a clean of the given kind (3 junk or boost) finished now. */
    public static void save(Context context, int type) {
        PrefsHelper2.putLong(context, KEY_CLEAN_TIME + type, System.currentTimeMillis());
    }

    public static void recordCleanedSize(Context context, long size) {
        if (size <= 0) {
            return;
        }
        PrefsHelper2.putLong(context, KEY_CLEANED_SIZE, PrefsHelper2.getLong(context, KEY_CLEANED_SIZE, 0) + size);
    }

    public static String[] getCleanedSizeParts(Context context) {
        return FileSizeFormatter.formatSizeParts(PrefsHelper2.getLong(context, KEY_CLEANED_SIZE, 0));
    }

    /** Days since the first install, counting the install day as day 1. */
    public static int getUsedDays(Context context) {
        return InstallTimeUtils.getInstallDays(context);
    }
}
