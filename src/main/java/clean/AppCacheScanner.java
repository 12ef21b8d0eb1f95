package clean;

import android.content.Context;

import com.ralrobex.files.rubbish.cache.scanner.MixedScanner;
import com.zenlenix.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Scans the apps' folders on the shared storage (Android/data and Android/obb). Installed apps
 * give their cache folders (the result), and through the callback their local temporary data
 * (category 25, one item per app with its folders as children; subType 1 cache, 2 temporary,
 * 3 logs) and their ad caches (26); folders of apps that are no longer installed are residual
 * data (24).
 */
public class AppCacheScanner {

    public static class Result {
        public List<CacheItem> items = new ArrayList<>();
    }

    public static Result scan(Context context, List<String> whiteList, List<StorageUtils.StorageInfo> paths,
                              MixedScanner.ScanCallback callback) {
        Result result = new Result();
        List<CacheItem> local = new ArrayList<>();
        List<CacheItem> residual = new ArrayList<>();
        List<CacheItem> ads = new ArrayList<>();
        Set<String> installed = SdScanner.installedPackages(context);
        if (paths != null) {
            for (StorageUtils.StorageInfo info : paths) {
                for (String area : new String[]{"data", "obb"}) {
                    File[] apps = new File(info.space.path, "Android/" + area).listFiles();
                    if (apps == null) {
                        continue;
                    }
                    for (File app : apps) {
                        String pkg = app.getName();
                        if (whiteList != null && !whiteList.isEmpty() && installed.contains(pkg) && !whiteList.contains(pkg)) {
                            continue;
                        }
                        if (!installed.contains(pkg)) {
                            CacheItem item = new CacheItem();
                            item.type = 14;
                            item.packageName = pkg;
                            item.children = new ArrayList<>();
                            CacheItem dir = SdScanner.item(app, 14);
                            dir.packageName = pkg;
                            item.children.add(dir);
                            item.size = dir.size;
                            residual.add(item);
                            progress(callback, dir, 117);
                        } else if ("data".equals(area)) {
                            scanApp(app, pkg, result.items, local, ads, callback);
                        }
                    }
                }
            }
        }
        if (callback != null) {
            callback.onItems(25, local);
            callback.onItems(24, residual);
            callback.onItems(26, ads);
        }
        return result;
    }

    private static void scanApp(File app, String pkg, List<CacheItem> caches, List<CacheItem> local,
                                List<CacheItem> ads, ScanProgressCallback callback) {
        File cache = new File(app, "cache");
        if (cache.isDirectory()) {
            CacheItem item = SdScanner.item(cache, 2);
            item.packageName = pkg;
            if (item.size > 0) {
                caches.add(item);
                progress(callback, item, 102);
            }
        }
        CacheItem localItem = new CacheItem();
        localItem.type = 4;
        localItem.packageName = pkg;
        localItem.children = new ArrayList<>();
        CacheItem adItem = new CacheItem();
        adItem.type = 5;
        adItem.packageName = pkg;
        adItem.children = new ArrayList<>();
        File[] dirs = new File(app, "files").listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                if (!dir.isDirectory()) {
                    continue;
                }
                String name = dir.getName().toLowerCase(Locale.US);
                int subType = name.contains("cache") ? 1 : (name.contains("temp") || name.contains("tmp")) ? 2
                        : name.startsWith("log") ? 3 : 0;
                if (name.contains("splash") || name.contains("adcache") || name.startsWith("ad_") || name.equals("ads")) {
                    CacheItem child = SdScanner.item(dir, 5);
                    child.packageName = pkg;
                    child.subType = 1;
                    adItem.children.add(child);
                    adItem.size += child.size;
                    progress(callback, child, 120);
                } else if (subType != 0) {
                    CacheItem child = SdScanner.item(dir, 4);
                    child.packageName = pkg;
                    child.subType = subType;
                    localItem.children.add(child);
                    localItem.size += child.size;
                    progress(callback, child, 116);
                }
            }
        }
        if (!localItem.children.isEmpty()) {
            local.add(localItem);
        }
        if (!adItem.children.isEmpty()) {
            ads.add(adItem);
        }
    }

    private static void progress(ScanProgressCallback callback, CacheItem item, int category) {
        if (callback != null) {
            callback.onProgress(item.path, item.size, category, item.packageName, 0);
        }
    }
}
