package clov;

import com.dranetix.av.lib.bean.AvInfo;

import java.util.List;

/**
 * Callbacks of a scan started through AvScanner.
 */
public interface AvScanListener {
    void onScanStart();

    void onProgress(int progress);

    void onSuccess(List<AvInfo> result);

    void onCancel(List<AvInfo> partialResult);

    void onError(List<AvInfo> partialResult, Throwable e);

    void onThreatFound(AvInfo pkgInfo);

    void onScanStopped();

    void onVersionChanged(String previousVersionName, String latestVersionName);
}
