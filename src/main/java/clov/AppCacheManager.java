/*
 * Keeps a process-wide list of installed packages with their cache and total sizes, built through
 * the inherited scanner. The constructor registers this object as the scanner's callback. The
 * scanner then calls back into createItem, getItemKey, fillItemSizes and loadPackages to build and
 * size entries, and into onItemScanned, onItemsLoaded and onScanUpdated to report them. Each
 * report goes to the main listener and then the extra listener, and either one may be null. The
 * loaded list is held in apps; removeApp edits it in place and then sends it again whole.
 */
package clov;

import android.app.usage.StorageStats;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;

import java.util.Iterator;
import java.util.List;

public class AppCacheManager extends PackageStatsScanner implements PackageStatsScanner
        .ScanCallback {
    
    private List<AppCacheInfo> apps;
    private static AppCacheManager instance;
    private CacheChangeListener listener;
    private CacheChangeListener extraListener;
    /**
     * Wall-clock time of the latest scanner update, set in onScanUpdated.
     */
    private long lastUpdateTime;
    private Context context;
    private PackageManager packageManager;

    /**
     * Returns the single shared instance, built from the first caller's context; contexts passed
     * on later calls are ignored.
     */
    public static AppCacheManager getInstance(Context context) {
        synchronized (AppCacheManager.class) {
            if (instance == null) {
                synchronized (AppCacheManager.class) {
                    if (instance == null) {
                        instance = new AppCacheManager(context);
                    }
                }
            }
            return instance;
        }
    }

    private AppCacheManager(Context context) {
        super(context);
        this.context = context;
        packageManager = context.getPackageManager();
        // Routes the inherited scanner's callbacks to the overrides in this class.
        setCallback(this);
    }
    
    public void setExtraListener(CacheChangeListener listener) {
        this.extraListener = listener;
    }

    @Override
    public void onScanUpdated() {
        lastUpdateTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onUpdated();
        }
        if (extraListener != null) {
            extraListener.onUpdated();
        }
        
    }

    /**
     * Notifies the listeners about a changed app entry.
     */
    public void notifyAppChanged(AppCacheInfo cacheInfo) {
        if (listener != null) {
            listener.onAppChanged(cacheInfo);
        }
        if (extraListener != null) {
            extraListener.onAppChanged(cacheInfo);
        }
    }

    @Override
    public void onItemScanned(Object object) {
        // Scanned items are the ones createItem builds, so the cast matches.
        notifyAppChanged((AppCacheInfo) object);
    }

    /**
     * Stores the loaded apps and passes them to the listeners.
     */
    @Override
    public void onItemsLoaded(List appCaches) {
        // The listeners get the same list object that apps now references, so a later removeApp
        // changes the list they already hold.
        apps = appCaches;
        if (listener != null) {
            listener.onAppsLoaded(appCaches);
        }
        if (extraListener != null) {
            extraListener.onAppsLoaded(appCaches);
        }
    }

    /**
     * It creates an instance of an {@link AppCacheInfo} for the given package.
     */
    @Override
    public Object createItem(PackageInfo packageInfo) {
        return createAppInfo(packageInfo);
    }

    public AppCacheInfo createAppInfo(PackageInfo packageInfo) {
        if (packageInfo == null) {
            return null;
        }
        // The label starts as the package name; ResetChildViewHolder replaces it with the loaded
        // app label once the icon arrives.
        AppCacheInfo appCacheInfo = new AppCacheInfo();
        appCacheInfo.installTime = packageInfo.firstInstallTime;
        appCacheInfo.packageName = packageInfo.packageName;
        appCacheInfo.label = appCacheInfo.packageName;
        return appCacheInfo;
    }

    /**
     * Returns the package name of the given {@link AppCacheInfo}.
     */
    @Override
    public String getItemKey(Object object) {
        return getPackageName((AppCacheInfo)object);
    }

    public String getPackageName(AppCacheInfo appCacheInfo) {
        return appCacheInfo.packageName;
    }

    @Override
    public boolean fillItemSizes(PackageStats packageStats, StorageStats storageStats, Object object) {
        return fillSizes(packageStats, storageStats, (AppCacheInfo)object);
    }

    /**
     * Uses the PackageStats fields first; the StorageStats branch runs only when stats is null and
     * the platform is API 26 or higher. With neither, size stays -1 and cache 0. Returns true when
     * the total is under 1 MiB (1,048,576 bytes). For example, 600 KB of data plus 300 KB of cache
     * gives 921,600 bytes and returns true, and the -1 case also returns true.
     */
    public boolean fillSizes(PackageStats stats, StorageStats storageStats, AppCacheInfo item) {
        long cacheSize = 0;
        long totalSize = -1;
        if (stats != null) {
            totalSize = stats.dataSize + stats.cacheSize + stats.externalCacheSize
                    + stats.externalDataSize;
            cacheSize = stats.cacheSize;
        } else if (storageStats != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            totalSize = storageStats.getAppBytes() + storageStats.getDataBytes();
            cacheSize = storageStats.getCacheBytes();
        }
        item.cacheSize = cacheSize;
        item.size = totalSize;
        return totalSize < 1024 * 1024;
    }

    /**
     * It loads a list of installed applications.
     */
    @Override
    public List<PackageInfo> loadPackages() {
        return PackageUtils.getInstalledPackages(context);
    }

    public List<AppCacheInfo> getApps() {
        return apps;
    }

    /**
     * Removes only the first entry with this package name, then sends the whole list to the
     * listeners again even when nothing matched. A list that is not loaded yet, or is empty,
     * returns without notifying anyone.
     */
    public void removeApp(String packageName) {
        if (apps == null || apps.size() == 0) {
            return;
        }
        Iterator<AppCacheInfo> iterator = apps.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().packageName.equals(packageName)) {
                iterator.remove();
                break;
            }
        }
        if (listener != null) {
            listener.onAppsLoaded(apps);
        }
        if (extraListener != null) {
            extraListener.onAppsLoaded(apps);
        }
    }

    /**
     * onUpdated comes from onScanUpdated, onAppChanged comes once per scanned or changed entry,
     * and onAppsLoaded carries the full list on load and after each removeApp.
     */
    public interface CacheChangeListener {

        void onUpdated();

        void onAppChanged(AppCacheInfo item);

        void onAppsLoaded(List<AppCacheInfo> list);
    }

}
