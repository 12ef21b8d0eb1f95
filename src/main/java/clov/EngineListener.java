package clov;

import com.dranetix.av.lib.bean.AvInfo;

/**
 * Events of an EngineScanner run.
 */
public interface EngineListener {
    void onStart();

    void onProgress(int percent);

    void onScanning(String path, String msg);

    void onThreatFound(AvInfo file);

    void onComplete();

    void onCancel();

    void onError(Exception e);
}
