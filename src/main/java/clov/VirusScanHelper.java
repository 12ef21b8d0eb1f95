package clov;

import android.content.Context;

/**
 * When the last antivirus scan ran and the phone state it left.
 */
public class VirusScanHelper {

    public static long lastScanTime() {
        return ScanHistory.getLastScanTime();
    }

    public static int scanState(Context context) {
        return AvScanner.getLastScanState(context);
    }
}
