package clov;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed packages, read with their signatures, cached until refresh().
 */
public class PackageUtil {

    private static List<PackageInfo> installed;

    public static synchronized void refresh(Context context) {
        installed = context.getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES);
    }

    public static synchronized List<PackageInfo> getInstalledPackages(Context context) {
        if (installed == null) {
            refresh(context);
        }
        return installed;
    }

    public static List<String> getAllPackageNames(Context context) {
        List<String> names = new ArrayList<>();
        for (PackageInfo pi : getInstalledPackages(context)) {
            names.add(pi.packageName);
        }
        return names;
    }

    public static List<String> getUserPackageNames(Context context) {
        List<String> names = new ArrayList<>();
        for (PackageInfo pi : getInstalledPackages(context)) {
            if (pi.applicationInfo != null && (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                names.add(pi.packageName);
            }
        }
        return names;
    }

    /**
     * Null when the package is not installed.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (Exception e) {
            return null;
        }
    }
}
