/*
 * Drains a scan queue on a worker thread and turns each queued package name or file path into an
 * AvInfo result for a listener. runScanLoop keeps taking items until the queue returns null or
 * throws, a StopTarget arrives, an item fails, or cancel() sets the flag; SkipTarget items are
 * passed over. Each item is built into an AvInfo and dropped when both its package name and file
 * path are blank, or its hash is blank. A known signature hash in ScanHistory answers without a
 * scan. Otherwise a ScanCache entry with matching versions is reused, or AVLEngine.Scan runs when
 * ScanSettings.mode is 0.
 */
package clov;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.avl.engine.AVLAppInfo;
import com.avl.engine.AVLEngine;
import com.dranetix.av.lib.bean.AvInfo;
import com.dranetix.av.lib.bean.ScanTarget;
import com.dranetix.av.lib.bean.SkipTarget;
import com.dranetix.av.lib.bean.StopTarget;
import com.dranetix.av.lib.helper.AvAppHolder;
import com.dranetix.av.lib.helper.ScanQueue;

import java.util.concurrent.Callable;

public class AvInfoTask implements Callable {

    private static String TAG = "AvInfoTask";

    private Context context;
    private ScanQueue<ScanTarget> queue;
    /**
     * Gets onItem before each item is processed and onResult for each produced result; both calls
     * are skipped once cancelled is set.
     */
    private ScanListener listener;

    /**
     * Read at the top of each loop pass and before each listener call, so a blocking queue.take()
     * or a running engine scan finishes before cancellation takes effect.
     */
    private boolean cancelled;

    /**
     * 扫描任务执行过程中是否遇到了错误，如出现错误，扫描循环结束
     */
    private boolean failed;

    /**
     * Completed with null once the loop has ended.
     */
    private TaskCompleter callback;
    /**
     * Created on first use, either in the signature-history branch or in findCachedInfo; the
     * engine branch saves to it only after findCachedInfo has run, so it is non-null there.
     */
    private ScanCache cacheStore;

    @Override
    public Object call() throws Exception {
        // Always returns null, because runScanLoop returns Void.
        return runScanLoop();
    }

    public void cancel() {
        this.cancelled = true;
    }

