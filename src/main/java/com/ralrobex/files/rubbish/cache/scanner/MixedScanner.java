/*
 * Runs several background scans and hands their results to registered listeners: package cache
 * sizes, a storage cache scan, SD card files and duplicates, and memory, process and app data.
 * Each result is a timestamped CacheEntry stored in a static table keyed by a category code.
 * scan() first decides whether a still-valid rubbish list can be replayed instead of scanning. If
 * not, then for each group it re-sends entries that are still valid, and starts a thread only when
 * an entry is missing or expired and that group's thread is not already running. Entries travel as
 * Handler messages on the background looper. The handler stores each entry and calls
 * Listener.onEntry, which turns items into ListChildItem rows grouped by display type, reports a
 * type once all of its categories have arrived, and reports completion once every code in
 * CATEGORY_CODES has arrived. Filter keys held on the singleton drop items the user excluded.
 */
package com.ralrobex.files.rubbish.cache.scanner;

import android.app.usage.StorageStats;
import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import clean.AppCacheScanner;
import clean.ScanSession;
import clean.CacheItem;
import clean.ScanProgressCallback;
import clean.ProcessScanner;
import clean.SdScanResult;
import clean.SdScanner;
import clean.ScanConfig;
import clean.PackageSizeHelper;
import clean.PackageStatsParser;
import clean.ScanSignal;
import clean.AppDataScanner;
import clean.FileChecksum;

import com.zenlenix.utils.MemoryUtils;
import clov.PermissionUtils;
import com.zenlenix.utils.StorageUtils;
import com.zenlenix.utils.BackgroundLooper;
import com.ralrobex.files.ui.listitem.ListChildItem;
import com.ralrobex.files.ui.listitem.ListGroupItemForRubbish;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 多任务合并扫描器
 */
public class MixedScanner {

    //上次开始扫描的时间
    public static long lastScanTime = 0;
    //根据距上次扫描的时间返回间隔值
    public static int getScanInterval() {
        // Measured from the start of the last scan() call, or from boot while lastScanTime is
        // still 0. More than 30 s gives 1, more than 20 s up to 30 s gives 20, and anything
        // shorter gives 500. For example, 25,000 ms since the last scan returns 20.
        long time = SystemClock.elapsedRealtime() - lastScanTime;
        if (time > 30000) {
            return 1;
        } else if (time > 20000) {
            return 20;
        } else {
            return 500;
        }
    }
    
    /**
     * The field is static even though its accessors are instance methods, so every caller shares
     * one value through the singleton.
     */
    private static DisplayableResult displayResult = null;
    public void setDisplayResult(DisplayableResult result) {
        displayResult = result;
    }
    public DisplayableResult getDisplayResult() {
        return displayResult;
    }
    /**
     * Static like displayResult, so set, get and clear all act on one shared list;
     * clearRubbishItems only drops the reference and does not touch the list it held.
     */
    private static List<ListGroupItemForRubbish> rubbishItems = null;
    public void setRubbishItems(List<ListGroupItemForRubbish> items) {
        rubbishItems = items;
    }
    public List<ListGroupItemForRubbish> getRubbishItems() {
        return rubbishItems;
    }
    public void clearRubbishItems() {
        rubbishItems = null;
    }
    
    //实例
    private static MixedScanner instance = null;
    /**
     * Creates the singleton lazily under the class lock. Only the context from the first call is
     * kept, and the contexts passed on later calls are ignored.
     */
    public static MixedScanner getInstance(Context context) {
        synchronized (MixedScanner.class) {
            if (instance == null) {
                instance = new MixedScanner(context);
            }
        }
        return instance;
    }
    
    //数据存放（包含后台运行的结果）
    private final static SparseArray<CacheEntry> cacheEntries = new SparseArray<>();
    /**
     * Replaces any earlier entry under the same category. Writes come from the handler thread and
     * reads come from the scan threads, so every access locks on the array itself.
     */
    private static void putEntry(int key, CacheEntry entry) {
        synchronized (cacheEntries) {
            cacheEntries.put(key, entry);
        }
    }

    /**
     * Returns null both for a missing entry and for one older than its getMaxAge(). An expired
     * entry is hidden, not removed, and is overwritten by the next put for that category. With the
     * default 50-minute age, an entry stamped at t is returned up to t+3,000,000 ms and hidden
     * after that.
     */
    private static CacheEntry getEntry(int key) {
        synchronized (cacheEntries) {
            CacheEntry entry = cacheEntries.get(key);
            if (entry == null) {
                return null;
            }

            // The age is taken against SystemClock.elapsedRealtime(), so a stored entry's
            // timestamp must come from the same clock to age correctly.
            long time = SystemClock.elapsedRealtime() - entry.timestamp;
            if (time > entry.getMaxAge()) {
                return null;
            } else {
                return entry;
            }
        }
    }

    /**
     * After this, every getEntry() returns null, so the next scan() restarts every group's thread
     * that is not already running.
     */
    public static void clearEntries() {
        synchronized (cacheEntries) {
            cacheEntries.clear();
        }
    }
    
