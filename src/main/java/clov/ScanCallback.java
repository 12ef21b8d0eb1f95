package clov;

import com.dranetix.av.lib.bean.AvInfo;

/**
 * Result of one real-time scan of AvDbManager.scanApp / scanFile.
 */
public interface ScanCallback {
    void onScanResult(AvInfo info);

    void onScanError(Throwable throwable);

    void onScanMessage(String code, String msg);
}
