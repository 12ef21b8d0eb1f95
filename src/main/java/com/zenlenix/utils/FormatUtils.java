package com.zenlenix.utils;

import java.util.Locale;

/** Formatting of sizes for display. */
public final class FormatUtils {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private FormatUtils() {
    }

    /** A byte count as {number, unit}: 1536 gives {"1.5", "KB"}; one decimal below 100, none above. */
    public static String[] formatSize(long bytes) {
        double value = Math.max(0, bytes);
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        String number = unit == 0 || value >= 100
                ? String.format(Locale.US, "%d", Math.round(value))
                : String.format(Locale.US, "%.1f", value);
        return new String[]{number, UNITS[unit]};
    }
}
