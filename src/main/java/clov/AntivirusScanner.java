/*
 * Runs one malware scan of installed packages and files, feeding results to a ScanListener.
 * startScan resets the per-scan state on a background thread. It then starts a timed progress
 * ticker and a ScanWorker that drains the task queue, enqueues package tasks and walks the file
 * targets, with this object as the ScanEvents callback. The worker groups file and package records
 * into batches of 200 and hands each to processBatch. processBatch filters a batch through a
 * whitelist, trusted signatures, local rules, a cloud check and a local engine, and every
 * confirmed item goes through the synchronized addResult into the shared results list. The end
 * task queued by finishScan produces the final batch, whose finishBatch merges stored threats,
 * saves history and phone state and makes the single finished, cancelled or error callback.
 */
package clov;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.dranetix.av.lib.bean.AvInfo;
import com.dranetix.av.lib.bean.LocalizedText;
import com.dranetix.av.lib.bean.MalwareRule;
import com.dranetix.av.lib.bean.ScanEndTask;
import com.dranetix.av.lib.bean.ScanStartTask;
import com.dranetix.av.lib.bean.ScanTask;
import com.dranetix.av.lib.helper.AvInfoComparator;
import com.dranetix.av.lib.helper.AvLibInitializer;
import com.dranetix.av.lib.helper.ContextHolder;
import com.dranetix.av.lib.helper.FileWalker;
import com.dranetix.av.lib.helper.TaskQueue;

