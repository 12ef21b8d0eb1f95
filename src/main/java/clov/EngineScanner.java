package clov;

import android.content.Context;

import com.avl.engine.AVLAppInfo;
import com.avl.engine.AVLEngine;
import com.dranetix.av.lib.bean.AvInfo;

import java.util.List;

/**
 * Runs the local engine over scan items: each one its virus database names becomes a threat.
 */
public class EngineScanner {

    private static Context appContext;
    private static volatile boolean stopped;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        AVLEngine.Init(appContext);
    }

    public static void stop() {
        stopped = true;
    }

    public static void scan(List<AvInfo> items, EngineListener listener) {
        stopped = false;
        listener.onStart();
        try {
            for (int i = 0; i < items.size(); i++) {
                if (stopped) {
                    listener.onCancel();
                    return;
                }
                AvInfo item = items.get(i);
                listener.onScanning(item.path, item.packageName);
                AVLAppInfo found = AVLEngine.Scan(item.path);
                if (found != null && !StringUtil.isEmpty(found.getVirusName())) {
                    item.virusName = found.getVirusName();
                    item.riskLevel = AvTextUtils.getDangerLevel(appContext, AvTextUtils.getFirstSegment(item.virusName));
                    listener.onThreatFound(item);
                }
                listener.onProgress((i + 1) * 100 / items.size());
            }
            listener.onComplete();
        } catch (Exception e) {
            listener.onError(e);
        }
    }
}
