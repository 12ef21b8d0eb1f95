package clov;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dranetix.av.lib.bean.AvInfo;
import com.dranetix.av.lib.bean.LocalizedText;
import com.dranetix.av.lib.bean.RuleInfo;
import com.dranetix.av.lib.helper.AvInfoComparator;
import com.dranetix.av.lib.helper.AvLibInitializer;
import com.dranetix.av.lib.helper.ContextProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public class AvListChecker {

  private Context context;
  private List<AvInfo> resultList;
  private Handler handler;
  private SerialChecker logger = new SerialChecker("ListChecker");
  private boolean stopped = false;
  private int progress = 0;
  private int delayStep = 1;
  private volatile boolean finished = false;
  private ScanListener listener = null;
  private List<AvInfo> pendingList = null;
  private long startTime = 0;
  private boolean nearlyDone = false;
  private Object lock = new Object();
  private boolean callbackFired = false;

  public AvListChecker(Context context) {
    this.context = context;
  }

  /**
   * stop scan thread.
   */
  public void stop() {
    // Setting stopped halts the progress ticks and keeps scanAll from recording scan history.
    this.stopped = true;
    EngineScanner.stop();
    if (this.stopped) {
      final ScanListener cancelListener = this.listener;
      if (cancelListener != null) {
        Task.run(
            new Callable<Void>() {
              @Override
              public Void call() throws Exception {
                List<AvInfo> list = scanAll(cancelListener);
                // The cancel callback still receives the current sorted list of threats.
                cancelListener.onCancelled(list);
                return null;
              }
            });
      }
    }

    this.listener = null;
    if (handler != null) {
      handler.removeMessages(0x1123);
    }
  }

  /** start handler to generate progress. */
  private void startScan(final ScanListener listener) {
    this.listener = listener;

    handler =
        new Handler(AppContext.get()) {
          @Override
          public void handleMessage(Message msg) {
            if (msg.what == 0x1123) {
              if (listener != null && !stopped) {
                progress++;
                // Clamped so the listener never sees more than 100.
                if (progress >= 100) {
                  progress = 100;
                }
                listener.onProgress(progress);

                // notify nearly done
                if (progress > 90 && !nearlyDone) {
                  nearlyDone = true;
                  listener.onNearlyDone();
                }

                if (progress < 100) {
                  if (handler != null) {
                    // The delay grows by 8 ms per tick (16, 24, ... 800 ms), so 100 ticks take
                    // about 8 * (1 + 2 + ... + 100) = 40,400 ms. If the pipeline has not finished
                    // by then, the scan is reported as expired.
                    handler.sendEmptyMessageDelayed(0x1123, (++delayStep) * 8);
                  }
                } else {
                  // expired
                  List<AvInfo> list = scanAll(listener);
                  // Set before onFailed so the finish step sees the expiry and returns without a
                  // second callback to the listener.
                  finished = true;
                  listener.onFailed(list, new Exception("expired."));
                }
              }
            }
          }
        };
    finished = false;
    progress = 0;
    delayStep = 1;
    handler.sendEmptyMessageDelayed(0x1123, (delayStep) * 8);
  }

  /**
   * scan all and callback by interface.
   *
   * @param listener callback
   * @return all av list
   */
  private List<AvInfo> scanAll(ScanListener listener) {

    AvInfoStore store = new AvInfoStore();
    List<AvInfo> list = store.load();

    if (list != null && list.size() > 0) {
      for (AvInfo info : list) {
        try {
          if (isDuplicate(info, resultList)) {
            continue;
          }
          // Only stored entries of type 0 are merged here, and only if their file still exists.
          if (info.type == 0 && isValidAv(info)) {
            addResult(info);
            if (listener != null && info != null && info.isThreat()) {
              listener.onFound(info);
            }
          }
        } catch (Exception e) {
        }
      }
    }

    // A stopped scan returns results but records no scan time, first-scan time or phone state.
    if (!stopped) {
      ScanHistory.clear();
      long time = System.currentTimeMillis();
      ScanHistory.setTime(time);
      // The first-scan time is written once and never overwritten afterward.
      if (getFirstScanTime() == 0) {
        saveFirstScanTime(time);
      }
      saveScanState(ContextProvider.getContext());
    }

    List<AvInfo> returnList = new ArrayList<>();
    // resultList holds every valid finding. Only threats are returned, sorted with
    // AvInfoComparator.
    synchronized (this) {
      for (AvInfo info : resultList) {
        if (info != null && info.isThreat()) {
          returnList.add(info);
        }
      }
    }
    sortList(returnList);

    return returnList;
  }

  /**
   * scan the installed packages.
   *
   * @param listener result callback
   */
  public void scan(final ScanListener listener) {
    Task.run(
            new Callable<List<AvInfo>>() {

              @Override
              public List<AvInfo> call() throws Exception {

                if (listener != null) {
                  listener.onStart();
                }

                // The timer starts before the fields below are reset, so stopped is cleared and
                // resultList created only after the first tick is already scheduled 8 ms out.
                startScan(listener);

                startTime = System.currentTimeMillis();
                nearlyDone = false;
                stopped = false;
                resultList = new ArrayList<>();
                pendingList = new ArrayList<>();
                PackageUtil.refresh(context);

                List<AvInfo> packageList = new ArrayList<>();
                List<AvInfo> uninstalledApkList = new ArrayList<>();

                List<PackageInfo> list = null;

                // Default 1 scans only non-system packages. Any other stored value includes system
                // apps.
                if (ConfigPrefs.getInt(context, "key_ignore_system_app", 1) == 1) {
                  list = PackageUtil.getNonSystemPackages(context);
                } else {
                  list = PackageUtil.getAllPackages(context);
                }

                if (null == list) {
                  // error
                  Exception exception = new Exception("get installed packages error.");
                  // No package list means nothing can be scanned, so the first task fails instead
                  // of continuing with an empty list.
                  throw exception;
                }

                for (PackageInfo info : list) {
                  try {
                    AvInfo av = new AvInfo();
                    av.setPackageInfo(info);
                    packageList.add(av);
                  } catch (Exception e) {
                  }
                }
                return packageList;
              }
            })
        .then(
            new Continuation<List<AvInfo>, List<AvInfo>>() {

              @Override
              public List<AvInfo> continueWith(Task<List<AvInfo>> task) throws Exception {
                List<AvInfo> packageList = new ArrayList<>();
                List<AvInfo> list = task.getResult();
                // step 0
                // filter whitelist list.
                if (list != null && list.size() > 0) {
                  List<AvInfo> wlist = new WhitelistLoader().load();
                  // With no whitelist the input passes through unchanged. Otherwise any package
                  // matching a whitelist entry by isDuplicate is removed.
                  if (wlist.size() <= 0) {
                    return list;
                  }
                  for (AvInfo p : list) {
                    if (p != null) {
                      if (!isDuplicate(p, wlist)) {
                        packageList.add(p);
                      }
                    }
                  }
                  return packageList;
                }
                return list;
              }
            })
        .then(
            new Continuation<List<AvInfo>, List<AvInfo>>() {

              @Override
              public List<AvInfo> continueWith(Task<List<AvInfo>> task) throws Exception {
                List<AvInfo> filterList = new ArrayList<>();
                List<AvInfo> list = task.getResult();
                // step 0-1
                // filter ignore list.
                if (list != null && list.size() > 0) {
                  for (AvInfo p : list) {
                    if (p != null) {
                      // A package is skipped if either of its signatures is recorded in
                      // ScanHistory.
                      if (!ScanHistory.contains(p.signature) && !ScanHistory.contains(p.altSignature)) {
                        filterList.add(p);
                      }
                    }
                  }
                  return filterList;
                }
                return list;
              }
            })
        .then(
            new Continuation<List<AvInfo>, List<AvInfo>>() {

              @Override
              public List<AvInfo> continueWith(Task<List<AvInfo>> task) throws Exception {
                List<AvInfo> leftList = new ArrayList<>();
                List<AvInfo> list = task.getResult();
                if (list != null && list.size() > 0) {
                  // step 1
                  // rules local simple
                  List<RuleInfo> rules = RuleLoader.load(context, list);
                  for (AvInfo p : list) {
                    RuleInfo rule = findRule(p, rules);
                    if (rule == null) {
                      leftList.add(p);
                      continue;
                    }
                    String sig = rule.virusName;
                    if (StringUtil.isEmpty(sig)) {
                      // A matching rule with no virus name drops the package entirely. It is
                      // neither a result nor passed on to the cloud step.
                      continue;
                    }
                    p.virusName = sig;
                    List<String> tags = new ArrayList<>();
                    if (!StringUtil.isEmpty(rule.tags)) {
                      String[] tagArray = StringUtil.split(rule.tags, ",");
                      if (tagArray != null) {
                        for (String tag : tagArray) {
                          tags.add(tag);
                        }
                      }
                    }
                    p.tags = tags;
                    p.localizedTags = AvTextUtils.localizeList(context, p.tags, ScanConfig.getLocale());

                    // Danger level comes only from the first segment of the virus name, not from
                    // the tags.
                    p.level = AvTextUtils.getDangerLevel(context, AvTextUtils.getFirstSegment(sig));

                    LocalizedText summary = AvTextUtils.buildSummary(context, tags);
                    // Both languages are written after buildSummary, so rule text replaces any
                    // tag-built summary for "en" and "zh_cn".
                    summary.put("en", rule.summaryEn);
                    summary.put("zh_cn", rule.summaryZh);
                    p.summary = summary;

                    addResult(p);

                    if (AvListChecker.this.listener != null && p.isThreat()) {
                      AvListChecker.this.listener.onFound(p);
                    }
                  }
                  return leftList;
                }
                return list;
              }
            })
        .chain(
            new Continuation<List<AvInfo>, Task<List<AvInfo>>>() {

              @Override
              public Task<List<AvInfo>> continueWith(Task<List<AvInfo>> task) throws Exception {
                List<AvInfo> list = task.getResult();
                return queryCloud(list);
              }
            })
        .chain(
            new Continuation<List<AvInfo>, Task<List<AvInfo>>>() {

              @Override
              public Task<List<AvInfo>> continueWith(Task<List<AvInfo>> task) throws Exception {
                List<AvInfo> list = task.getResult();
                return scanLocal(list);
              }
            })
        .finish(
            new Continuation<List<AvInfo>, Void>() {

              @Override
              public Void continueWith(Task<List<AvInfo>> task) throws Exception {

                // Stops the progress timer so it cannot later report the finished scan as expired.
                if (handler != null) {
                  handler.removeMessages(0x1123);
                }

                if (listener != null) {

                  List<AvInfo> list = task.getResult();
                  if (list != null && list.size() > 0) {
                    for (AvInfo p : list) {
                      if (!isDuplicate(p, resultList)) {
                        addResult(p);
                      }
                    }
                  }
                  list = scanAll(listener);

                  for (AvInfo item : list) {
                    PackageManager pm = ContextProvider.getContext().getPackageManager();
                    // Label lookup is only for threats without a name. A lookup failure leaves the
                    // name empty.
                    if (pm != null && item.isThreat() && TextUtils.isEmpty(item.appName)) {
                      try {
                        PackageInfo packageInfo = pm.getPackageInfo(item.packageName, 0);
                        item.appName = pm.getApplicationLabel(packageInfo.applicationInfo).toString();
                      } catch (Exception e) {
                      }
                    }
                  }

                  // The progress timer already reported this scan as expired, or stop already
                  // reported it as cancelled, so no result callback is sent. Only the merging and
                  // label lookups above take effect.
                  if (finished || stopped) {
                    return null;
                  }

                  if (task.isFaulted()) {
                    listener.onFailed(list, task.getError());
                  } else if (task.isCancelled()) {
                    listener.onCancelled(list);
                  } else {
                    listener.onFinished(list, pendingList);
                  }
                }
                return null;
              }
            });
  }

  private void saveScanState(Context context) {
    int scanState = computeScanState(context);
    PrefsHelper.setInt(context, "key_av_phone_state", scanState);
  }

  private void saveFirstScanTime(long time) {
    PrefsHelper.setLong(context, "key_av_first_scan_time", time);
  }

  private long getFirstScanTime() {
    return PrefsHelper.getLong(context, "key_av_first_scan_time", 0);
  }

  private boolean isValidAv(AvInfo info) {
    if (null == info) {
      return false;
    }
    if (info.ignored) {
      return false;
    }
    // Type 1 entries are installed apps. They are valid only while a package of that name
    // (case-insensitive) is installed and the hash of its first signature matches. Every other
    // entry needs an existing file at filePath.
    if (info.type == 1 && !StringUtil.isEmpty(info.packageName) && !StringUtil.isEmpty(info.signature)) {
      List<PackageInfo> packageInfoList = PackageUtil.getAllPackages(context);
      if (packageInfoList != null && packageInfoList.size() > 0) {
        for (PackageInfo packageInfo : packageInfoList) {
          if (null == packageInfo) {
            continue;
          }
          String sig =
              packageInfo.signatures != null && packageInfo.signatures[0] != null
                  ? SignatureHasher.hash(packageInfo.signatures[0].toByteArray())
                  : "";
          if (!TextUtils.isEmpty(packageInfo.packageName)
              && packageInfo.packageName.equalsIgnoreCase(info.packageName)
              && sig.equalsIgnoreCase(info.signature)) {
            return true;
          }
        }
        // Reached only when at least one package was listed and none matched. An empty package
        // list falls through to the final false as well.
        return false;
      }
    } else {
      if (!StringUtil.isEmpty(info.filePath) && new File(info.filePath).exists()) {
        return true;
      }
    }
    return false;
  }

  // state codes: 0 never scanned, 1 no records, 2 all ignored, 3 dangerous,
  // 4 suspicious, 5 safe, 6 last scan older than three days
  private int computeScanState(Context context) {
    int ignoreCount = 0;
    // States: 0 means no scan was ever recorded, 1 means the store is empty.
    if (!PrefsHelper.getBoolean(context, "key_av_has_scanned", false)) {
      return 0;
    }
    AvInfoStore store = new AvInfoStore();
    List<AvInfo> avList = store.load();
    int avCount = avList == null ? 0 : avList.size();
    if (avCount == 0) {
      return 1;
    }
    int dangerCount = 0;
    int warningCount = 0;
    int suspiciousCount = 0;
    for (AvInfo info : avList) {
      ignoreCount += info.ignored ? 1 : 0;
      if (info.level == 1 && !info.ignored) {
        dangerCount++;
      }
      if (info.level == 2 && !info.ignored) {
        warningCount++;
      }
      // Suspicious counts a cloud state of 2 or any positive risk score, regardless of level.
      if (info.cloudState == 2 || info.riskScore > 0) {
        if (!info.ignored) {
          suspiciousCount++;
        }
      }
    }
    long time = System.currentTimeMillis();
    long lastScanTime = ScanHistory.getTime();
    long timeOffset = 3 * 24 * 60 * 60 * 1000L;
    // Order matters: a last scan more than three days old (3 * 24 * 60 * 60 * 1000 = 259,200,000
    // ms) reports 6 even if every entry is ignored or dangerous, so staleness wins over all the
    // checks below.
    if (time - lastScanTime > timeOffset) {
      return 6;
    }
    if (ignoreCount == avCount) {
      // State 2 means every stored entry has been ignored by the user.
      return 2;
    }
    // Dangerous (level 1) takes priority over warning and suspicious, which both give 4.
    if (dangerCount > 0) {
      return 3;
    } else if (warningCount > 0 || suspiciousCount > 0) {
      return 4;
    }
    return 5;
  }

  /**
   * Synchronized because cloud callbacks and engine results add to resultList from other threads.
   * Duplicates and entries that fail isValidAv are silently skipped.
   */
  private synchronized void addResult(AvInfo info) {
    try {
      if (isDuplicate(info, resultList)) {
        return;
      }
      if (isValidAv(info)) {
        resultList.add(info);
      }
    } catch (Exception e) {
    }
  }

  private boolean isDuplicate(AvInfo info, List<AvInfo> resultSet) {
    if (info == null) {
      return false;
    }
    if (resultSet == null || resultSet.size() <= 0) {
      return false;
    }

    if (info.type == 1 && !StringUtil.isEmpty(info.packageName) && !StringUtil.isEmpty(info.signature)) {
      for (AvInfo item : resultSet) {
        if (item != null) {
          // An installed-app entry matches on package name plus either signature. Its altSignature
          // is compared against the other entry's primary signature.
          if (item.type == 1
              && info.packageName.equalsIgnoreCase(item.packageName)
              && (info.signature.equalsIgnoreCase(item.signature)
                  || (!StringUtil.isEmpty(info.altSignature) && info.altSignature.equalsIgnoreCase(item.signature)))) {
            return true;
          }
        }
      }
    } else if (!StringUtil.isEmpty(info.filePath)) {
      for (AvInfo item : resultSet) {
        if (item != null) {
          // Non-package entries match on file path, case-insensitive. An entry with neither a
          // package identity nor a path is never a duplicate.
          if (info.filePath.equalsIgnoreCase(item.filePath)) {
            return true;
          }
        }
      }
    }
    return false;
  }

  private Task<List<AvInfo>> queryCloud(final List<AvInfo> infos) {
    final TaskCompleter<List<AvInfo>> completer = new TaskCompleter<>();
    if (infos == null || infos.size() <= 0) {
      completer.setResult(new ArrayList<AvInfo>());
      return completer.getTask();
    }

    if (!NetworkUtil.isNetworkAvailable(context)) {
      // Offline, every item skips the cloud and goes straight to the local engine with its
      // cloudState unchanged.
      completer.setResult(infos);
      return completer.getTask();
    }
    TimeoutTask timeoutTask = new TimeoutTask();
    timeoutTask.setTimeout(20000L);
    timeoutTask
        .getTask()
        .onTimeout(
            new Runnable() {
              @Override
              public void run() {
                synchronized (lock) {
                  // The timeout, onResult and onError all compete here. Only the first to take the
                  // lock completes the task. Later arrivals are dropped so setResult runs once.
                  if (callbackFired) {
                    return;
                  } else {
                    callbackFired = true;
                  }
                }

                // mark as cloud check failed
                for (AvInfo item : infos) {
                  // On timeout every queried item is marked as cloud-failed (-2) and passed on
                  // whole, so the local engine still scans all of them.
                  item.cloudState = -2;
                }
                completer.setResult(infos);
              }
            });
    CloudCallback callback =
        new CloudCallback() {
          @Override
          public void onResult(List<AvInfo> avInfoList) {
            synchronized (lock) {
              if (callbackFired) {
                return;
              } else {
                callbackFired = true;
              }
            }

            if (avInfoList == null || avInfoList.size() == 0) {
              // An empty cloud reply forwards an empty list, so the local engine step gets nothing
              // to scan.
              completer.setResult(new ArrayList<AvInfo>());
            } else {
              List<AvInfo> localInfoList = new ArrayList<>();
              for (AvInfo item : avInfoList) {
                // Items the cloud classified (cloudState > 0) become results here. All others go
                // on to the local engine scan.
                if (item.cloudState > 0) {
                  addResult(item);
                  if (listener != null && item != null && item.isThreat()) {
                    listener.onFound(item);
                  }
                } else {
                  localInfoList.add(item);
                }
              }
              completer.setResult(localInfoList);

              try {
                Bundle reportData = new Bundle();
                reportData.putInt("request_num_l", infos.size());
                reportData.putInt("matched_num_l", (infos.size() - localInfoList.size()));
                reportData.putDouble(
                    "matched_ratio_d",
                    ((double) (infos.size() - localInfoList.size()) * 1.0 / (double) infos.size()));
                EventTracker.track(67288949, reportData);
              } catch (Exception e) {
              }
            }
          }

          @Override
          public void onError(Exception e) {
            synchronized (lock) {
              if (callbackFired) {
                return;
              } else {
                callbackFired = true;
              }
            }

            // mark as cloud check failed
            for (AvInfo item : infos) {
              item.cloudState = -2;
            }
            completer.setResult(infos);
          }

          @Override
          public void onComplete() {}
        };

    Task.run(
        new Callable<Void>() {
          @Override
          public Void call() throws Exception {
            callbackFired = false;
            CloudChecker checker = new CloudChecker();
            checker.check(context, infos, callback);
            return null;
          }
        });

    return completer.getTask();
  }

  public List<AvInfo> sortList(List<AvInfo> list) {
    if (list == null || list.size() == 0) {
      return list;
    }
    try {
      // Sorts in place and returns the same list. A comparator exception is swallowed.
      Collections.sort(list, new AvInfoComparator());
    } catch (Exception e) {
    }
    return list;
  }

  private Task<List<AvInfo>> scanLocal(final List<AvInfo> infos) {
    final TaskCompleter<List<AvInfo>> completer = new TaskCompleter<>();
    if (infos == null || infos.size() <= 0) {
      completer.setResult(new ArrayList<AvInfo>());
      return completer.getTask();
    }

    Set<String> existed = new HashSet<>();
    for (AvInfo item : infos) {
      existed.add(item.packageName);
    }

    List<AvInfo> existList = new ArrayList<>();
    existList.addAll(infos);

    boolean useLocal = ConfigPrefs.getInt(context, "key_need_local", 1) != 0;
    if (!useLocal) {
      // With local scanning switched off, every remaining item goes to the finish step unchanged,
      // where addResult keeps only valid, non-duplicate ones.
      completer.setResult(existList);
      return completer.getTask();
    }

    AvLibInitializer.init(context);

    // return raw engine data
    final List<AvInfo> foundList = new ArrayList<>();

    EngineListener engineListener =
        new EngineListener() {
          @Override
          public void onFinished() {
            if (foundList != null && foundList.size() > 0) {
              List<AvInfo> list = new ArrayList<>();
              list.addAll(foundList);
              collectPending(infos, foundList);
            }
            // Only items the engine reported go forward. Error and cancel also complete with
            // whatever was found so far, so the pipeline always reaches the finish step.
            completer.setResult(foundList);
          }

          @Override
          public void onProgress(int progress) {}

          @Override
          public void onFound(AvInfo info) {
            foundList.add(info);

            if (listener != null && info.isThreat()) {
              listener.onFound(info);
            }
          }

          @Override
          public void onStatus(String status, String msg) {}

          @Override
          public void onError(Exception e) {
            completer.setResult(foundList);
          }

          @Override
          public void onCancelled() {
            completer.setResult(foundList);
          }

          @Override
          public void onStart() {}
        };
    Task.run(
        new Callable<Void>() {
          @Override
          public Void call() throws Exception {
            EngineScanner.scan(infos, engineListener);
            return null;
          }
        });

    return completer.getTask();
  }

  private void collectPending(List<AvInfo> cloudList, List<AvInfo> engineList) {
    if (cloudList == null || cloudList.size() <= 0) {
      return;
    }
    if (engineList == null || engineList.size() <= 0) {
      return;
    }

    // Replaced only when both lists are non-empty. Otherwise the empty list created at scan start
    // is what onFinished receives.
    pendingList = new ArrayList<>();

    IgnoreStore ignoreStore = new IgnoreStore();
    for (AvInfo info : engineList) {
      if (!StringUtil.isEmpty(info.virusName) && info.level > 0) {
        AvInfo match = findMatch(info, cloudList);
        // Pending means the engine flagged it (virus name, level > 0), the cloud returned no
        // verdict for the same item (cloudState 0), and the user has not ignored it.
        if (match != null && match.cloudState == 0 && !ignoreStore.contains(info)) {
          pendingList.add(info);
        }
      }
    }
  }

  private AvInfo findMatch(AvInfo p, List<AvInfo> avInfoList) {
    if (p == null || avInfoList == null || avInfoList.size() <= 0) {
      return null;
    }

    if (!StringUtil.isEmpty(p.packageName) && !StringUtil.isEmpty(p.signature)) {
      for (AvInfo item : avInfoList) {
        if (item != null) {
          if (p.packageName.equalsIgnoreCase(item.packageName)
              && (p.signature.equalsIgnoreCase(item.signature)
                  || (!StringUtil.isEmpty(p.altSignature) && p.altSignature.equalsIgnoreCase(item.signature)))) {
            return item;
          }
        }
      }
    } else if (!StringUtil.isEmpty(p.hash)) {
      for (AvInfo item : avInfoList) {
        if (item != null) {
          if (p.hash.equalsIgnoreCase(item.hash)) {
            return item;
          }
        }
      }
    }
    return null;
  }

  private RuleInfo findRule(AvInfo p, List<RuleInfo> rules) {
    if (p == null || rules == null || rules.size() <= 0) {
      return null;
    }
    for (RuleInfo rule : rules) {
      // Rules match only on file hash, case-insensitive, and the first match wins. Packages
      // without a hash never match.
      if (!StringUtil.isEmpty(p.hash) && p.hash.equalsIgnoreCase(rule.hash)) {
        return rule;
      }
    }
    return null;
  }
}
