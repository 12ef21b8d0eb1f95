package com.rubbish.scanner.base;

/**
 * Whether a junk scan or a junk clean is running now; the transition page waits for both to end.
 */
public class ScanState {
    private static volatile boolean scanning;
    private static volatile boolean cleaning;

    public static boolean isScanning() {
        return scanning;
    }

    public static void setScanning(boolean value) {
        scanning = value;
    }

    public static boolean isCleaning() {
        return cleaning;
    }

    public static void setCleaning(boolean value) {
        cleaning = value;
    }
}