    private Context context = null;
    private Handler handler = null;
    /**
     * Holds either one of the fixed marker strings for a whole item type or a raw path or key, as
     * written by addFilterKeys. It is read through the singleton by the static isFiltered.
     */
    private final Set<String> filterKeys = new HashSet<>();//需要过滤的文件或路径
    /**
     * Created on first use by addIgnoredPath and emptied, not dropped, by reset().
     */
    public Set<String> ignoredPaths = null;//被忽略的路径
    /**
     * Only written through setScannedBytes; nothing shown here reads it.
     */
    public long scannedBytes = 0;
    /**
     * Guarded by synchronizing on the set itself, both for add and remove and for every broadcast
     * loop.
     */
    private final Set<Listener> listeners = new HashSet<>();//状态监听器
    private MixedScanner(Context context) {
        this.context = context;
        
        // Every message is handled on the single BackgroundLooper thread, in the order it was
        // queued, so entries from different scan threads are stored and dispatched one at a time.
        this.handler = new Handler(BackgroundLooper.get()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // The entry is stored before listeners are told about it, so a listener that
                    // calls getEntry for the same category during onEntry already sees it.
                    case MSG_ENTRY: {
                        int category = msg.arg1;
                        CacheEntry entry = (CacheEntry) msg.obj;
                        putEntry(category, entry);
                        synchronized (listeners) {
                            for (Listener listener : listeners) {
                                listener.onEntry(category, entry);
                            }
                        }
                        
                    } break;
                        
                    
                    // A prebuilt result goes straight to onResult. It skips the per-category
                    // bookkeeping in onEntry, so it does not count toward onFinished.
                    case MSG_RESULT: {
                        synchronized (listeners) {
                            DisplayableResult result = (DisplayableResult) msg.obj;
                            for (Listener listener : listeners) {
                                listener.onResult(result);
                            }
                        }
                    } break;
                        
                    
                    // Sent only by the replay branch of scan(), after all of its MSG_RESULT
                    // messages, so listeners get their results first.
                    case MSG_FINISHED: {
                        synchronized (listeners) {
                            for (Listener listener : listeners) {
                                listener.onFinished();
                            }
                        }
                    } break;
                        
                    
                    // Stores the entry but calls only onEntryLoaded, not onEntry. Category 114,
                    // the only code sent this way, therefore never enters receivedCategories.
                    case MSG_ENTRY_NEW: {
                        synchronized (listeners) {
                            int category = msg.arg1;
                            CacheEntry entry = (CacheEntry) msg.obj;
                            putEntry(category, entry);
                            for (Listener listener : listeners) {
                                listener.onEntryLoaded(category);//广播
                            }
                        }
                    } break;

                    default:
                        break;
                }
            }
        };
    }
    
    /**
     * The listener used to receive the scan result
     */
    public static abstract class Listener {
        /**
         * Passed to ListChildItem.create and isFiltered while rows are built from entries.
         */
        public Context context = null;
        //全部收到后才回调 onFinished 的类型
        private static final int[] CATEGORY_CODES = new int[] {
                101, 102, 103, 104, 105, 106, 107, 109, 110, 108, 111, 112, 113, 115, 118, 119
        };
        /**
         * A category is present once onEntry has handled it; -1000 is the absent sentinel and 1 is
         * stored on receipt. It is never cleared, so a listener object handles each category at
         * most once in its lifetime.
         */
        private final SparseIntArray receivedCategories = new SparseIntArray();//已接收到的列表里的类型
        /**
         * Rows accumulate here per display type until every category feeding that type has
         * arrived.
         */
        private final SparseArray<DisplayableResult> displayResults = new SparseArray<>();//当前扫描得到的结果，类型-扫描结果
        
        public Listener(Context context) {
            this.context = context;
        }
    
        /**
         * 是否每个分类都已接收到扫描结果
         */
        private boolean allCategoriesReceived(int[] codes) {
            // Returns false at the first code not yet received, and returns true for an empty
            // array.
            synchronized (receivedCategories) {
                for (int code : codes) {
                    if (receivedCategories.get(code, -1000) == -1000) {
                        return false;
                    }
                }
                return true;
            }
        }
        
        //每个分类只处理一次
        void onEntry(int category, CacheEntry entry) {
            // Only the first entry for a category counts. When scan() re-sends a cached entry and
            // its thread later posts a fresh one for the same category, this listener keeps
            // whichever was handled first.
            if (receivedCategories.get(category, -1000) != -1000) {
                return;
            }
            
            long time = System.currentTimeMillis();

            // Marked before any rows are built, so an entry whose items are all filtered out or
            // empty still counts as received.
            receivedCategories.put(category, 1);
            // Several categories map to one display type, and rows from all of them are merged
            // into that type's result.
            int type = ListChildItem.getDisplayType(category);
            
            // An entry carries either one item or a list. The single item is checked first and the
            // list is then ignored; a filtered item or a null row adds nothing.
            if (entry.item != null) {
                //单个item，附加到目录下
                ListChildItem item = ListChildItem.create(context, entry.item, null);
                if (item != null && !isFiltered(context, item.usePath, item.path, item.key, item.type)) {
                    //构建扫描结果
                    DisplayableResult result = displayResults.get(type);
                    if (result == null) {
                        result = new DisplayableResult();
                        result.displayType = type;
                        displayResults.put(type, result);
                    }
                    
                    // Adds to the running totals of the display type, creating its result on first
                    // use.
                    result.checkedSize += item.checkedSize;
                    result.totalSize += item.size;
                    result.results.add(item);
                }

            } else if (entry.items != null) {
                // Entries of these three categories hold one item per package, and that item's
                // children are regrouped by subType. These codes are posted by the storage cache
                // scan from its scanner categories 25, 24 and 26.
                if (category == 116
                    || category == 117
                        || category == 120) {
                    //根据二级类型分组，填充到目录中显示
                    for (CacheItem appCacheItem : entry.items) {
                        // Package items without children are skipped and add no row.
                        if (appCacheItem.children != null) {
                            // Rebuilt for each package, so subType groups never mix children from
                            // different packages.
                            SparseArray<CacheEntry> subItems = new SparseArray<>();
                            // Iterating a separate ArrayList keeps the loop independent of later
                            // changes to the package's own children list.
                            List<CacheItem> safeList = new ArrayList<>();
                            safeList.addAll(appCacheItem.children);
                            for (CacheItem item : safeList) {
                                // A subType of 0 is rewritten to 1 on the item itself, so those
                                // children merge with subType 1. For example, children with
                                // subTypes 0, 2 and 0 give two groups: key 1 with two items and
                                // key 2 with one.
                                if (item.subType == 0) {
                                    item.subType = 1;
                                }
                                // The first child of a subType creates its entry, and later
                                // children are appended with the total recomputed over the whole
                                // list.
                                if (subItems.get(item.subType) == null) {
                                    CacheEntry e = new CacheEntry(category);
                                    List<CacheItem> items = new ArrayList<>();
                                    items.add(item);
                                    e.items = items;
                                    e.timestamp = System.currentTimeMillis();
                                    // sumSizes also drops null items from e.items while it sums.
                                    e.totalSize += sumSizes(e.items);
                                    e.name = appCacheItem.packageName;
                                    e.subType = item.subType;
                                    subItems.put(item.subType, e);
                                } else {
                                    CacheEntry e = subItems.get(item.subType);
                                    e.items.add(item);
                                    e.timestamp = System.currentTimeMillis();
                                    e.totalSize = sumSizes(e.items);
                                }
                            }
                            
                            // Each application's rows are added to the result for this display type.
                            DisplayableResult result = buildResult(context, type, subItems);
                            // The first package's rows become the type's result object, and later
                            // packages append their rows and add their totals to it.
                            DisplayableResult previous = displayResults.get(type);
                            if (previous == null) {
                                displayResults.put(type, result);
                            } else {
                                previous.results.addAll(result.results);
                                previous.totalSize += result.totalSize;
                                previous.checkedSize += result.checkedSize;
                            }
                            subItems.clear();
                        }
                    }
                    
                } else {
                    //对象中包含一堆item
                    for (CacheItem item : entry.items) {
                        // Null and filtered items are skipped before a row is built, and the
                        // filter uses the CacheItem's own fields.
                        if (item == null || isFiltered(context, item.usePath, item.path, item.key, item.type)) {
                            continue;
                        }
                        ListChildItem listItem = ListChildItem.create(context, item, null);
                        if (listItem != null) {
                            DisplayableResult result = displayResults.get(type);
                            if (result == null) {
                                result = new DisplayableResult();
                                result.displayType = type;
                                displayResults.put(type, result);
                            }

                            result.checkedSize += listItem.checkedSize;
                            result.totalSize += listItem.size;
                            result.results.add(listItem);
                        }
                    }
                }
            }
            
            //该显示类型的所有分类都已收到时回调
            int[] list = ListChildItem.getCategories(type);
            // getCategories lists every category feeding this display type, and null means the
            // type is never reported. The report is made when the entry that completes the list is
            // handled.
            if (list != null && allCategoriesReceived(list)) {
                // A type whose categories produced no rows still gets reported, as an empty result
                // with zero totals.
                DisplayableResult jt = displayResults.get(type);
                if (jt == null) {
                    jt = new DisplayableResult();
                    jt.displayType = type;
                    jt.totalSize = 0;
                    jt.checkedSize = 0;
                }

                // With a null list, buildDisplayResult reads the still-valid cached rubbish list.
                // It returns null only when no such list exists, and then the freshly built jt is
                // reported as is.
                DisplayableResult result2 = buildDisplayResult(context, jt.displayType, null);
                if (result2 != null) {
                    // For type 1001 the cached rows are kept and only category-109 rows are
                    // swapped for fresh ones. For any other type the cached result replaces the
                    // fresh one entirely.
                    if (jt.displayType == 1001) {
                        //垃圾，用新扫描到的应用缓存项替换旧的
                        if (jt.results != null) {
                            for (ListChildItem mlItem : jt.results) {
                                if (isFiltered(context, mlItem.usePath, mlItem.path, mlItem.key, mlItem.type)) {
                                    continue;
                                }
                                // Each unfiltered fresh 109 row removes the first cached 109 row,
                                // if any, along with its sizes, and is then added. For example,
                                // cached total 2000 with a 109 row of 500 and a fresh 109 row of
                                // 800 gives 2000 - 500 + 800 = 2300.
                                if (mlItem.category == 109) {
                                    if (result2.results != null) {
                                        // result2.results is the cached group's own children list
                                        // (see buildDisplayResult), so these removals and
                                        // additions change the cached rubbish list too.
                                        Iterator<ListChildItem> iterator = result2.results.iterator();
                                        while (iterator.hasNext()) {
                                            ListChildItem item = iterator.next();
                                            if (item.category == 109) {
                                                iterator.remove();
                                                result2.totalSize -= item.size;
                                                result2.checkedSize -= item.checkedSize;
                                                break;
                                            }
                                        }
                                    } else {
                                        result2.results = new ArrayList<>();
                                    }

                                    result2.results.add(mlItem);
                                    result2.totalSize += mlItem.size;
                                    result2.checkedSize += mlItem.checkedSize;
                                }
                            }
                            jt = result2;
                        }
                    } else {
                        jt = result2;
                    }
                }
                
                // The first row is passed as the Comparator, so ListChildItem serves as its own
                // comparator. Null and empty row lists are left unsorted.
                if (jt != null && jt.results != null && !jt.results.isEmpty()) {
                    Collections.sort(jt.results, jt.results.get(0));
                }
                
                onResult(jt);
                
                // Checked after each completed display type. CATEGORY_CODES holds 16 codes and
                // leaves out 114, 116, 117 and 120.
                if (allCategoriesReceived(CATEGORY_CODES)) {
                    onFinished();
                }
            }
        }
        
        //按二级类型合并成显示结果
        private DisplayableResult buildResult(Context context, int displayCategory, SparseArray<CacheEntry> cacheEntries) {
            // Each subType entry collapses into one parent row. ListChildItem.append starts from
            // null and returns the row that later items attach to, and only that row's sizes are
            // added to the result.
            DisplayableResult displayableResult = new DisplayableResult();
            displayableResult.displayType = displayCategory;
            for (int i = 0; i < cacheEntries.size(); i++) {
                CacheEntry entry = cacheEntries.valueAt(i);
                if (entry.items != null) {
                    ListChildItem parentItem = null;
                    for (CacheItem item : entry.items) {
                        parentItem = ListChildItem.append(context, item, parentItem);
                    }
                    if (parentItem != null) {
                        displayableResult.checkedSize += parentItem.checkedSize;
                        displayableResult.totalSize += parentItem.size;
                        displayableResult.results.add(parentItem);
                    }
                }
            }
            return displayableResult;
        }
        
        /**
         * Package-private bridge that lets dispatchFile reach the public abstract onFileScanned;
         * it runs on whichever scan thread reported the file.
         */
        void onFile(String path, int type, long size) {
            onFileScanned(path, type, size);//转发
        }
        
        /**
         * Called synchronously on the posting thread, before the entry is queued and stored, so
         * getEntry may not see it yet.
         */
        public void onEntryReceived(int category) {
        }

        /**
         * Called on the handler thread after an entry sent with MSG_ENTRY_NEW has been stored.
         */
        public void onEntryLoaded(int category) {
        }

        /**
         * 单个文件被扫描
         * @param path path of the file
         * @param category category of the file
         * @param scannedSize size of the file
         */
        public abstract void onFileScanned(String path, int category, long scannedSize);

        /**
         * 接收某一显示类型的扫描结果，可能回调多次
         * @param result
         */
        public abstract void onResult(DisplayableResult result);
        
        /**
         * 所有分类都已收到扫描结果
         */
        public abstract void onFinished();
    }
    
    /**
     * The message codes select a branch of the handler's switch; MSG_ENTRY is the only public one.
     */
    private static final int MSG_RESULT = 203;
    private static final int MSG_FINISHED = 204;
    private static final int MSG_ENTRY_NEW = 205;
    public static final int MSG_ENTRY = 201;
    /**
     * A scan callback which is used to deliver scan progress.
     */
    public interface ScanCallback extends ScanProgressCallback {
        /**
         * Lets a scanner hand over a partial list under its own category code while the scan is
         * still running; scan() maps those codes to entry categories.
         */
        void onItems(int category, List<CacheItem> items);
    }
    
    /**
     * Listeners hear onEntryReceived at once on the caller's thread. The entry itself is stored
     * and dispatched only when the handler processes the MSG_ENTRY message.
     */
    private void postEntry(int category, CacheEntry entry) {
        synchronized (listeners) {
            for (Listener l : listeners) {
                l.onEntryReceived(category);//广播
            }
        }

        
        if (handler == null) return;
        Message msg = handler.obtainMessage();
        msg.what = MSG_ENTRY;
        msg.arg1 = category;
        msg.obj = entry;
        msg.sendToTarget();
    }
    
    /**
     * 添加一个监听回调给扫描器
     */
    public void addListener(Listener listener) {
        // Because listeners is a HashSet, adding an equal listener again has no effect. A listener
        // added after entries were posted gets them only through a later scan(), which re-sends
        // the entries that are still valid.
        synchronized (listeners) {
            this.listeners.add(listener);
        }
    }
    
    public void removeListener(Listener listener) {
        synchronized (listeners) {
            this.listeners.remove(listener);
        }
    }
    
    /**
     * Absent or expired entries come back from getEntry as null and are skipped, so only
     * still-valid entries are re-sent.
     */
    private void notifyEntry(int category, CacheEntry entry) {
        if (entry == null) {
            return;
        }

        postEntry(category, entry);
    }
    
    /**
     * 分发单个文件的扫描进度
     * @param path
     * @param type
     * @param size
     */
    private void dispatchFile(String path, int type, long size) {
        // Runs on the scan threads, so onFileScanned is called off the handler thread and may run
        // for several threads at once.
        synchronized (listeners) {
            for (Listener listener : listeners) {
                listener.onFile(path, type, size);
            }
        }
    }
    
    //所有线程
    Thread cacheThread = null;
    /**
     * Each flag is set on the calling thread before its thread starts and cleared by that thread
     * when it ends, so scan() does not start a second thread for a group that is still running.
     */
    private boolean cacheRunning = false;    //cache是否在运行中
    Thread sdThread = null;
    private boolean sdRunning = false;
    Thread memoryThread = null;
    private boolean memoryRunning = false;
    Thread uncleanedThread = null;
    private boolean uncleanedRunning = false;
    /**
     * When true, a valid cached rubbish list is replayed regardless of the 109 check in scan().
     */
    private boolean lastScanForced = false;//上次缓存扫描时的 resetResult
    /**
     * Each lock is handed to a scanner, and the old lock is signalled before a replacement is made
     * so that anything waiting on it wakes.
     */
    private ScanSignal memoryLock = null;
    private ScanSignal sdLock = null;
    
    //扫描入口
    public void scan(final List<String> whiteList, final List<StorageUtils.StorageInfo> paths, final boolean resetResult) {
        // Stamped even when the replay branch returns early, so getScanInterval counts from every
        // call.
        lastScanTime = SystemClock.elapsedRealtime();
    
        //状态回调
        final Context appContext = context;
        // Forwards only path, size and category to the listeners; cacheName and age are dropped.
        final ScanProgressCallback callback = new ScanProgressCallback() {
            @Override
            public void onProgress(String path, long size, int category, String cacheName, int age) {
                dispatchFile(path, category, size);
            }
        };
        
        final List<ListGroupItemForRubbish> cached = getValidRubbish();//仍在有效期内的上次结果
        
        //有上次的结果时，是否直接使用它而不重新扫描
        boolean useCached = false;
        // A valid cached list is always replayed when resetResult is false. When resetResult is
        // true it is still replayed if lastScanForced is set, or if group 1001 holds a 109 row
        // larger than 0. For example, resetResult true, lastScanForced false and a 109 row of size
        // 0 lead to a full scan.
        boolean rescan = resetResult;
        if (cached != null) {
            useCached = true;
            if (lastScanForced) {
                rescan = false;
            } else {
                // findRubbishItem returns an empty placeholder with null children when group 1001
                // is missing, and that leaves rescan unchanged.
                ListGroupItemForRubbish cacheItem = findRubbishItem(1001, cached);
                if (cacheItem != null) {
                    if (cacheItem.children != null && !cacheItem.children.isEmpty()) {
                        List<ListChildItem> list = cacheItem.children;//垃圾列表
                        for (ListChildItem item : list) {
                            if (item.category == 109 && item.size > 0) {
                                rescan = false;
                            }
                        }
                    }
                }
            }
        }
        
        // The replay thread sends one MSG_RESULT per loaded group, built from the cached list, and
        // then MSG_FINISHED. It returns without scanning and without re-sending stored entries,
        // and the flag keeps replays from overlapping.
        if (useCached && !rescan) {
            if (!uncleanedRunning) {
                uncleanedRunning = true;//标识在运行中
                uncleanedThread = new Thread("uncleaned-scan") {
                    @Override
                    public void run() {
                        List<ListGroupItemForRubbish> result = ListGroupItemForRubbish.loadAll(context);
                        List<Integer> specific = new ArrayList<>();
                        for (ListGroupItemForRubbish item : result) {
                            specific.add(item.type);
                            
                            DisplayableResult displayable = buildDisplayResult(context, item.type, cached);
                            if (handler != null) {
                                handler.obtainMessage(MSG_RESULT, displayable).sendToTarget();
                            }
                        }
                        
                        if (handler != null) {
                            handler.obtainMessage(MSG_FINISHED).sendToTarget();
                        }

                        uncleanedRunning = false;
                        uncleanedThread = null;
                    }
                };
                uncleanedThread.start();
            }
            return;
        }
        
        //缓存
        final CacheEntry cacheEntry = getEntry(109);
        // Each of these is null when missing or expired. No cache thread is needed when both 109
        // and 102 are still valid; the other three are simply re-sent below if they are valid.
        final CacheEntry systemCache = getEntry(102);
        final CacheEntry localCache = getEntry(116);
        final CacheEntry residualCache = getEntry(117);
        final CacheEntry adCache = getEntry(120);
        if (cacheEntry != null && systemCache != null) {
            ScanSession.getInstance(appContext).end();
        } else if (!cacheRunning) {
            cacheRunning = true;
            cacheThread = new Thread("scan-cache") {
                @Override
                public void run() {
                    // The session opened here is closed by one of the end() calls after the
                    // storage scan, before the package-stats wait.
                    ScanSession.getInstance(appContext).begin(whiteList);
                    PackageManager packageManager = appContext.getPackageManager();
                    long start = SystemClock.elapsedRealtime();
                    // Maps each package to the signal its stats callback wakes. It is a concurrent
                    // map because the callbacks run on other threads while this thread iterates
                    // it.
                    final Map<String, ScanSignal> signals = new ConcurrentHashMap<>();
                    final CacheEntry appCacheEntry = new CacheEntry(109);
                    // Usage access is checked only on API 26 and later and is treated as granted
                    // below that; the result is passed to every requestStats call.
                    boolean hasUsageAccess = Build.VERSION.SDK_INT >= 26 ? PermissionUtils.hasUsageAccess(context) : true;
                    // Package sizes are requested only when no valid 109 entry exists. Its single
                    // parent item of type 3 collects one child per package as the callbacks
                    // arrive. Otherwise the stored entry is posted again, and an empty 109 entry
                    // still follows the wait.
                    if (cacheEntry == null) {
                        appCacheEntry.item = new CacheItem();
                        lastScanForced = resetResult;
                        appCacheEntry.item.type = 3;
                        appCacheEntry.item.children = new ArrayList<>();
                        appCacheEntry.timestamp = SystemClock.elapsedRealtime();
                        IPackageStatsObserver.Stub observer = new IPackageStatsObserver.Stub() {
                            @Override
                            public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
                                PackageStatsParser.Result parsed = PackageStatsParser.parse(stats);
                                ScanSignal signal;
                                // When parsing fails no item is added and no signal is woken, so
                                // this thread waits for that package until the shared 60-second
                                // budget runs out.
                                if (parsed != null) {
                                    CacheItem item = new CacheItem();
                                    item.packageName = parsed.packageName;
                                    signal = signals.get(item.packageName);
                                    item.size = parsed.cacheSize;
                                    item.type = 1;
                                    appCacheEntry.totalSize += item.size;
                                    // The children list is locked because callbacks can append
                                    // from binder or other threads at the same time.
                                    synchronized (appCacheEntry.item.children) {
                                        appCacheEntry.item.children.add(item);
                                    }
                                    if (callback != null) {
                                        callback.onProgress(item.packageName, item.size, 1, item.packageName, item.subType);
                                    }
                                } else {
                                    signal = null;
                                }
                                //通知等待中的线程此包已完成
                                if (signal != null) {
                                    synchronized (signal) {
                                        signal.signal();
                                    }
                                }
                            }
                        };
                        // Handles the StorageStats route, taking each package's cache bytes from
                        // getCacheBytes(). It updates the entry and wakes the signal the same way
                        // as the observer.
                        PackageSizeHelper.StatsCallback statsCallback = new PackageSizeHelper.StatsCallback() {
                            @Override
                            public void onStats(String packageName, StorageStats stats) {
                                CacheItem item = new CacheItem();
                                item.packageName = packageName;
                                ScanSignal signal = signals.get(packageName);
                                item.size = stats.getCacheBytes();
                                item.type = 1;
                                appCacheEntry.totalSize += item.size;
                                synchronized (appCacheEntry.item.children) {
                                    appCacheEntry.item.children.add(item);
                                }
                                if (callback != null) {
                                    callback.onProgress(item.packageName, item.size, 1, item.packageName, item.subType);
                                }
                                if (signal != null) {
                                    synchronized (signal) {
                                        signal.signal();
                                    }
                                }
                            }
                        };
                        // Each signal is registered before its request so that a callback arriving
                        // straight away can find it. The waiting flag returned by requestStats
                        // decides whether the loop below waits. With a null whiteList nothing is
                        // requested and the empty entry is posted immediately.
                        if (whiteList != null) {
                            for (String packageName : whiteList) {
                                ScanSignal signal = new ScanSignal();
                                signals.put(packageName, signal);
                                signal.waiting = PackageSizeHelper.requestStats(packageManager, packageName, 0, context,
                                        observer, hasUsageAccess, statsCallback);
                            }
                        }
                    } else {
                        postEntry(109, cacheEntry);
                    }

                    if (systemCache == null) {
                        CacheEntry entry = new CacheEntry(102);
                        // The storage cache scan runs on this thread and blocks. Partial lists
                        // arrive through onItems under scanner categories 25, 24 and 26 and are
                        // posted as 116, 117 and 120; other categories are ignored.
                        entry.items = AppCacheScanner.scan(appContext, whiteList, paths, new ScanCallback() {
                            @Override
                            public void onItems(int category, List<CacheItem> items) {
                                if (category == 25) {
                                    CacheEntry e = new CacheEntry(116);
                                    e.items = items;
                                    e.timestamp = SystemClock.elapsedRealtime();
                                    e.totalSize += sumSizes(e.items);
                                    postEntry(116, e);
                                } else if (category == 24) {
                                    CacheEntry e = new CacheEntry(117);
                                    e.items = items;
                                    e.timestamp = SystemClock.elapsedRealtime();
                                    e.totalSize += sumSizes(e.items);
                                    postEntry(117, e);
                                } else if (category == 26) {
                                    CacheEntry e = new CacheEntry(120);
                                    e.items = items;
                                    e.timestamp = SystemClock.elapsedRealtime();
                                    e.totalSize += sumSizes(e.items);
                                    postEntry(120, e);
                                }
                            }

                            @Override
                            public void onProgress(String path, long size, int category, String cacheName, int age) {
                                if (callback != null) {
                                    callback.onProgress(path, size, category, cacheName, age);
                                }
                            }
                        }).items;
                        // The 102 entry is posted only after the whole storage scan returns, and
                        // the session ends immediately after.
                        entry.timestamp = SystemClock.elapsedRealtime();
                        entry.totalSize += sumSizes(entry.items);
                        postEntry(102, entry);
                        ScanSession.getInstance(appContext).end();
                    } else {
                        // The storage scan is skipped, and the valid 102 entry and any valid 116,
                        // 117 and 120 entries are posted again.
                        ScanSession.getInstance(appContext).end();
                        postEntry(102, systemCache);
                        notifyEntry(116, localCache);
                        notifyEntry(117, residualCache);
                        notifyEntry(120, adCache);
                    }

                    //最多等待60秒，直到所有包的大小都已返回
                    for (ScanSignal signal : signals.values()) {
                        // All packages share one 60,000 ms budget counted from start, which is
                        // taken before the requests and the storage scan. For example, if the
                        // storage scan took 45 s, the first wait gets at most 15 s, and once the
                        // budget is spent later signals are skipped.
                        long remaining = 60000L - (SystemClock.elapsedRealtime() - start);
                        synchronized (signal) {
                            if (remaining <= 0L) {
                                continue;
                            }
                            if (signal.waiting) {
                                signal.await((int) remaining);
                            }
                        }
                    }
                    // The 109 entry is posted with whatever package sizes arrived in time. An
                    // entry with a total of 0 expires at once through getMaxAge.
                    signals.clear();
                    postEntry(109, appCacheEntry);
                    cacheRunning = false;
                    cacheThread = null;
                    checkLocks();
                }
            };
            // Only this thread's priority is raised; the SD and memory threads keep the default.
            cacheThread.setPriority(Thread.MAX_PRIORITY);
            cacheThread.start();
        }
        
        // Re-sends valid cached entries whether or not the cache thread started, so listeners
        // added since the last scan get them; null ones are skipped.
        notifyEntry(109, cacheEntry);
        notifyEntry(102, systemCache);
        notifyEntry(116, localCache);
        notifyEntry(117, residualCache);
        notifyEntry(120, adCache);
        
        //SD卡
        CacheEntry bigFile = getEntry(103);
        // Ten of these eleven entries decide whether the SD thread starts; the duplicates entry
        // 114 is not in the condition.
        CacheEntry uninstallFile = getEntry(101);
        CacheEntry folders = getEntry(110);
        CacheEntry adFiles = getEntry(105);
        CacheEntry residualFile = getEntry(111);
        CacheEntry tempFiles = getEntry(112);
        CacheEntry adCacheFiles = getEntry(113);
        CacheEntry duplicate = getEntry(114);
        CacheEntry savePackageFile = getEntry(115);
        CacheEntry emptyFolders = getEntry(118);
        CacheEntry apkFiles = getEntry(119);
        if ((bigFile == null || uninstallFile == null
                || folders == null || adFiles == null
                || residualFile == null || tempFiles == null
                || adCacheFiles == null || savePackageFile == null
                || emptyFolders == null || apkFiles == null)
                && !sdRunning) {
            sdRunning = true;
            final ScanProgressCallback cb2 = callback;
            sdThread = new Thread("scan-sd") {
                @Override
                public void run() {
                    // Wakes anything still waiting on the previous lock before a new lock replaces
                    // it and is handed to SdScanner.
                    if (sdLock != null) {
                        synchronized (sdLock) {
                            sdLock.signal();
                        }
                    }
                    sdLock = new ScanSignal();
                    // Every SD entry is stamped with this start time rather than its finish time,
                    // so they all expire together, counted from when the scan began.
                    final long start = SystemClock.elapsedRealtime();
                    final SdScanResult result = SdScanner.scan(appContext, paths, whiteList, sdLock, new ScanCallback() {
                        @Override
                        public void onItems(int category, List<CacheItem> items) {
                            // Scanner category 18 is posted as 113 as soon as the scanner reports
                            // it, before the full scan result is ready.
                            if (category == 18) {
                                CacheEntry entry = new CacheEntry(113);
                                entry.items = items;
                                entry.totalSize = sumSizes(entry.items);
                                entry.timestamp = start;
                                postEntry(113, entry);
                            }
                        }

                        @Override
                        public void onProgress(String path, long size, int category, String cacheName, int age) {
                            if (cb2 != null) {
                                cb2.onProgress(path, size, category, cacheName, age);
                            }
                        }
                    });

                    CacheEntry bigFile3 = new CacheEntry(103);
                    bigFile3.items = result.bigFiles;
                    bigFile3.totalSize = sumSizes(bigFile3.items);
                    bigFile3.timestamp = start;

                    CacheEntry uninstalled3 = new CacheEntry(101);
                    uninstalled3.items = result.uninstalledFiles;
                    uninstalled3.totalSize = sumSizes(uninstalled3.items);
                    uninstalled3.timestamp = start;

                    CacheEntry custom = new CacheEntry(110);
                    custom.items = result.customFolders;
                    custom.totalSize = sumSizes(custom.items);
                    custom.timestamp = start;

                    CacheEntry ad3 = new CacheEntry(105);
                    ad3.items = result.adFiles;
                    ad3.totalSize = sumSizes(ad3.items);
                    ad3.timestamp = start;

                    CacheEntry residual3 = new CacheEntry(111);
                    residual3.items = result.residualFiles;
                    residual3.totalSize = sumSizes(residual3.items);
                    residual3.timestamp = start;

                    CacheEntry temp3 = new CacheEntry(112);
                    temp3.items = result.tempFiles;
                    temp3.totalSize = sumSizes(temp3.items);
                    temp3.timestamp = start;

                    // The fallback 113 entry is posted only when getEntry finds none. getEntry
                    // sees the entry from onItems only after the handler has stored it, and a
                    // listener keeps only the first 113 it handles.
                    CacheEntry adCache3 = getEntry(113);
                    if (adCache3 == null) {//扫描过程中未回调时才补发
                        adCache3 = new CacheEntry(113);
                        adCache3.items = result.adCacheFiles;
                        adCache3.totalSize = sumSizes(adCache3.items);
                        adCache3.timestamp = start;
                        postEntry(113, adCache3);
                    }

                    
                    CacheEntry pkg3 = new CacheEntry(115);
                    pkg3.items = result.packageFiles;
                    pkg3.totalSize = sumSizes(pkg3.items);
                    pkg3.timestamp = start;

                    CacheEntry folder3 = new CacheEntry(118);
                    folder3.items = result.emptyFolders;
                    folder3.totalSize = sumSizes(folder3.items);
                    folder3.timestamp = start;

                    CacheEntry apk3 = new CacheEntry(119);
                    apk3.items = result.apkFiles;
                    apk3.totalSize = sumSizes(apk3.items);
                    apk3.timestamp = start;
                    
                    // The nine entries are posted together after the scan, and their order decides
                    // the order of the handler messages.
                    postEntry(103, bigFile3);
                    postEntry(101, uninstalled3);
                    postEntry(110, custom);
                    postEntry(105, ad3);
                    postEntry(111, residual3);
                    postEntry(112, temp3);
                    postEntry(115, pkg3);
                    postEntry(118, folder3);
                    postEntry(119, apk3);


                    //重复文件
                    SdScanResult duplicates = SdScanner.findDuplicates(appContext, result, paths, cb2);
                    // Duplicate groups are searched only after the other SD entries are posted.
                    // The entry carries groups with empty items and a total of 0, and goes through
                    // MSG_ENTRY_NEW so listeners get only onEntryLoaded; buildDuplicateResult
                    // later reads it from the table.
                    CacheEntry dup2 = new CacheEntry(114);
                    dup2.groups = duplicates.duplicateGroups;//重复文件集合
                    dup2.items = new ArrayList<>();
                    dup2.totalSize = 0;
                    dup2.timestamp = start;
                    if (handler != null) {
                        Message msg = handler.obtainMessage();
                        msg.what = MSG_ENTRY_NEW;
                        msg.arg1 = 114;
                        msg.obj = dup2;
                        msg.sendToTarget();
                    }
                    sdRunning = false;
                    sdThread = null;
                }
            };
            sdThread.start();
        }
        
        // Same re-send as for the cache group: only the entries that are still valid reach
        // listeners.
        notifyEntry(103, bigFile);
        notifyEntry(101, uninstallFile);
        notifyEntry(110, folders);
        notifyEntry(105, adFiles);
        notifyEntry(111, residualFile);
        notifyEntry(112, tempFiles);
        notifyEntry(113, adCacheFiles);
        notifyEntry(115, savePackageFile);
        notifyEntry(118, emptyFolders);
        notifyEntry(119, apkFiles);

        // A valid cached 114 entry is re-sent as MSG_ENTRY_NEW without onEntryReceived, matching
        // how the SD thread posts it.
        if (handler != null && duplicate != null) {
            Message msg = handler.obtainMessage();
            msg.what = MSG_ENTRY_NEW;
            msg.arg1 = 114;
            msg.obj = duplicate;
            msg.sendToTarget();
        }
        
        //内存
        final CacheEntry ramEntry = getEntry(106);
        // The thread starts when any of these four entries is missing or expired.
        final CacheEntry processEntry = getEntry(104);
        final CacheEntry appLibData = getEntry(108);
        final CacheEntry appProcess = getEntry(107);
        if ((processEntry == null
                || appProcess == null
                || appLibData == null
                || ramEntry == null)
                && !memoryRunning) {
            memoryRunning = true;
            final ScanProgressCallback cb3 = callback;
            memoryThread = new Thread("scan-memory") {
                @Override
                public void run() {
                    //内存
                    long ramInt = MemoryUtils.getFreeMemory();
                    // Used memory is total minus free, multiplied by 1024 when stored as the item
                    // size. For example, total 4,000,000 and free 1,500,000 give 2,500,000 × 1024
                    // = 2,560,000,000. A fresh 106 entry is posted whenever this thread runs, even
                    // if the stored one was still valid.
                    long totalMemory = MemoryUtils.getTotalMemory();
                    long actualMemory = totalMemory - ramInt;
                    List<CacheItem> rams = new ArrayList<>(1);
                    CacheItem iRam = new CacheItem();
                    iRam.type = 9;
                    long ramSize = iRam.size = actualMemory * 1024;
                    rams.add(iRam);
                    CacheEntry memoryEntry = new CacheEntry(106);
                    memoryEntry.items = rams;
                    memoryEntry.totalSize = ramSize;
                    memoryEntry.timestamp = SystemClock.elapsedRealtime();
                    postEntry(106, memoryEntry);
                    
                    // The process and app data scans run only if 104, 107 or 108 is missing, so
                    // when only 106 was stale just the memory entry is posted.
                    if ((processEntry == null
                            || appProcess == null
                            || appLibData == null)) {
                        // Wakes anything waiting on the previous memory lock before a new one is
                        // created and passed to AppDataScanner.
                        if (memoryLock != null) {
                            synchronized (memoryLock) {
                                memoryLock.signal();
                            }
                        }
                        memoryLock = new ScanSignal();

                        CacheEntry processResult = new CacheEntry(104);
                        processResult.items = ProcessScanner.scan(context, paths, cb3);
                        processResult.totalSize = sumSizes(processResult.items);
                        processResult.timestamp = SystemClock.elapsedRealtime();
                        postEntry(104, processResult);

                        // One data scan fills two entries, its logItems as 108 and its
                        // appCacheItems as 107, which are posted only after the whole scan
                        // returns.
                        AppDataScanner.Result dataResult = AppDataScanner.scan(appContext, paths, whiteList, memoryLock, cb3);
                        CacheEntry logResult = new CacheEntry(108);
                        logResult.items = dataResult.logItems;
                        logResult.totalSize = sumSizes(logResult.items);
                        logResult.timestamp = SystemClock.elapsedRealtime();
                        postEntry(108, logResult);

                        CacheEntry appCacheResult = new CacheEntry(107);
                        appCacheResult.items = dataResult.appCacheItems;
                        appCacheResult.totalSize = sumSizes(appCacheResult.items);
                        appCacheResult.timestamp = SystemClock.elapsedRealtime();
                        postEntry(107, appCacheResult);
                    }
                    memoryRunning = false;
                    memoryThread = null;
                }
            };
            memoryThread.start();
        }
        // Re-sends whichever memory entries are still valid, independent of the thread above.
        notifyEntry(106, ramEntry);
        notifyEntry(104, processEntry);
        notifyEntry(108, appLibData);
        notifyEntry(107, appProcess);
    }
    
    private void checkLocks() {//只检验了memory
        if (!sdRunning && !cacheRunning) {
            ScanSignal lock = memoryLock;
            if (lock != null) {
                synchronized (lock) {
                
                }
            }
        }
    }
    
    /**
     * 记录扫描时间，并清空缓存的结果
     */
    public static void markScanned(Context context, boolean checkAll) {
        // Records the time under the full-scan or normal key, then drops the cached rubbish list,
        // every stored entry and all filter keys and ignored paths, so the next scan() starts from
        // nothing.
        if (checkAll) {
            ScanRecord.setFullScanTime(context, System.currentTimeMillis());
        } else {
            ScanRecord.setScanTime(context, System.currentTimeMillis());
        }
        resetRubbishCache();

        clearEntries();
        
        MixedScanner.getInstance(context).reset();
    }
    
    //恢复
    public static void resetEntries() {
        // Identical to clearEntries; the rubbish cache and filter keys are left as they are.
        clearEntries();
    }
    
    /**
     * Set from elapsedRealtime in setRubbishCache and reset to 0 together with the list.
     */
    private static long rubbishTime = 0;
    private static List<ListGroupItemForRubbish> cachedRubbish = null;
    /**
     * Stores the caller's list itself, so later changes to that list show up in getValidRubbish.
     */
    public static void setRubbishCache(List<ListGroupItemForRubbish> rubbish) {
        synchronized (MixedScanner.class) {
            rubbishTime = SystemClock.elapsedRealtime();
            cachedRubbish = rubbish;
        }
    }
    
    public static void resetRubbishCache() {
        synchronized (MixedScanner.class) {
            cachedRubbish = null;
            rubbishTime = 0;
        }
    }

    /**
     * Valid while its age is below getCacheValidTime; at or past that, the cache is cleared and
     * null returned. With a valid time of 300,000 set at 1,000,000, a read at 1,250,000 returns
     * the list and a read at 1,300,000 returns null.
     */
    public static List<ListGroupItemForRubbish> getValidRubbish() {
        synchronized (MixedScanner.class) {
            long maxAge = ScanConfig.getInstance().getCacheValidTime();
            long time = SystemClock.elapsedRealtime() - rubbishTime;
            if (time >= maxAge) {
                // Re-entering the class lock is allowed because Java monitors are reentrant.
                resetRubbishCache();
                return null;
            } else {
                return cachedRubbish;
            }
        }
    }
    
    /**
     * Uses the given list, otherwise the valid cache, and returns null only when neither exists.
     * When no group matches, a new empty group of that type is returned without being added to the
     * list.
     */
    public static ListGroupItemForRubbish findRubbishItem(int subType, List<ListGroupItemForRubbish> list) {
        List<ListGroupItemForRubbish> cached = list;
        if (cached == null) {
            cached = getValidRubbish();
        }
        if (cached == null) {
            return null;
        }
        
        for (ListGroupItemForRubbish item : cached) {
            if (item.type == subType) {
                return item;
            }
        }
        ListGroupItemForRubbish oi = new ListGroupItemForRubbish();
        oi.type = subType;
        oi.totalSize = 0;
        return oi;
    }
    
    /**
     * Totals are recomputed from the children after update(context). results is the group's own
     * children list, so changing the result changes the cached group. For example, children of 300
     * and 200 with 200 checked give a total of 500 and a checked size of 200.
     */
    public static DisplayableResult buildDisplayResult(Context context, int displayType, List<ListGroupItemForRubbish> list) {
        ListGroupItemForRubbish parentItem = findRubbishItem(displayType, list);
        if (parentItem == null) {
            return null;
        }

        parentItem.update(context);
        
        DisplayableResult result = new DisplayableResult();
        result.displayType = parentItem.type;
        result.totalSize = 0;
        result.checkedSize = 0;

        if (parentItem.children != null) {
            for (ListChildItem item : parentItem.children) {
                result.totalSize += item.size;
                result.checkedSize += item.checkedSize;
            }
        }
        
        result.results = parentItem.children;
        return result;
    }
    
    //绝对方法，在任何情况下不会报错
    private static long sumSizes(List<CacheItem> results) {
        // Null items are removed from the caller's list while summing. Any exception, such as from
        // a list that refuses removal, stops the loop and returns the total so far.
        long totalSize = 0;
        if (results != null && !results.isEmpty()) {
            try {
                Iterator<CacheItem> iterator = results.iterator();
                while (iterator.hasNext()) {
                    CacheItem item = iterator.next();
                    if (item == null) {
                        iterator.remove();
                        continue;
                    }
                    totalSize += item.size;
                }
            } catch (Exception ignored) {
            }
        }
        return totalSize;
    }
    
    /**
     * 记录需要过滤的类型或路径
     */
    public void addFilterKeys(List<ListChildItem> list) {
        // Types 1 and 3, 2 and 4, 5, 11, 12 and 14 add a marker for the whole type. Other types
        // add their path when usePath is set, otherwise their key, and empty values are skipped.
        // These markers must stay matched with isFiltered.
        for (ListChildItem item : list) {
            switch (item.type) {
                case 1:
                case 3: {
                    filterKeys.add("_filter_sys_cache");
                } break;
                    
                case 2:
                case 4: {
                    filterKeys.add("_filter_cache");
                } break;
                    
                case 5: {
                    filterKeys.add("_filter_adcache");
                } break;
                    
                case 11: {
                    filterKeys.add("_filter_folder");
                } break;
                    
                case 12: {
                    filterKeys.add("_filter_temp_files");
                } break;
                    
                case 14: {
                    filterKeys.add("_filter_residual");
                } break;
                    
                default: {
                    if (item.usePath) {
                        if (!TextUtils.isEmpty(item.path)) {
                            filterKeys.add(item.path);
                        }
                    } else {
                        if (!TextUtils.isEmpty(item.key)) {
                            filterKeys.add(item.key);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Synchronized on the instance so that two callers cannot create the set twice.
     */
    public synchronized void addIgnoredPath(String path) {
        if (ignoredPaths == null) {
            ignoredPaths = new HashSet<>();
        }
        ignoredPaths.add(path);
    }
    
    /**
     * Clears contents in place, keeping the set object that ignoredPaths points to.
     */
    public void reset() {
        filterKeys.clear();
        Set<String> paths = ignoredPaths;
        if (paths != null) {
            paths.clear();
        }
    }
    
    /**
     * 是否过滤此项，被过滤的项不放到结果里
     */
    public static boolean isFiltered(Context context, boolean enabled, String key1, String key2, int type) {
        // An empty set returns false at once. A type marker present for the item's type returns
        // true; otherwise the check falls through to the path or key lookup.
        if (getInstance(context).filterKeys.isEmpty()) {
            return false;
        }

        switch (type) {
            case 1:
            case 3: {
                if (getInstance(context).filterKeys.contains("_filter_sys_cache")) {
                    return true;
                }
            } break;

            case 2:
            case 4: {
                if (getInstance(context).filterKeys.contains("_filter_cache")) {
                    return true;
                }
            } break;

            case 5: {
                if (getInstance(context).filterKeys.contains("_filter_adcache")) {
                    return true;
                }
            } break;

            case 11: {
                if (getInstance(context).filterKeys.contains("_filter_folder")) {
                    return true;
                }
            } break;

            case 12: {
                if (getInstance(context).filterKeys.contains("_filter_temp_files")) {
                    return true;
                }
            } break;

            case 14: {
                if (getInstance(context).filterKeys.contains("_filter_residual")) {
                    return true;
                }
            } break;
            
            default:
                break;
        }

        //类型未被过滤时，再按路径或键过滤
        if (enabled) {
            if (getInstance(context).filterKeys.contains(key1)) {
                return true;
            }
        } else {
            if (getInstance(context).filterKeys.contains(key2)) {
                return true;
            }
        }

        return false;
    }
    
    public void setScannedBytes(long size) {
        this.scannedBytes = size;
    }
    
    /**
     * Written only by buildDuplicateResult here and read back through the static getter.
     */
    private static DisplayableResult cachedDisplay = null;
    
    public static DisplayableResult getCachedDisplayResult() {
        return cachedDisplay;
    }
    
    public static void setCachedDisplayResult(DisplayableResult result) {
        cachedDisplay = result;
    }
    
    public static void buildDuplicateResult(Context context) {
        // Always ends by storing a result, which is empty when no valid 114 entry or groups exist.
        DisplayableResult result = new DisplayableResult();
        result.results = new ArrayList<>();
        result.totalSize = 0;
        CacheEntry entry = getEntry(114);
        if (entry != null && entry.groups != null) {
            HashMap<Long, List<CacheItem>> duplicateGroups = entry.groups;
            HashMap<String, List<CacheItem>> cleanedGroups = new HashMap<>();
            
            // Groups with fewer than two files are removed from the stored entry's own map. Each
            // remaining file is then regrouped by content checksum, so files from different
            // original groups merge when their checksums match.
            Iterator<Map.Entry<Long, List<CacheItem>>> it = duplicateGroups.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Long, List<CacheItem>> e = it.next();
                if (e == null
                        || e.getValue() == null
                        || e.getValue().size() < 2) {
                    it.remove();
                } else {

                    //按文件校验值重新分组
                    for (CacheItem j : e.getValue()) {
                        // -1 marks a failed read, and a checksum that happens to equal -1 is
                        // treated the same way. Such files are left out of every group.
                        long md5 = -1;
                        try {
                            md5 = FileChecksum.compute(j.path);
                        } catch (IOException ignored) {
                        }
                        if (md5 == -1) continue;
                
                        // Keyed by the checksum's decimal string. A list is created on first sight
                        // and put back after each add.
                        List<CacheItem> md5Group = cleanedGroups.get(""+md5);
                        if (md5Group == null) {
                            md5Group = new ArrayList<>();
                        }
                        md5Group.add(j);
                        cleanedGroups.put(""+md5, md5Group);
                    }
                }
            }
            
            // Checksum groups with fewer than two files are dropped. Each remaining group becomes
            // a parent row built from its highest-ranked file, with every file as a child.
            Iterator<Map.Entry<String, List<CacheItem>>> groupIt = cleanedGroups.entrySet().iterator();
            while (groupIt.hasNext()) {
                Map.Entry<String, List<CacheItem>> e = groupIt.next();
                if (e == null
                        || e.getValue() == null
                        || e.getValue().size() < 2) {
                    groupIt.remove();
                } else {

                    sortBySize(e.getValue());
                    
                    // The parent's size is reset and then summed over all its files, including the
                    // first. For example, three files of 10 MB each give a parent of 30 MB, and 30
                    // MB is added to the result total.
                    ListChildItem up = ListChildItem.create(context, e.getValue().get(0), null);
                    up.children = new ArrayList<>();
                    up.level = 0;
                    up.size = 0;
                    
                    for (CacheItem item : e.getValue()) {
                        result.totalSize += item.size;
                        up.size += item.size;
                        ListChildItem child = ListChildItem.create(context, item, null);
                        child.level = 1;
                        up.children.add(child);
                    }
                    result.results.add(up);
                }
            }

            setCachedDisplayResult(result);
        }else{
            setCachedDisplayResult(result);
        }
    }
    
    /**
     * 按 rank 降序排列
     *
     * @param in
     */
    public static void sortBySize(List<CacheItem> in) {
        // Sorts a copy by descending rank and writes it back into the caller's list. Null items
        // compare equal, and Collections.sort is stable, so equal ranks keep their order. Ranks 3,
        // 7, 5 become 7, 5, 3.
        if (in.isEmpty()) return;
        List<CacheItem> items = new ArrayList<>();
        items.addAll(in);
        try {
            Collections.sort(items, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    CacheItem left = (CacheItem) lhs;
                    CacheItem right = (CacheItem) rhs;
                    return compareItems(left, right);
                }

                public int compareItems(CacheItem left, CacheItem right) {
                    if (left == null || right == null) {
                        return 0;
                    }

                    if (left.rank == right.rank) {
                        return 0;
                    } else if (left.rank < right.rank) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            });
        } catch (Exception e2) {
        }
        // Runs even if the sort threw, so the list is always refilled from the copy.
        in.clear();
        in.addAll(items);
    }
    
    //数据实体
    public static class CacheEntry {
        /**
         * Taken from SystemClock.elapsedRealtime for entries that are stored, because getEntry
         * ages entries on that clock.
         */
        public long timestamp = 0;//存放时间
        public List<CacheItem> items = null;
        /**
         * Used only by the duplicates entry 114, mapping each original group key to its files.
         */
        public HashMap<Long, List<CacheItem>> groups;
        /**
         * When set, onEntry uses this single item and ignores items.
         */
        public CacheItem item = null;
        public int category = -1;//列表类型
        /**
         * 50 minutes is 1000 × 50 × 60 = 3,000,000 ms.
         */
        private long maxAge = 1000 * 50 * 60;//50分钟
        public long totalSize = 0;
        public int subType = 0;
        public String name = null;//包名
    
        public CacheEntry(int category) {
            this.category = category;
        }
    
        /**
         * A 109 entry with a total of 0 or less gets a maximum age of 0, so getEntry treats it as
         * expired as soon as any time has passed.
         */
        public long getMaxAge() {
            //应用缓存为空时不保留
            if (category == 109
                    && totalSize <= 0) {
                return 0;
            }
            
            return maxAge;
        }
    }
    
    /**
     * results starts as an empty list and displayType as 1000 until a caller sets them.
     */
    public static class DisplayableResult implements Serializable {
        public List<ListChildItem> results =  new ArrayList<>();//扫描结果列表
        public long checkedSize = 0;//选择中要删除的大小
        public long totalSize = 0;//扫描出的总大小
        public int displayType = 1000;
    }
}
