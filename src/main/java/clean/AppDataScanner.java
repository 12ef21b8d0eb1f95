package clean;

import android.content.Context;

import com.zenlenix.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Log folders the apps keep on the shared storage (Android/data/&lt;app&gt;/log*; the ones under
 * files/ are AppCacheScanner's), and the internal cache files of this app itself.
 */
public class AppDataScanner {

    public static class Result {
        public List<CacheItem> logItems = new ArrayList<>();
        public List<CacheItem> appCacheItems = new ArrayList<>();
    }

    public static Result scan(Context context, List<StorageUtils.StorageInfo> paths, List<String> whiteList,
                              ScanSignal lock, ScanProgressCallback callback) {
        Result result = new Result();
        if (paths != null) {
            for (StorageUtils.StorageInfo info : paths) {
                File[] apps = new File(info.space.path, "Android/data").listFiles();
                if (apps == null) {
                    continue;
                }
                for (File app : apps) {
                    if (lock != null && lock.isSignalled()) {
                        return result;
                    }
                    for (String name : new String[]{"log", "logs"}) {
                        File dir = new File(app, name);
                        if (dir.isDirectory()) {
                            CacheItem item = SdScanner.item(dir, 12);
                            item.packageName = app.getName();
                            if (item.size > 0) {
                                result.logItems.add(item);
                                if (callback != null) {
                                    callback.onProgress(item.path, item.size, 108, item.packageName, 0);
                                }
                            }
                        }
                    }
                }
            }
        }
        for (File dir : new File[]{context.getCacheDir()}) {
            File[] files = dir == null ? null : dir.listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                CacheItem item = SdScanner.item(file, 2);
                item.packageName = context.getPackageName();
                result.appCacheItems.add(item);
                if (callback != null) {
                    callback.onProgress(item.path, item.size, 107, item.packageName, 0);
                }
            }
        }
        return result;
    }
}
