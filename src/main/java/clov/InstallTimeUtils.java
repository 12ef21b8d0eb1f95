package clov;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * When the app was installed and last updated, from its PackageInfo.
 */
public class InstallTimeUtils {
    private static final long HOUR = 60 * 60 * 1000L;

    private static PackageInfo info(Context context) {
        return PackageUtils.getPackageInfo(context, context.getPackageName());
    }

    public static long getInstallTime(Context context) {
        PackageInfo info = info(context);
        return info == null ? System.currentTimeMillis() : info.firstInstallTime;
    }

    public static long getUpdateTime(Context context) {
        PackageInfo info = info(context);
        return info == null ? System.currentTimeMillis() : info.lastUpdateTime;
    }

    /** Whole days since install, counting the first day as 1. */
    public static int getInstallDays(Context context) {
        return (int) ((System.currentTimeMillis() - getInstallTime(context)) / (24 * HOUR)) + 1;
    }

    /** True while fewer than the given hours have passed since install. */
    public static boolean isWithinHours(Context context, float hours) {
        return System.currentTimeMillis() - getInstallTime(context) < hours * HOUR;
    }
}
