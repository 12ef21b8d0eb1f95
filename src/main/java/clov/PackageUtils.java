package clov;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class PackageUtils {
    public static synchronized List<PackageInfo> getInstalledPackages(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getInstalledPackages(0);
        } catch (Exception e) {
            return null;
        }
    }

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isAppDisabled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        boolean disabled = false;
        try {
            if (packageManager.getApplicationEnabledSetting(packageName) >= PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                disabled = true;
            }
        } catch (Exception e) {
        }
        return disabled;
    }
}
