package clov;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.miletix.filesgo.App;

/**
 * When the antivirus last scanned, and the platform's signature, which marks trusted system
 * packages.
 */
public class ScanHistory {

    private static String platformSignature;

    public static void markScanned() {
        PrefsHelper2.putBoolean(App.app, "key_av_has_scanned", true);
    }

    public static void setLastScanTime(long time) {
        PrefsHelper2.putLong(App.app, "key_av_last_scan_time", time);
    }

    public static long getLastScanTime() {
        return PrefsHelper2.getLong(App.app, "key_av_last_scan_time", 0L);
    }

    /**
     * Signed with the platform key, like the "android" package.
     */
    public static boolean isTrustedSignature(String signature) {
        if (StringUtil.isEmpty(signature)) {
            return false;
        }
        if (platformSignature == null) {
            try {
                PackageInfo pi = App.app.getPackageManager().getPackageInfo("android", PackageManager.GET_SIGNATURES);
                platformSignature = pi.signatures != null && pi.signatures.length > 0
                        ? SignatureHasher.hash(pi.signatures[0].toByteArray()) : "";
            } catch (Exception e) {
                platformSignature = "";
            }
        }
        return signature.equalsIgnoreCase(platformSignature);
    }
}
