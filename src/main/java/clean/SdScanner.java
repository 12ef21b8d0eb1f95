package clean;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.ralrobex.files.rubbish.cache.scanner.MixedScanner;
import com.zenlenix.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Walks the shared storages and sorts what it finds: big files, APKs, temporary and backup files,
 * empty folders, thumbnail caches, ad caches, leftovers of uninstalled apps (top-level folders
 * named after a package that is not installed) and lost files. Android/ is left to the cache
 * scanners. A signalled lock stops the walk early.
 */
public class SdScanner {
    static final long BIG_FILE_SIZE = 10L * 1024 * 1024;

    public static SdScanResult scan(Context context, List<StorageUtils.StorageInfo> paths, List<String> whiteList,
                                    ScanSignal lock, MixedScanner.ScanCallback callback) {
        SdScanResult result = new SdScanResult();
        Set<String> installed = installedPackages(context);
        if (paths != null) {
            for (StorageUtils.StorageInfo info : paths) {
                File root = new File(info.space.path);
                File[] tops = root.listFiles();
                if (tops == null) {
                    continue;
                }
                for (File top : tops) {
                    if (lock != null && lock.isSignalled()) {
                        return result;
                    }
                    String name = top.getName();
                    if ("Android".equals(name)) {
                        continue;
                    }
                    if (top.isDirectory() && name.matches("[a-zA-Z]\\w*(\\.\\w+){2,}") && !installed.contains(name)
                            && (whiteList == null || !whiteList.contains(name))) {
                        CacheItem item = item(top, 14);
                        item.packageName = name;
                        result.uninstalledFiles.add(item);
                        progress(callback, item, 101);
                        continue;
                    }
                    if ("lost.dir".equalsIgnoreCase(name)) {
                        CacheItem item = item(top, 14);
                        result.residualFiles.add(item);
                        progress(callback, item, 111);
                        continue;
                    }
                    walk(top, result, lock, callback);
                }
            }
        }
        if (callback != null) {
            callback.onItems(18, result.adCacheFiles);
        }
        return result;
    }

    private static void walk(File file, SdScanResult result, ScanSignal lock, ScanProgressCallback callback) {
        if (lock != null && lock.isSignalled()) {
            return;
        }
        String name = file.getName().toLowerCase(Locale.US);
        if (file.isDirectory()) {
            if (".thumbnails".equals(name)) {
                CacheItem item = item(file, 11);
                result.customFolders.add(item);
                progress(callback, item, 110);
                return;
            }
            if (name.contains("adcache") || name.contains("ad_cache") || name.contains("splashad")) {
                CacheItem item = item(file, 5);
                result.adCacheFiles.add(item);
                progress(callback, item, 113);
                return;
            }
            if ("ads".equals(name) || name.startsWith(".ad") || name.equals("advert")) {
                CacheItem item = item(file, 5);
                result.adFiles.add(item);
                progress(callback, item, 105);
                return;
            }
            File[] children = file.listFiles();
            if (children == null || children.length == 0) {
                CacheItem item = item(file, 11);
                result.emptyFolders.add(item);
                progress(callback, item, 118);
                return;
            }
            for (File child : children) {
                walk(child, result, lock, callback);
            }
            return;
        }
        long length = file.length();
        CacheItem item = item(file, 0);
        item.size = length;
        if (name.endsWith(".tmp") || name.endsWith(".temp") || name.endsWith(".log")) {
            item.type = 12;
            result.tempFiles.add(item);
            progress(callback, item, 112);
        } else if (name.endsWith(".apk")) {
            result.apkFiles.add(item);
            progress(callback, item, 119);
        } else if (name.endsWith(".bak") || name.endsWith(".backup")) {
            result.packageFiles.add(item);
            progress(callback, item, 115);
        } else if (length >= BIG_FILE_SIZE) {
            result.bigFiles.add(item);
            progress(callback, item, 103);
        }
        if (length > 0 && item.type == 0) {
            result.allFiles.add(item);
        }
    }

    /** Groups the files of a walk by size; only sizes held by two files or more stay. */
    public static SdScanResult findDuplicates(Context context, SdScanResult scanned, List<StorageUtils.StorageInfo> paths,
                                              ScanProgressCallback callback) {
        SdScanResult result = new SdScanResult();
        for (CacheItem file : scanned.allFiles) {
            List<CacheItem> same = result.duplicateGroups.get(file.size);
            if (same == null) {
                same = new ArrayList<>();
                result.duplicateGroups.put(file.size, same);
            }
            same.add(file);
        }
        List<Long> singles = new ArrayList<>();
        for (Long size : result.duplicateGroups.keySet()) {
            if (result.duplicateGroups.get(size).size() < 2) {
                singles.add(size);
            } else if (callback != null) {
                for (CacheItem item : result.duplicateGroups.get(size)) {
                    callback.onProgress(item.path, item.size, 114, null, 0);
                }
            }
        }
        for (Long size : singles) {
            result.duplicateGroups.remove(size);
        }
        return result;
    }

    static CacheItem item(File file, int type) {
        CacheItem item = new CacheItem();
        item.type = type;
        item.path = file.getAbsolutePath();
        item.key = item.path;
        item.size = file.isDirectory() ? folderSize(file) : file.length();
        // The newest copy ranks first and is the one a duplicate set keeps.
        item.rank = file.lastModified();
        return item;
    }

    static long folderSize(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return 0;
        }
        long size = 0;
        for (File child : children) {
            size += child.isDirectory() ? folderSize(child) : child.length();
        }
        return size;
    }

    static Set<String> installedPackages(Context context) {
        Set<String> packages = new HashSet<>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            packages.add(info.packageName);
        }
        return packages;
    }

    private static void progress(ScanProgressCallback callback, CacheItem item, int category) {
        if (callback != null) {
            callback.onProgress(item.path, item.size, category, item.packageName, 0);
        }
    }
}