    public Void runScanLoop() throws Exception {
        while (!cancelled && !failed) {
            ScanTarget item = null;
            try {
                // A null from the queue ends the loop without an error, while an exception marks
                // the task failed.
                item = queue.take();
                if (item == null) {
                    break; // 队列返回空，停止扫描
                }

            } catch (Exception e) {
                failed = true;
                break;
            }
            if (item instanceof SkipTarget) {
                // 忽略该对象，继续取下一个
            } else if (item instanceof StopTarget) {
                // 停止信号
                failed = true;
                // A StopTarget ends the loop through the same failed flag as an error, so the
                // completion callback still runs afterwards.
                break;
            } else {
                if (!cancelled && listener != null) {
                    listener.onItem(item);
                }
                try {
                    AvInfo avInfo = new AvInfo();
                    // Initialisation errors are swallowed, and a scan type with no case leaves
                    // avInfo empty; in both cases the blank checks below skip the item.
                    switch (item.scanType) {
                        case CHECK_PACKAGE:
                            try {
                                avInfo.initFromPackage(PackageUtil.getPackageInfo(AvAppHolder
                                        .get(), item.target));
                            } catch (Exception e) {
                            }
                            break;
                        case CHECK_FILE:
                            try {
                                avInfo.initFromFile(item.target);
                            } catch (Exception e) {
                            }
                    }
                    //包名和文件名都为空，直接跳过
                    if (StringUtil.isBlank(avInfo.packageName) && StringUtil.isBlank(avInfo.filePath)) continue;
                    if (StringUtil.isBlank(avInfo.hash)) continue;
                    AvInfo ret = null;

                    AVLAppInfo info = null;
                    // 签名命中记录时不再调用引擎扫描
                    if ((!StringUtil.isBlank(avInfo.signatureHash) && ScanHistory.isKnown(avInfo.signatureHash)) || (!StringUtil.isBlank(avInfo.signatureCharsHash) && ScanHistory.isKnown(avInfo.signatureCharsHash))) {
                        // A known signature skips the engine, so the result is built with no virus
                        // name and gets no family, category or summary fields.
                        ret = populateInfo(new AvInfo(), null, avInfo.packageName, avInfo.appName, avInfo.filePath);
                        try {
                            if (cacheStore == null) {
                                cacheStore = new ScanCache();
                            }
                            cacheStore.save(ret);
                        } catch (Exception e) {
                        }
                    } else {
                        // A cache hit needs matching database and engine versions; on a hit the
                        // engine is not called and nothing new is saved.
                        ret = findCachedInfo(avInfo);
                        if (ret == null) {
                            //判断引擎的扫描模式
                            if (ScanSettings.mode == 0) {
                                if (item.scanType == ScanTarget.Type.CHECK_PACKAGE) {
                                    info = AVLEngine.Scan(context, avInfo.packageName);
                                } else {
                                    info = AVLEngine.Scan(avInfo.filePath);
                                }
                            }
                            // The engine result is used only when it names a package or a path;
                            // otherwise the item yields nothing.
                            if (info != null && !(StringUtil.isBlank(info.getPackageName()) && StringUtil.isBlank(info.getPath()))) {
                                ret = populateInfo(new AvInfo(), info.getVirusName(), info.getPackageName(), info.getAppName(), info.getPath());
                                try {
                                    cacheStore.save(ret);
                                } catch (Exception e) {
                                }
                            } else {
                                //引擎没有扫描结果，缓存中也没找到
                                continue;
                            }
                        }
                    }

                    if (!cancelled && ret != null && listener != null) {
                        listener.onResult(ret);
                    }
                } catch (Exception e) {
                    // Any other failure while handling one item ends the whole loop after that
                    // item.
                    failed = true;
                }
            }
        }

        // Runs after the loop exits by break or by its flags, whether the exit came from
        // cancellation, a stop signal or a failure.
        if (callback != null) {
            callback.complete(null);
        }
        return null;
    }

