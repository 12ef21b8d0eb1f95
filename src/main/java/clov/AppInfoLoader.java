package clov;

import android.app.usage.StorageStats;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * The user-installed apps with their labels and sizes, for the uninstall card. The last complete
 * list is kept for getCachedApps.
 */
public class AppInfoLoader extends PackageStatsScanner implements PackageStatsScanner.ScanCallback {

    public interface Listener {
        void onStart();

        void onAppLoaded(AppInfo appInfo);

        void onAppsLoaded(List<AppInfo> apps);
    }

    private static AppInfoLoader instance;
    private final Context context;
    private final PackageManager packageManager;
    private List<AppInfo> items = new ArrayList<>();
    private List<AppInfo> cachedApps;
    private Listener listener;

    public static synchronized AppInfoLoader get(Context context) {
        if (instance == null) {
            instance = new AppInfoLoader(context.getApplicationContext());
        }
        return instance;
    }

    private AppInfoLoader(Context context) {
        super(context);
        this.context = context;
        this.packageManager = context.getPackageManager();
        setCallback(this);
    }

    public List<AppInfo> getCachedApps() {
        return cachedApps;
    }

    public void load(Listener listener) {
        this.listener = listener;
        listener.onStart();
        scan();
    }

    public void refresh() {
        scan();
    }

    public void release() {
        listener = null;
    }

    @Override
    public List<PackageInfo> loadPackages() {
        return PackageUtils.getInstalledPackages(context);
    }

    /** System apps and this app give no item. */
    @Override
    public Object createItem(PackageInfo packageInfo) {
        ApplicationInfo ai = packageInfo.applicationInfo;
        if (ai == null || (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                || packageInfo.packageName.equals(context.getPackageName())) {
            return null;
        }
        AppInfo info = new AppInfo();
        info.packageName = packageInfo.packageName;
        info.appName = String.valueOf(ai.loadLabel(packageManager));
        return info;
    }

    @Override
    public String getItemKey(Object item) {
        return ((AppInfo) item).packageName;
    }

    /** App and data bytes, cache included; true when none of the sources answered. */
    @Override
    public boolean fillItemSizes(PackageStats packageStats, StorageStats storageStats, Object item) {
        AppInfo info = (AppInfo) item;
        if (storageStats != null && Build.VERSION.SDK_INT >= 26) {
            info.size = storageStats.getAppBytes() + storageStats.getDataBytes();
        } else if (packageStats != null) {
            info.size = packageStats.codeSize + packageStats.dataSize + packageStats.cacheSize;
        }
        return packageStats == null && storageStats == null;
    }

    @Override
    public void onItemsLoaded(List list) {
        items = new ArrayList<>((List<AppInfo>) list);
    }

    @Override
    public void onItemScanned(Object item) {
        if (listener != null) {
            listener.onAppLoaded((AppInfo) item);
        }
    }

    @Override
    public void onScanUpdated() {
        cachedApps = items;
        if (listener != null) {
            listener.onAppsLoaded(new ArrayList<>(items));
        }
    }
}
