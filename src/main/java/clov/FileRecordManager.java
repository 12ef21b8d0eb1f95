package clov;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.scanengine.clean.files.ui.listitem.FileListItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Walks the shared storage once per scan and sorts the files into the categories the home cards
 * show (1003 APK, 1006 large, 1008 video, 1009 audio, 1010 downloads, 1011 memes, 1012 WhatsApp,
 * 1013 Facebook, 1014 images, 1015 documents, 1016 WeChat). The result a card hands to its
 * cleaner travels through setScanResult; a screen opened from elsewhere reads its category's
 * result with getResult.
 */
public class FileRecordManager {
    public static final int APK = 1003;
    public static final int LARGE = 1006;
    public static final int VIDEO = 1008;
    public static final int AUDIO = 1009;
    public static final int DOWNLOAD = 1010;
    public static final int MEMES = 1011;
    public static final int WHATSAPP = 1012;
    public static final int FACEBOOK = 1013;
    public static final int IMAGE = 1014;
    public static final int DOCUMENT = 1015;
    public static final int WECHAT = 1016;
    private static final int[] ORDER = {VIDEO, AUDIO, IMAGE, APK, DOCUMENT, WECHAT, LARGE, DOWNLOAD, WHATSAPP, MEMES, FACEBOOK};
    private static final long LARGE_SIZE = 10L * 1024 * 1024;
    public static final int CACHE_FILES = 1;

    /** A group of items with its type and byte size; ScanResult extends it. */
    public static class VoiceBundle {
        public int type;
        public long size;
        public List<FileListItem> items = new ArrayList<>();
    }

    public static class ScanResult extends VoiceBundle {
        public int category;
        public int tag;
        public long totalSize;
        public List<FileListItem> files = new ArrayList<>();
    }

    public static abstract class ScanListener {
        public abstract void onProgress(String msg, int progress, long size);

        public abstract void onFinished();

        public abstract void onResult(ScanResult result);

        public void onCacheScanned(int cacheType) {
        }
    }

    private static FileRecordManager instance;
    private final List<ScanListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, ScanResult> results = new HashMap<>();
    private final List<FileListItem> allFiles = new ArrayList<>();
    private volatile boolean scanning;
    private ScanResult scanResult;
    private ScanResult duplicateResult;
    private ScanResult latestResult;

    public static synchronized FileRecordManager getInstance() {
        if (instance == null) {
            instance = new FileRecordManager();
        }
        return instance;
    }

    public void addListener(ScanListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ScanListener listener) {
        listeners.remove(listener);
    }

    /** The result a card hands to the cleaner it opens. */
    public void setScanResult(ScanResult result) {
        scanResult = result;
    }

    public ScanResult getScanResult() {
        return scanResult;
    }

    /** The last scan's result of a category (APK, VIDEO...), or null before the first scan. */
    public synchronized ScanResult getResult(int category) {
        return results.get(category);
    }

    public ScanResult getLatestResult() {
        return latestResult;
    }

    public ScanResult getDuplicateResult() {
        return duplicateResult;
    }

    public void saveDuplicateResult(ScanResult result) {
        duplicateResult = result;
    }