    /**
     * Fills the identity fields, sets api to "avl" and state to -1, and stamps the current
     * versions and time. It then loads PackageInfo by package name for an external path that has a
     * package name, or from the archive for an app file. It uses that PackageInfo for install
     * times, version, system flag, signature hashes and the missing path or label. It then adds
     * file size and hashes, and adds virus details only when a virus name is given.
     */
    private AvInfo populateInfo(AvInfo info, String virusName, String
            packageName, String appName, String filePath) {
        if (info == null) {
            info = new AvInfo();
        }
        info.packageName = packageName;
        info.appName = appName;
        info.filePath = filePath;
        info.api = "avl";
        info.state = -1;
        // Each version getter reads ConfigPrefs again, so both are "" when the local engine is
        // switched off.
        info.virusDbVersion = getVirusDbVersion();
        info.engineVersion = getEngineVersion();
        info.scanTime = System.currentTimeMillis();

        PackageInfo pkgInfo = null;
        if (PackageUtil.isExternalPath(filePath) && !StringUtil.isBlank(info.packageName)) {
            info.external = 1;
            info.installed = PackageUtil.isInstalledApp(context, filePath) ?
                    1 : 0;
            pkgInfo = PackageUtil.getPackageInfo(context, info.packageName);
        } else {
            info.external = 0;
            if (!StringUtil.isBlank(filePath) && PackageUtil.isAppFile(filePath)) {
                pkgInfo = PackageUtil.getPackageInfoForPath(context, filePath);
            }
        }
        if (pkgInfo != null) {
            info.firstInstallTime = pkgInfo.firstInstallTime;
            info.lastUpdateTime = pkgInfo.lastUpdateTime;
            info.versionCode = pkgInfo.versionCode;
            info.versionName = pkgInfo.versionName;
            info.system = PackageUtil.isSystemPackage(pkgInfo) ? 1 : 0;
            // Only the first signature is hashed, once over its bytes and once over its character
            // string.
            if (pkgInfo.signatures != null && pkgInfo.signatures[0] != null) {
                info.signatureHash = SignatureHasher.hashBytes(pkgInfo.signatures[0]
                        .toByteArray());
                info.signatureCharsHash = SignatureHasher.hashChars(pkgInfo.signatures[0]
                        .toCharsString());
            }
            if (StringUtil.isBlank(info.filePath)) {
                // apkPath
                info.filePath = pkgInfo.applicationInfo.publicSourceDir;
            }
            if (StringUtil.isBlank(info.appName)) {
                // appName
                try {
                    info.appName = AvAppHolder.get().getPackageManager()
                            .getApplicationLabel(pkgInfo.applicationInfo)
                            .toString();
                } catch (Exception e) {
                }
            }
        }

        // 文件信息
        if (!StringUtil.isBlank(info.filePath)) {
            // The size is -1 when the path is not an existing regular file, as set by
            // FileUtils.getFileSize.
            info.fileSize = FileUtils.getFileSize(info.filePath);
            info.fileHash = PackageUtil.getFileHash(info.filePath);
            if (StringUtil.isBlank(info.hash)) {
                // The fallback hash is computed from the filePath argument, and only when no hash
                // is set yet.
                info.hash = PackageUtil.getHashOf(AvAppHolder.get(), filePath);
            }
        }
        // 病毒信息
        if (!StringUtil.isBlank(virusName)) {
            info.family = VirusNameUtils.getFamily(virusName);
            info.category = VirusNameUtils.getCategory(virusName);
            // The category is passed as the behavior code, so a category without a mapping gives
            // "".
            info.behaviorText = AvTextUtils.localizeBehavior(context, info.category,
                    ScanConfig.getLanguageKey());
            info.summary = AvTextUtils.buildSummary(context,
                    VirusNameUtils.getVendor(virusName));
            info.localizedName = VirusNameUtils.getLocalizedName(context, virusName);
        }

        return info;
    }

    /**
     * Returns "" when key_need_local is 0 (default 1) or when the engine call throws;
     * findCachedInfo compares cached entries against this value.
     */
    public String getVirusDbVersion() {
        // 不需要本地引擎时没有病毒库版本号
        int type = ConfigPrefs.getInt(context, "key_need_local", 1);
        if (type == 0) {
            return "";
        }
        try {
            return AVLEngine.GetVirusDatabaseVersion();
        } catch (Exception e) {
        }
        return "";
    }

    public String getEngineVersion() {
        // 不需要本地引擎时没有引擎版本号
        int type = ConfigPrefs.getInt(context, "key_need_local", 1);
        if (type == 0) {
            return "";
        }
        try {
            return AVLEngine.GetEngineVersion();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 从离线扫描缓存中获取扫描信息对象，缓存数据有效
     *
     * @param avInfo 扫描得到的扫描信息对象
     * @return 如果缓存中存在相同的扫描信息且有效则返回该扫描对象，否则返回空对象
     */
    private AvInfo findCachedInfo(AvInfo avInfo) {
        if (avInfo == null) return null;

        // The lookup key comes from the freshly built AvInfo, so a cache entry for the same
        // package or file can be found before any engine call.
        String key = avInfo.getKey();
        if (cacheStore == null) {
            cacheStore = new ScanCache();
        }
        AvInfo ret = cacheStore.find(key);
        // Entries missing either version are treated as misses. Versions are compared ignoring
        // case: cached "V1"/"e2" matches current "v1"/"e2", but a current version of "" never
        // matches.
        if (ret != null && !StringUtil.isBlank(ret.virusDbVersion) && !StringUtil
                .isBlank(ret.engineVersion)) {
            // 病毒库和引擎版本都一致时返回缓存，否则返回null
            return ret.virusDbVersion.equalsIgnoreCase(getVirusDbVersion()) && ret.engineVersion
                    .equalsIgnoreCase(getEngineVersion()) ? ret : null;
        }
        return null;
    }

}
