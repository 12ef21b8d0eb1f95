package clean;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.os.storage.StorageManager;

import java.lang.reflect.Method;

/**
 * Asks for one package's sizes. From API 26 the storage stats service answers at once (with usage
 * access); before, the package manager answers later through the observer.
 */
public class PackageSizeHelper {

    public interface StatsCallback {
        void onStats(String packageName, StorageStats stats);
    }

    /** Returns true when the answer comes later through the observer, so the caller must wait. */
    public static boolean requestStats(PackageManager pm, String packageName, int userHandle, Context context,
                                       IPackageStatsObserver.Stub observer, boolean hasUsageAccess, StatsCallback callback) {
        if (Build.VERSION.SDK_INT >= 26) {
            if (!hasUsageAccess) {
                return false;
            }
            try {
                StorageStatsManager manager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
                StorageStats stats = manager.queryStatsForPackage(StorageManager.UUID_DEFAULT, packageName, Process.myUserHandle());
                callback.onStats(packageName, stats);
            } catch (Exception e) {
                // The package went away or access was withdrawn; it counts as no cache.
            }
            return false;
        }
        try {
            Method method = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            method.invoke(pm, packageName, observer);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
