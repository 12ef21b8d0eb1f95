package clov;

import android.content.Context;

/**
 * Installed-app lookups.
 */
public class AppUtils {

    /**
     * The app's label, or the package name when it is not installed.
     */
    public static String getAppName(Context context, String packageName) {
        return PackageUtils2.getAppLabel(context, packageName);
    }
}