    /** Starts a background walk of the external storage unless one is running. */
    public void scan() {
        if (scanning) {
            return;
        }
        scanning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    doScan(Environment.getExternalStorageDirectory());
                } finally {
                    scanning = false;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (ScanListener l : listeners) {
                                l.onFinished();
                            }
                        }
                    });
                }
            }
        }, "file-record-scan").start();
    }

    private void doScan(File root) {
        Map<Integer, ScanResult> found = new LinkedHashMap<>();
        for (int c : ORDER) {
            ScanResult r = new ScanResult();
            r.category = c;
            r.tag = c;
            r.type = c;
            found.put(c, r);
        }
        List<FileListItem> flat = new ArrayList<>();
        File[] tops = root == null ? null : root.listFiles();
        long[] scanned = {0};
        if (tops != null) {
            for (int i = 0; i < tops.length; i++) {
                walk(tops[i], root, found, flat, scanned);
                final String path = tops[i].getAbsolutePath();
                final int progress = (i + 1) * 100 / tops.length;
                final long size = scanned[0];
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ScanListener l : listeners) {
                            l.onProgress(path, progress, size);
                        }
                    }
                });
            }
        }
        for (int app : new int[]{WECHAT, WHATSAPP, FACEBOOK}) {
            groupByType(found.get(app));
        }
        synchronized (this) {
            results.clear();
            results.putAll(found);
            allFiles.clear();
            allFiles.addAll(flat);
        }
        for (final ScanResult r : found.values()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    latestResult = r;
                    for (ScanListener l : listeners) {
                        l.onResult(r);
                    }
                }
            });
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ScanListener l : listeners) {
                    l.onCacheScanned(CACHE_FILES);
                }
            }
        });
    }

    private void walk(File file, File root, Map<Integer, ScanResult> found, List<FileListItem> flat, long[] scanned) {
        if (file.getName().startsWith(".")) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    walk(child, root, found, flat, scanned);
                }
            }
            return;
        }
        long length = file.length();
        if (length <= 0) {
            return;
        }
        scanned[0] += length;
        String path = file.getAbsolutePath();
        String lower = path.toLowerCase(Locale.US);
        String ext = extension(file.getName());
        FileListItem item = new FileListItem();
        item.name = file.getName();
        item.path = path;
        item.size = length;
        item.modifiedTime = file.lastModified();
        flat.add(item);

        int app = appCategory(lower);
        if (app != 0) {
            item.type = appSubType(lower, ext);
            item.category = item.type;
            add(found.get(app), item);
        } else {
            if (isImage(ext)) {
                add(found.get("gif".equals(ext) || "webp".equals(ext) ? MEMES : IMAGE), item);
            } else if (isVideo(ext)) {
                add(found.get(VIDEO), item);
            } else if (isAudio(ext)) {
                add(found.get(AUDIO), item);
            } else if ("apk".equals(ext)) {
                add(found.get(APK), item);
            } else if (isDocument(ext)) {
                add(found.get(DOCUMENT), item);
            }
        }
        if (lower.startsWith(new File(root, Environment.DIRECTORY_DOWNLOADS).getAbsolutePath().toLowerCase(Locale.US) + "/")) {
            add(found.get(DOWNLOAD), item);
        }
        if (length >= LARGE_SIZE) {
            add(found.get(LARGE), item);
        }
    }

    private static void add(ScanResult result, FileListItem item) {
        result.files.add(item);
        result.items.add(item);
        result.size += item.size;
        result.totalSize += item.size;
    }

    /** App results list one entry per file kind, each holding its files as sub items. */
    private static void groupByType(ScanResult result) {
        Map<Integer, FileListItem> groups = new LinkedHashMap<>();
        for (FileListItem file : result.files) {
            FileListItem group = groups.get(file.type);
            if (group == null) {
                group = new FileListItem();
                group.type = file.type;
                group.category = file.type;
                group.path = file.path;
                group.children = new ArrayList<>();
                groups.put(file.type, group);
            }
            group.children.add(file);
            group.size += file.size;
        }
        result.items = new ArrayList<>(groups.values());
    }

    private static int appCategory(String lower) {
        if (lower.contains("/tencent/micromsg/") || lower.contains("/com.tencent.mm/")) {
            return WECHAT;
        }
        if (lower.contains("/whatsapp/") || lower.contains("/com.whatsapp/")) {
            return WHATSAPP;
        }
        if (lower.contains("/com.facebook.katana/") || lower.contains("/com.facebook.orca/")) {
            return FACEBOOK;
        }
        return 0;
    }

    /**
     * Kinds used by the app-clean lists: 1 cache, 2 temporary files, 128 audio, 129 video,
     * 131 images, 132 voice notes, 136 mini-program cache, 144 WeChat voice, 130 other files.
     */
    private static int appSubType(String lower, String ext) {
        if (lower.contains("/voice2/") || "amr".equals(ext) || "silk".equals(ext)) {
            return 144;
        }
        if (lower.contains("/voice notes/") || "opus".equals(ext)) {
            return 132;
        }
        if (lower.contains("/appbrand/")) {
            return 136;
        }
        if (lower.contains("/cache/")) {
            return 1;
        }
        if (lower.contains("/temp/") || lower.contains("/tmp/") || "tmp".equals(ext)) {
            return 2;
        }
        if (isImage(ext)) {
            return 131;
        }
        if (isVideo(ext)) {
            return 129;
        }
        if (isAudio(ext)) {
            return 128;
        }
        return 130;
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    private static boolean isImage(String ext) {
        return ext.matches("jpg|jpeg|png|gif|bmp|webp|heic");
    }

    private static boolean isVideo(String ext) {
        return ext.matches("mp4|3gp|mkv|avi|mov|wmv|flv|webm|m4v|ts");
    }

    private static boolean isAudio(String ext) {
        return ext.matches("mp3|wav|aac|m4a|ogg|flac|amr|wma|mid|opus");
    }

    private static boolean isDocument(String ext) {
        return ext.matches("pdf|doc|docx|xls|xlsx|ppt|pptx|txt|rtf|wps|csv|epub");
    }

    /**
     * Groups the files of the last scan that share size and MD5 into a duplicate result: one item
     * per set, holding every copy as a child.
     */
    public void collectDuplicates() {
        List<FileListItem> files;
        synchronized (this) {
            files = new ArrayList<>(allFiles);
        }
        Map<Long, List<FileListItem>> bySize = new HashMap<>();
        for (FileListItem f : files) {
            List<FileListItem> same = bySize.get(f.size);
            if (same == null) {
                same = new ArrayList<>();
                bySize.put(f.size, same);
            }
            same.add(f);
        }
        ScanResult result = new ScanResult();
        result.category = 0;
        for (List<FileListItem> same : bySize.values()) {
            if (same.size() < 2) {
                continue;
            }
            Map<String, List<FileListItem>> byHash = new HashMap<>();
            for (FileListItem f : same) {
                String md5 = SignatureHasher.md5(new File(f.path));
                if (md5 == null) {
                    continue;
                }
                List<FileListItem> copies = byHash.get(md5);
                if (copies == null) {
                    copies = new ArrayList<>();
                    byHash.put(md5, copies);
                }
                copies.add(f);
            }
            for (List<FileListItem> copies : byHash.values()) {
                if (copies.size() < 2) {
                    continue;
                }
                FileListItem group = new FileListItem();
                group.name = copies.get(0).name;
                group.path = copies.get(0).path;
                group.size = copies.get(0).size;
                group.modifiedTime = copies.get(0).modifiedTime;
                group.children = copies;
                result.items.add(group);
                result.files.addAll(copies);
                result.size += group.size * (copies.size() - 1);
                result.totalSize += group.size * copies.size();
            }
        }
        duplicateResult = result;
    }

    /** Drops deleted files from every stored result, and their bytes from its totals. */
    public synchronized void removeFiles(List<FileListItem> deleted) {
        if (deleted == null || deleted.isEmpty()) {
            return;
        }
        Set<String> paths = new HashSet<>();
        for (FileListItem f : deleted) {
            paths.add(f.path);
        }
        allFiles.removeIf(f -> paths.contains(f.path));
        Set<ScanResult> touched = new HashSet<>(results.values());
        if (scanResult != null) {
            touched.add(scanResult);
        }
        if (duplicateResult != null) {
            touched.add(duplicateResult);
        }
        for (ScanResult r : touched) {
            Iterator<FileListItem> it = r.files.iterator();
            while (it.hasNext()) {
                FileListItem f = it.next();
                if (paths.contains(f.path)) {
                    it.remove();
                    r.size -= f.size;
                    r.totalSize -= f.size;
                }
            }
            if (r.items != r.files && r.items != null) {
                for (Iterator<FileListItem> groups = r.items.iterator(); groups.hasNext(); ) {
                    FileListItem group = groups.next();
                    List<FileListItem> members = group.children;
                    if (members != null && members.removeIf(f -> paths.contains(f.path))) {
                        group.size = 0;
                        for (FileListItem f : members) {
                            group.size += f.size;
                        }
                        if (members.isEmpty()) {
                            groups.remove();
                        }
                    }
                }
                r.items.removeIf(f -> paths.contains(f.path) && f.children == null);
            }
            if (r == duplicateResult) {
                // A set left with one copy is no longer a duplicate: it leaves the result.
                Iterator<FileListItem> sets = r.items.iterator();
                while (sets.hasNext()) {
                    FileListItem set = sets.next();
                    if (set.children != null && set.children.size() < 2) {
                        sets.remove();
                        r.files.removeAll(set.children);
                        r.totalSize -= set.size;
                    }
                }
                r.size = 0;
                for (FileListItem set : r.items) {
                    if (set.children != null && !set.children.isEmpty()) {
                        r.size += set.children.get(0).size * (set.children.size() - 1);
                    }
                }
            }
            if (r.size < 0) {
                r.size = 0;
            }
            if (r.totalSize < 0) {
                r.totalSize = 0;
            }
        }
    }
}
