package clov;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Installed-app lookups.
 */
public class AppUtils {

    /**
     * The app's label, or the package name when it is not installed.
     */
    public static String getAppName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            return String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)));
        } catch (Exception e) {
            return packageName;
        }
    }
}
