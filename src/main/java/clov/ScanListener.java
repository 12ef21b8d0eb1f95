package clov;

import com.dranetix.av.lib.bean.AvInfo;

import java.util.List;

/**
 * Events of an AntivirusScanner scan.
 */
public interface ScanListener {
    void onScanStart();

    void onProgress(int progress);

    void onScanning(AvInfo info, String path);

    void onThreatFound(AvInfo info);

    void onScanFinished(List<AvInfo> malwares, List<AvInfo> suggestions);

    void onScanCancelled(List<AvInfo> malwares);

    void onScanError(List<AvInfo> malwares, Exception e);
}
