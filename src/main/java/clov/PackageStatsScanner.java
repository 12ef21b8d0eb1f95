package clov;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Sizes installed packages on a background thread. The callback supplies the packages, turns each
 * into an item and takes its sizes; it hears on the main thread when the items are made, as each
 * one is sized, and when the scan is over. Sizes come from StorageStatsManager on Android 8 and
 * up (it needs usage access), and from PackageManager's package stats before that.
 */
public class PackageStatsScanner {

    public interface ScanCallback {
        void onScanUpdated();

        void onItemScanned(Object item);

        void onItemsLoaded(List items);

        Object createItem(PackageInfo packageInfo);

        String getItemKey(Object item);

        boolean fillItemSizes(PackageStats packageStats, StorageStats storageStats, Object item);

        List<PackageInfo> loadPackages();
    }

    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ScanCallback callback;
    private volatile boolean scanning;

    public PackageStatsScanner(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public void setCallback(ScanCallback callback) {
        this.callback = callback;
    }

    /** Starts a scan unless one is running. */
    public void scan() {
        if (scanning || callback == null) {
            return;
        }
        scanning = true;
        final ScanCallback cb = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> items = new LinkedHashMap<>();
                    for (PackageInfo info : cb.loadPackages()) {
                        Object item = cb.createItem(info);
                        if (item != null) {
                            items.put(cb.getItemKey(item), item);
                        }
                    }
                    final List<Object> list = new ArrayList<>(items.values());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onItemsLoaded(list);
                        }
                    });
                    for (final Object item : list) {
                        String pkg = cb.getItemKey(item);
                        cb.fillItemSizes(Build.VERSION.SDK_INT < 26 ? packageStats(pkg) : null,
                                Build.VERSION.SDK_INT >= 26 ? storageStats(pkg) : null, item);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                cb.onItemScanned(item);
                            }
                        });
                    }
                } finally {
                    scanning = false;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onScanUpdated();
                        }
                    });
                }
            }
        }, "package-stats-scan").start();
    }

    private StorageStats storageStats(String packageName) {
        try {
            StorageStatsManager ssm = (StorageStatsManager) appContext.getSystemService(Context.STORAGE_STATS_SERVICE);
            return ssm.queryStatsForPackage(StorageManager.UUID_DEFAULT, packageName, Process.myUserHandle());
        } catch (Exception e) {
            return null;
        }
    }

    /** Asks PackageManager's hidden getPackageSizeInfo and waits up to 2 s for the answer. */
    private PackageStats packageStats(String packageName) {
        final PackageStats[] result = new PackageStats[1];
        final CountDownLatch latch = new CountDownLatch(1);
        try {
            PackageManager pm = appContext.getPackageManager();
            pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class)
                    .invoke(pm, packageName, new IPackageStatsObserver.Stub() {
                        @Override
                        public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
                            result[0] = succeeded ? stats : null;
                            latch.countDown();
                        }
                    });
            latch.await(2, TimeUnit.SECONDS);
        } catch (Exception e) {
            return null;
        }
        return result[0];
    }
}
