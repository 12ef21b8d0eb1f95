package clov;

import android.content.Context;

import com.miletix.filesgo.App;

/**
 * The outcome of the last antivirus scan, for the scene notifications.
 */
public class AntiVirusEngine {

    public static boolean isScanCompleted(Context context) {
        return AvScanner.isLastScanCompleted(context);
    }

    public static int getThreatCount() {
        return AvScanner.getLastThreatCount(App.app);
    }
}