import bolts.CancellationTokenSource;
import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public class AntivirusScanner implements ScanEvents {

    /**
     * Message code for the progress ticker; only messages with this code advance progress, and
     * stop and finishBatch remove pending ticks by it.
     */
    private static final int MSG_PROGRESS = 4387;
    /**
     * Base tick delay in milliseconds: tick n waits 23 * n ms, so reaching 100 takes 23 * (1 + 2 +
     * ... + 100) = 116,150 ms unless the scan ends first.
     */
    private static final int TIME_PROGRESS = 23;
    /**
     * A batch is sent on once it holds this many items and another task arrives.
     */
    private static final int SCAN_BATCH_SIZE = 200;
    /**
     * Earliest time after startTime, in ms, at which the final report may be delivered;
     * processBatch delays the last finishBatch until then.
     */
    private static final long SCAN_PROGRESS_MAX_TIME = 30000L;
    /**
     * Milliseconds the cloud check waits before passing its items on unchecked, with cloudResult
     * set to -2.
     */
    private static final long CLOUD_TIME_OUT = 20000L;
    /**
     * Value of AvInfo.sourceType that marks a record as an installed package, matched by package
     * name and signature rather than by path.
     */
    private static final int TYPE_PACKAGE = 1;
    /**
     * cloudResult value that collectSuggestions requires on the original item before a
     * local-engine hit becomes a suggestion.
     */
    private static final int CLOUD_RESULT_CLEAN = 0;

    private static final String CFG_IGNORE_SYSTEM_APP = "key_ignore_system_app";
    private static final String CFG_NEED_LOCAL = "key_need_local";
    private static final String CFG_AV_PHONE_STATE = "key_av_phone_state";
    private static final String CFG_AV_FIRST_SCAN_TIME = "key_av_first_scan_time";
    private static final String HAS_SCANNED = "key_av_has_scanned";

    /**
     * Values stored under CFG_AV_PHONE_STATE by savePhoneState; computePhoneState picks one of
     * them.
     */
    private static final int PHONE_STATUS_NOT_SCANNED = 0;
    private static final int PHONE_STATUS_NO_RECORDS = 1;
    private static final int PHONE_STATUS_SAFE = 2;
    private static final int PHONE_STATUS_HIGHRISK = 3;
    private static final int PHONE_STATUS_MIDRISK = 4;
    private static final int PHONE_STATUS_LOWRISK = 5;
    private static final int PHONE_STATUS_OUTDATED = 6;

    /**
     * Set by startScan and cleared by stop, so every callback site checks it for null before use.
     */
    private ScanListener listener;
    private Context context;
    /**
     * Replaced and started by each startProgress, and quit by stop and by the final finishBatch.
     */
    private HandlerThread progressThread;
    private Handler progressHandler;
    /**
     * Receives any exception thrown while addResult checks or stores an item.
     */
    private SerialChecker serialChecker = new SerialChecker("SerialChecker");
    private ScanWorker worker;

    private boolean fullScan = false;
    /**
     * Checked by enqueue, onStatus, scanFile, the progress ticks and finishBatch, so that after
     * stop no new work is queued and no success history is written.
     */
    private boolean stopped = false;
    /**
     * Engine hits on items the cloud passed, collected by collectSuggestions and handed to
     * onScanFinished; replaced at each scan start.
     */
    private List<AvInfo> suggestions = new ArrayList<>();
    private int progress = 0, progressStep = 1;
    private TaskQueue<ScanTask> taskQueue;
    /**
     * batch is filled only by the worker thread; results collects every confirmed item of the
     * current scan and is only added to through the synchronized addResult.
     */
    private List<AvInfo> batch, results;
    /**
     * Scan start time, used to hold the final report until SCAN_PROGRESS_MAX_TIME has passed.
     */
    private long startTime = 0L;
    /**
     * Runs the delayed final finishBatch on the AppContext looper.
     */
    private Handler delayHandler;

    /**
     * Creates empty queues and lists; nothing runs until startScan.
     */
    public AntivirusScanner(Context ctx) {
        progressThread = new HandlerThread("scan-progress");
        delayHandler = new Handler(AppContext.getLooper());
        context = ctx;

        taskQueue = new TaskQueue<>();
        batch = new ArrayList<>();
        results = new ArrayList<>();
    }

    /**
     * Starts a fake progress ticker that climbs by one percent per tick with ever longer gaps, so
     * it slows down as it nears 100.
     */
    private void startProgress() {
        progressHandler = new Handler(AppContext.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_PROGRESS) {
                    // Ticks stop advancing once the scan is stopped or has no listener, and no
                    // further tick is scheduled in that case.
                    if (listener != null && !stopped) {
                        progress++;
                        if (progress >= 100)
                            progress = 100;
                        else if (progressHandler != null)
                            progressHandler.sendEmptyMessageDelayed(MSG_PROGRESS, TIME_PROGRESS * (++progressStep));
                        listener.onProgress(progress);
                    }
                }
            }
        };

        // Counters reset so a new scan starts from 0 with the shortest 23 ms gap.
        progress = 0;
        progressStep = 1;
        progressHandler.sendEmptyMessageDelayed(MSG_PROGRESS, TIME_PROGRESS * progressStep);

        // A quit thread can't start again, so each scan gets a fresh one.
        progressThread = new HandlerThread("scan-progress");
        progressThread.start();
    }

    /**
     * Shortcut for a full scan that includes packages as well as files.
     */
    public void scan(ScanListener listchecklistener) {
        startScan(true, listchecklistener);
    }

    /**
     * Returns at once; all setup and queueing happen on a background task, and results arrive only
     * through the listener.
     */
    public void startScan(final boolean fullScan, final ScanListener scanListener) {
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                AntivirusScanner.this.fullScan = fullScan;
                AntivirusScanner.this.listener = scanListener;
                AntivirusScanner.this.stopped = false;

                // Fresh queue and lists per scan, created before the worker starts so that the
                // worker and enqueue share the same queue.
                taskQueue = new TaskQueue<>();
                batch = new ArrayList<>();
                results = new ArrayList<>();
                suggestions = new ArrayList<>();

                if (listener != null)
                    listener.onScanStart();

                startTime = System.currentTimeMillis();
                startProgress();

                // Package data is refreshed before any package names are listed or loaded.
                PackageUtil.refresh(context);

                // The worker is started before anything is enqueued, so tasks are consumed as they
                // are produced.
                startWorker(taskQueue);

                enqueue(new ScanStartTask());

                if (fullScan) {
                    List<String> packs = new ArrayList<>();
                    // Setting defaults to 1, so unless it is changed only user-installed packages
                    // are queued.
                    if (ConfigPrefs.getInt(context, CFG_IGNORE_SYSTEM_APP, 1) == 1)
                        packs = PackageUtil.getUserPackageNames(context);
                    else
                        packs = PackageUtil.getAllPackageNames(context);

                    if (packs != null) {
                        for (String p : packs) {
                            if (!StringUtil.isEmpty(p)) {
                                ScanTask task = new ScanTask();
                                task.type = ScanTask.Type.CHECK_PACKAGE;
                                task.target = p;
                                enqueue(task);
                            }
                        }
                    }
                }

                // File targets are walked whether or not fullScan is set; the scan reaches its
                // final report only after finishScan queues the end task.
                List<ScanTargets.Target> files = ScanTargets.load(context);
                FileWalker.walk(context, files, AntivirusScanner.this);

                return null;
            }
        });
    }

    /**
     * The worker runs its blocking loop on a background task and takes from the queue passed in.
     */
    private void startWorker(TaskQueue<ScanTask> queue) {
        worker = new AntivirusScanner.ScanWorker(queue);
        Task.callInBackground(worker);
    }

    /**
     * Cancels the scan: clears the listener, stops the worker, the engine and the ticker.
     */
    public void stop() {
        stopped = true;
        listener = null;

        if (worker != null) {
            worker.cancel();
            // enqueue refuses all tasks once stopped is set, so the wake-up task is put straight
            // into the queue with offer.
            worker = null;
            // wakes the worker blocked in take(), so its thread ends
            taskQueue.offer(new ScanEndTask());
        }

        // Halts a local engine scan that may be running for a batch in flight.
        EngineScanner.stop();

        if (progressHandler != null)
            progressHandler.removeMessages(MSG_PROGRESS);

        if(progressThread != null)
            progressThread.quit();
    }

    /**
     * Drops the task once stopped is set; a failing put is swallowed and the task is lost.
     */
    private void enqueue(ScanTask task) {
        if (stopped)
            return;

        try {
            taskQueue.put(task);
        } catch (Exception e) {
        }
    }

    /**
     * Consumer loop that turns queued tasks into AvInfo records and sends them to processBatch in
     * batches.
     */
    private class ScanWorker implements Callable {
        private TaskQueue<ScanTask> queue;
        /**
         * Read only between takes, so cancelling takes effect only when the next task arrives.
         */
        private boolean cancelled = false;
        private boolean finished = false;
        /**
         * Chains of the non-final batches, awaited before the final batch so its report sees all
         * their results.
         */
        private final List<Task<Void>> sentBatches = new ArrayList<>();

        public ScanWorker(TaskQueue<ScanTask> queue) {
            this.queue = queue;
            this.cancelled = false;
            this.finished = false;
        }

        public void cancel() {
            cancelled = true;
        }

        /**
         * Items pile up in the batch until one more task arrives while it holds 200 or more. The
         * full batch is then sent off and the arriving item starts a new one, so intermediate
         * batches hold exactly 200. The end task flushes whatever is left as the final batch, even
         * an empty one, so completion is always reported, once the batches sent before it are
         * done.
         */
        public Void runLoop() throws Exception {
            // Loops until cancelled or until the end task has been handled.
            while (!cancelled && !finished) {
                try {
                    ScanTask t = queue.take();

                    if (t instanceof ScanEndTask) {
                        finished = true;
                        // Blocks this thread until every earlier batch, including its finishBatch,
                        // is done.
                        Task.whenAll(sentBatches).waitForCompletion();

                        // An empty final batch still goes through processBatch with isfinished
                        // set, so finishBatch still runs its final report.
                        if (batch == null || batch.size() <= 0)
                            processBatch(new ArrayList<>(), true);
                        else {
                            try {
                                List<AvInfo> files = new ArrayList<>();
                                files.addAll(batch);
                                batch = new ArrayList<>();
                                processBatch(files, true);
                            } catch (Exception e) {
                                finished = true;
                            }
                        }

                        continue;
                    }

                    if (batch == null)
                        batch = new ArrayList<>();
                    // The full batch is sent before the new item is added, which leaves the new
                    // item as the first entry of the next batch.
                    if (batch.size() >= SCAN_BATCH_SIZE) {
                        try {
                            List<AvInfo> files = new ArrayList<>();
                            files.addAll(batch);
                            batch = new ArrayList<>();

                            // Non-final batches run concurrently with the loop; only their tasks
                            // are kept.
                            sentBatches.add(processBatch(files, false));
                        } catch (Exception e) {
                            finished = true;
                            continue;
                        }
                    }

                    // Records whose hash stays empty after loading are dropped and never scanned.
                    AvInfo finfo = new AvInfo();

                    switch (t.type) {
                        case CHECK_FILE:
                            finfo.load(t.target);
                            if (!StringUtil.isEmpty(finfo.hash))
                                batch.add(finfo);
                            break;
                        case CHECK_PACKAGE:
                            // Package tasks load from the installed package info looked up by the
                            // queued name.
                            finfo.load(PackageUtil.getPackageInfo(ContextHolder.get(), t.target));
                            if (!StringUtil.isEmpty(finfo.hash))
                                batch.add(finfo);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public Object call() throws Exception {
            return runLoop();
        }
    }

    @Override
    public void onStatus(String path) {
        if (stopped)
            return;

        if (listener != null)
            listener.onScanning(null, path);
    }

    @Override
    public void scanFile(String file) {
        if (stopped)
            return;

        if (!StringUtil.isEmpty(file)) {
            try {
                File f = new File(file);
                if (f.exists()) {
                    ScanTask t = new ScanTask();
                    t.target = file;
                    t.type = ScanTask.Type.CHECK_FILE;
                    enqueue(t);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void finishScan() {
        enqueue(new ScanEndTask());
    }

    /**
     * Returns a task chain of five stages, each receiving the items the previous stage left
     * undecided: whitelist, trusted signature, rule database, cloud, local engine. Confirmed items
     * are added to results along the way, and the last step calls finishBatch, delayed for the
     * final batch.
     */
    private Task<Void> processBatch(final List<AvInfo> items, final boolean isfinished) {

        return Task.callInBackground(new Callable<List<AvInfo>>() {

            @Override
            public List<AvInfo> call() throws Exception {
                List<AvInfo> tlist = new ArrayList<>();
                // An empty or null batch is passed through unchanged.
                if (items != null && items.size() > 0) {
                    List<AvInfo> waps = new ArrayList<>();

                    WhitelistLoader loader = new WhitelistLoader();
                    waps = loader.load();
                    // With no whitelist entries every item goes on; otherwise items that match a
                    // whitelist entry by package and signature, or by path, are removed.
                    if (waps.size() <= 0)
                        tlist.addAll(items);
                    else {
                        for (AvInfo i : items) {
                            if (i == null)
                                continue;

                            boolean dup = isDuplicate(i, waps);
                            if (!dup)
                                tlist.add(i);
                        }
                    }
                } else
                    return items;

                return tlist;
            }
        }).continueWith(new Continuation<List<AvInfo>, List<AvInfo>>() {

            @Override
            public List<AvInfo> then(Task<List<AvInfo>> task) throws Exception {
                List<AvInfo> tlist = new ArrayList<>();
                List<AvInfo> files = task.getResult();
                if (files != null && files.size() > 0) {
                    for (AvInfo i : files) {
                        if (i == null)
                            continue;

                        // Items whose signature counts as trusted are dropped here and never reach
                        // the later checks.
                        if (!ScanHistory.isTrustedSignature(i.signature))
                            tlist.add(i);
                    }
                } else
                    return files;

                return tlist;
            }
        }).continueWith(new Continuation<List<AvInfo>, List<AvInfo>>() {

            @Override
            public List<AvInfo> then(Task<List<AvInfo>> task) throws Exception {
                List<AvInfo> tlist = new ArrayList<>();
                List<AvInfo> items = task.getResult();

                if (items != null && items.size() > 0) {
                    // Rules are fetched once for the whole batch and then matched to each item by
                    // hash.
                    List<MalwareRule> dbrules = RuleLoader.findRules(context, items);
                    for (AvInfo i : items) {
                        // Items with no matching rule go on to the cloud check; matched items
                        // leave the chain here.
                        MalwareRule r = findRuleFor(i, dbrules);
                        if (r == null)
                            tlist.add(i);
                        else {
                            String mal = r.virusName;
                            // A matched rule with an empty virus name drops the item without
                            // adding it to results.
                            if (!StringUtil.isEmpty(mal)) {
                                i.virusName = mal;

                                String trojan = r.behaviors;
                                String[] troatts = null;
                                List<String> ttroatts = new ArrayList<>();
                                if (!StringUtil.isEmpty(trojan)) {
                                    // The comma-separated behavior list becomes the item's
                                    // behaviors, for example "a,b" gives two entries; an empty
                                    // field gives an empty list.
                                    troatts = StringUtil.split(trojan, ",");
                                    if (troatts != null) {
                                        for (String t : troatts)
                                            ttroatts.add(t);
                                    }
                                }
                                i.behaviors = ttroatts;
                                i.behaviorTexts = AvTextUtils.localizeList(context, i.behaviors, ScanConfig.getLanguage());
                                // Risk level is derived from the first segment of the virus name,
                                // and the description combines a behavior summary with the rule's
                                // English and Chinese texts.
                                i.riskLevel = AvTextUtils.getDangerLevel(context, AvTextUtils.getFirstSegment(mal));

                                LocalizedText description = AvTextUtils.buildSummary(context, ttroatts);
                                description.put("en", r.descriptionEn);
                                description.put("zh_cn", r.descriptionZh);

                                i.description = description;

                                addResult(i);
                            }
                        }
                    }
                }

                return tlist;
            }
        }).continueWithTask(new Continuation<List<AvInfo>, Task<List<AvInfo>>>() {

            @Override
            public Task<List<AvInfo>> then(Task<List<AvInfo>> task) throws Exception {
                // Items the cloud flags are added to results there; the rest, or all items on
                // timeout or error, go on.
                return cloudCheck(task.getResult());
            }
        }).continueWithTask(new Continuation<List<AvInfo>, Task<List<AvInfo>>>() {

            @Override
            public Task<List<AvInfo>> then(Task<List<AvInfo>> task) throws Exception {
                // Passes on only the items the local engine found, or the unchanged input when the
                // local check is switched off.
                return localCheck(task.getResult());
            }
        }).continueWith(new Continuation<List<AvInfo>, Void>() {

            @Override
            public Void then(final Task<List<AvInfo>> task) throws Exception {
                if (isfinished) {
                    // For example, if the final batch ends 12 s after start, delay is 18,000 ms
                    // and the report is posted then; after 30 s it runs at once.
                    long delay = startTime + SCAN_PROGRESS_MAX_TIME - System.currentTimeMillis();
                    if (delay > 0) {
                        delayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finishBatch(task, isfinished);
                            }
                        }, delay);

                        return null;
                    } else
                        finishBatch(task, isfinished);
                } else
                    finishBatch(task, isfinished);

                return null;
            }
        });
    }

    /**
     * Adds the batch's surviving items to results and, for the final batch only, delivers the scan
     * report.
     */
    private void finishBatch(final Task<List<AvInfo>> task, boolean isfinished) {

        List<AvInfo> items = task.getResult();
        if (items != null && items.size() > 0) {
            for (AvInfo i : items) {
                addResult(i);
            }
        }

        // Non-final batches stop here; everything below runs once per scan.
        if (!isfinished)
            return;

        if (progressHandler != null)
            progressHandler.removeMessages(MSG_PROGRESS);

        if (progressThread != null)
            progressThread.quit();

        // Without a listener, because stop cleared it, no history, store or callback work happens.
        if (listener != null) {
            AvInfoStore store = new AvInfoStore();
            List<AvInfo> files = new ArrayList<>();
            try {
                // A failing load is ignored and leaves the list empty.
                files = store.loadAll();
            } catch (Exception e1) {
            }

            if (files != null && files.size() > 0) {
                for (AvInfo i : files) {
                    try {
                        // Stored records already found in this scan are skipped; others are kept
                        // only if still installed or on disk.
                        if (isDuplicate(i, results))
                            continue;

                        // only add those still installed or on disk
                        if (isPresent(i))
                            addResult(i);
                    } catch (Exception e) {
                    }
                }
            }

            // Scan history is updated only for scans that were not stopped; the first scan time is
            // written once and kept afterwards.
            if (!stopped) {
                ScanHistory.markScanned();
                long scantime = System.currentTimeMillis();
                ScanHistory.setLastScanTime(scantime);

                if (getFirstScanTime() == 0)
                    saveFirstScanTime(scantime);
            }

            List<AvInfo> malwares = new ArrayList<>();

            PackageManager pm = ContextHolder.get().getPackageManager();
            for (AvInfo i : results) {
                if (i == null)
                    continue;

                // Only items reporting isMalicious are reported and stored; other results stay out
                // of the callback.
                if (i.isMalicious()) {
                    malwares.add(i);
                    // A missing app name is filled from the installed package label; any failure
                    // leaves it empty.
                    if (TextUtils.isEmpty(i.appName)) {
                        try {
                            ApplicationInfo pi = pm.getPackageInfo(i.packageName, 0).applicationInfo;
                            i.appName = pm.getApplicationLabel(pi).toString();
                        } catch (Exception e) {
                        }
                    }
                }
            }

            // Sorted in place with AvInfoComparator before storing and reporting.
            sortResults(malwares);

            // The phone state is read from the stored threats, so this scan's are stored first.
            if (!stopped) {
                store.save(malwares);
                savePhoneState(ContextHolder.get());
            }

            if (stopped) {
                listener.onScanCancelled(malwares);
            } else {
                if (task.isCompleted() && isfinished)
                    listener.onScanFinished(malwares, suggestions);
                else if (task.isCancelled())
                    listener.onScanCancelled(malwares);
                else if (task.isFaulted())
                    listener.onScanError(malwares, task.getError());
            }
        }
    }

    private boolean isPresent(AvInfo i) {
        if (i == null)
            return false;
        if (i.ignored)
            return false;

        if (i.sourceType == TYPE_PACKAGE && !StringUtil.isEmpty(i.packageName) && !StringUtil.isEmpty(i.signature)) {
            List<PackageInfo> installed = PackageUtil.getInstalledPackages(context);
            if (installed != null && installed.size() > 0) {
                for (PackageInfo pi : installed) {
                    String cert = "";
                    if (pi.signatures != null && pi.signatures[0] != null)
                        cert = SignatureHasher.hash(pi.signatures[0].toByteArray());

                    if (pi.packageName.equalsIgnoreCase(i.packageName) && cert.equalsIgnoreCase(i.signature))
                        return true;
                }
            }
        } else if (!StringUtil.isEmpty(i.path)) {
            File f = new File(i.path);
            if (f.exists())
                return true;
        }

        return false;
    }

    /**
     * Computes the phone state from stored records and persists it.
     */
    private void savePhoneState(Context context) {
        int state = computePhoneState(context);
        PrefsHelper2.putInt(context, CFG_AV_PHONE_STATE, state);
    }

    private void saveFirstScanTime(long time) {
        PrefsHelper2.putLong(context, CFG_AV_FIRST_SCAN_TIME, time);
    }

    private long getFirstScanTime() {
        return PrefsHelper2.getLong(context, CFG_AV_FIRST_SCAN_TIME, 0L);
    }

    /**
     * Rates the phone from the stored records, checking in a fixed order: never scanned, no
     * records, last scan older than 3 days, all records ignored, then high, medium and low risk.
     */
    private int computePhoneState(Context context) {
        if (!PrefsHelper2.getBoolean(context, HAS_SCANNED, false))
            return PHONE_STATUS_NOT_SCANNED;

        int resolved = 0, highrisk = 0, mediumrisk = 0;

        AvInfoStore store = new AvInfoStore();
        List<AvInfo> files = store.loadAll();
        // An empty store yields NO_RECORDS before the age of the last scan is looked at.
        if (files == null || files.size() == 0)
            return PHONE_STATUS_NO_RECORDS;

        boolean hascloudrisk = false;
        for (AvInfo i : files) {
            if (i.ignored)
                resolved++;

            // Ignored records count only as resolved; only unignored ones raise the risk counts or
            // the cloud flag.
            if (i.riskLevel == 1 && !i.ignored)
                highrisk++;
            if (i.riskLevel == 2 && !i.ignored)
                mediumrisk++;
            if ((i.cloudResult == 2 || i.threatCount > 0) && !i.ignored)
                hascloudrisk = true;
        }

        // last scan is older than 3 days
        if (System.currentTimeMillis() - ScanHistory.getLastScanTime() > 24 * 60 * 60 * 3 * 1000)
            return PHONE_STATUS_OUTDATED;
        else {
            // Reached only when the last scan is under 259,200,000 ms old; for example 3 records,
            // all ignored, gives SAFE.
            if (resolved == files.size())
                return PHONE_STATUS_SAFE;

            // Any unignored high-risk record wins over medium-risk or cloud-flagged ones.
            if (highrisk > 0)
                return PHONE_STATUS_HIGHRISK;
            if (mediumrisk > 0 || hascloudrisk)
                return PHONE_STATUS_MIDRISK;

            return PHONE_STATUS_LOWRISK;
        }
    }

    /**
     * Sends items to the cloud and resolves to those still undecided; the returned task completes
     * on the first of result, error or timeout.
     */
    private Task<List<AvInfo>> cloudCheck(final List<AvInfo> items) {
        final TaskCompletionSource<List<AvInfo>> completor = new TaskCompletionSource<>();
        final Object lock = new Object();
        final AtomicBoolean done = new AtomicBoolean();
        done.set(false);

        // Empty input resolves at once with an empty list.
        if (items == null || items.size() <= 0) {
            List<AvInfo> files = new ArrayList<>();
            completor.trySetResult(files);
            return completor.getTask();
        }

        // Without a network the items pass on unchanged to the local check.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            completor.trySetResult(items);
            return completor.getTask();
        }

        // start safeguard timer
        CancellationTokenSource timeout = new CancellationTokenSource();
        // After 20,000 ms the token fires the callback below.
        timeout.cancelAfter(CLOUD_TIME_OUT);
        timeout.getToken().register(new Runnable() {

            @Override
            public void run() {
                // The lock and flag let only the first of timeout, result or error complete the
                // task; the later ones return early.
                synchronized (lock) {
                    if (done.get()) {
                        return;
                    }
                    done.set(true);
                }

                // On timeout every item is marked -2 and passed on, so the local engine still
                // scans it.
                for (AvInfo i : items)
                    i.cloudResult = -2;
                completor.trySetResult(items);
            }
        });

        final CloudCallback callback = new CloudCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onResult(List<AvInfo> resulted) {
                synchronized (lock) {
                    if (done.get()) {
                        return;
                    }
                    done.set(true);
                }

                // An empty cloud reply resolves with an empty list, so nothing goes to the local
                // check.
                if (resulted == null || resulted.size() == 0) {
                    completor.trySetResult(new ArrayList<AvInfo>());
                    return;
                }

                List<AvInfo> todo = new ArrayList<>();
                // Items with a positive cloudResult are confirmed at once; the rest are left for
                // the local engine.
                for (AvInfo file : resulted) {
                    if (file.cloudResult > 0)
                        addResult(file);
                    else
                        todo.add(file);
                }

                completor.trySetResult(todo);
            }

            @Override
            public void onError(Exception e) {
                synchronized (lock) {
                    if (done.get()) {
                        return;
                    }
                    done.set(true);
                }

                for (AvInfo i : items)
                    i.cloudResult = -2;
                completor.trySetResult(items);
            }
        };

        // Runs the cloud request off the calling thread; its outcome arrives through the callback.
        Task.callInBackground(new Callable<Void>() {

            @Override
            public Void call() throws Exception {
                CloudChecker checker = new CloudChecker();
                checker.check(context, items, callback);

                done.set(false);
                return null;
            }
        });

        return completor.getTask();
    }

    /**
     * Synchronized because batch chains, cloud callbacks and engine callbacks all add here
     * concurrently. Skips duplicates and items no longer present, and reports only malicious ones
     * to the listener.
     */
    private synchronized void addResult(AvInfo i) {
        try {
            if (isDuplicate(i, results))
                return;

            // only add those still installed or on disk
            if (isPresent(i)) {
                results.add(i);

                if (listener != null && i.isMalicious())
                    listener.onThreatFound(i);
            }
        } catch (Exception e) {
            serialChecker.report(e);
        }
    }

    /**
     * Sorts the list in place and returns it; a comparator failure leaves the order as it was.
     */
    public List<AvInfo> sortResults(List<AvInfo> items) {
        if (items == null || items.size() == 0)
            return items;

        try {
            Collections.sort(items, new AvInfoComparator());
        } catch (Exception e) {
        }

        return items;
    }

    /**
     * Runs the local engine over items and resolves to the threats it reported; the engine itself
     * runs on a background task.
     */
    private Task<List<AvInfo>> localCheck(final List<AvInfo> items) {
        final TaskCompletionSource<List<AvInfo>> completor = new TaskCompletionSource<>();

        if (items == null || items.size() <= 0) {
            completor.trySetResult(new ArrayList<AvInfo>());
            return completor.getTask();
        }

        // Setting defaults to 1; a value of 0 skips the engine and passes the items on unchanged.
        if (ConfigPrefs.getInt(context, CFG_NEED_LOCAL, 1) == 0) {
            completor.trySetResult(items);
            return completor.getTask();
        }
        AvLibInitializer.init(context);

        final List<AvInfo> files = new ArrayList<>();

        // Every outcome resolves with the threats collected so far, so a cancelled or failing
        // engine still yields partial results.
        final EngineListener l = new EngineListener() {
            @Override
            public void onCancel() {
                completor.trySetResult(files);
            }

            @Override
            public void onComplete() {
                if (files != null && files.size() > 0) {
                    List<AvInfo> processed = new ArrayList<>();
                    processed.addAll(files);

                    // Suggestions are gathered only when the engine completes with at least one
                    // hit.
                    collectSuggestions(items, files);
                }

                completor.trySetResult(files);
            }

            @Override
            public void onError(Exception e) {
                completor.trySetResult(files);
            }

            // Each hit is kept for the returned list and also added to results straight away.
            @Override
            public void onThreatFound(AvInfo file) {
                files.add(file);

                addResult(file);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onScanning(String path, String msg) {
            }
        };

        Task.callInBackground(new Callable<Void>() {

            @Override
            public Void call() throws Exception {
                EngineScanner.scan(items, l);

                return null;
            }
        });

        return completor.getTask();
    }

    /**
     * Package records with name and signature match only other package records with the same name
     * and either their signature or their original signature, ignoring case. Everything else
     * matches by path, and a record with no path never counts as a duplicate.
     */
    private boolean isDuplicate(AvInfo file, List<AvInfo> files) {
        if (file == null)
            return false;
        if (files == null || files.size() <= 0)
            return false;

        if (file.sourceType == TYPE_PACKAGE && !StringUtil.isEmpty(file.packageName) && !StringUtil.isEmpty(file.signature)) {
            for (AvInfo f : files) {
                if (f == null)
                    continue;
                if (f.sourceType != TYPE_PACKAGE)
                    continue;

                if (file.packageName.equalsIgnoreCase(f.packageName) && (file.signature.equalsIgnoreCase(f.signature) || (!StringUtil.isEmpty(file.originalSignature) && file.originalSignature.equalsIgnoreCase(f.signature))))
                    return true;
            }
        } else {
            if (!StringUtil.isEmpty(file.path)) {
                for (AvInfo f : files) {
                    if (f == null)
                        continue;
                    if (file.path.equalsIgnoreCase(f.path))
                        return true;
                }
            }
        }

        return false;
    }

    /**
     * Adds engine hits with a virus name and positive risk level to suggestions, when the scanned
     * item they came from had the clean cloud result and the hit is not ignored.
     */
    private void collectSuggestions(final List<AvInfo> originall, List<AvInfo> currentl) {
        if (originall == null || originall.size() <= 0)
            return;
        if (currentl == null || currentl.size() <= 0)
            return;

        IgnoreStore ignoreStore = new IgnoreStore();

        // only suggest items the cloud reported clean and that are not ignored
        for (AvInfo sug : currentl) {
            if (StringUtil.isEmpty(sug.virusName) || sug.riskLevel <= 0)
                continue;

            // Finds the pre-engine item for this hit, whose cloudResult decides the case.
            AvInfo current = findMatch(sug, originall);
            if (current != null && current.cloudResult == CLOUD_RESULT_CLEAN && !ignoreStore.isIgnored(sug))
                suggestions.add(sug);
        }
    }

    /**
     * Returns the first entry with the same package name and signature, or, when either is
     * missing, the same hash; comparisons ignore case and sourceType is not checked.
     */
    private AvInfo findMatch(AvInfo file, List<AvInfo> matchers) {
        if (file == null)
            return null;
        if (matchers == null || matchers.size() <= 0)
            return null;

        if (!StringUtil.isEmpty(file.packageName) && !StringUtil.isEmpty(file.signature)) {
            for (AvInfo f : matchers) {
                if (f == null)
                    continue;
                if (file.packageName.equalsIgnoreCase(f.packageName) && file.signature.equalsIgnoreCase(f.signature))
                    return f;
            }
        } else {
            if (!StringUtil.isEmpty(file.hash)) {
                for (AvInfo f : matchers) {
                    if (f == null)
                        continue;
                    if (file.hash.equalsIgnoreCase(f.hash))
                        return f;
                }
            }
        }

        return null;
    }

    /**
     * Returns the first rule whose hash equals the item's hash, ignoring case; an item with an
     * empty hash matches no rule.
     */
    private MalwareRule findRuleFor(AvInfo file, List<MalwareRule> rules) {
        if (file == null)
            return null;

        if (rules == null || rules.size() <= 0)
            return null;

        for (MalwareRule r : rules) {
            if (!StringUtil.isEmpty(file.hash) && file.hash.equalsIgnoreCase(r.hash))
                return r;
        }

        return null;
    }
}
