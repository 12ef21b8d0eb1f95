package com.zenlenix.utils;

import clov.FileSizeFormatter;

/** Formatting of sizes for display. */
public final class FormatUtils {

    private FormatUtils() {
    }

    /** A byte count as {number, unit}: 1536 gives {"1.5", "KB"}. */
    public static String[] formatSize(long bytes) {
        return FileSizeFormatter.formatSizeParts(bytes);
    }
}
