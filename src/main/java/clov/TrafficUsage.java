/*
 * Reports internal storage use as a two-element array of used bytes and total bytes. Both values
 * are zero when no suitable volume is found.
 */
package clov;

import android.content.Context;
import android.os.Build;

import java.util.List;

/**
 * 存储容量查询工具类
 */
public class TrafficUsage {

    // 返回 {总容量减去可用容量, 总容量}
    public static long[] queryTraffic(Context context) {
        List<ScanTargets.Volume> mountList = ScanTargets.listVolumes(context);
        long totalTx = 0L;
        long totalRx;

        if (mountList != null && !mountList.isEmpty()) {
            totalRx = 0L;
            for (ScanTargets.Volume mountPath : mountList) {
                // Only type 1 volumes feed the result, and each such pass reads the primary volume
                // afresh rather than using the listed entry.
                if (mountPath.type == 1) {
                    ScanTargets.Volume internalPath = null;
                    // A failure here is ignored and keeps the totals from any earlier pass, which
                    // are zero at first.
                    try {
                        internalPath = ScanTargets.getPrimaryVolume(context);
                    } catch (Exception e) {
                    }
                    if (internalPath != null && internalPath.space != null) {
                        String mountPoint = internalPath.path;

                        // Android 8.0 (SDK 26) 以下由容量值换算总量
                        totalRx = Build.VERSION.SDK_INT < 26
                                ? PathDisplayFormatter.roundTotalSize(internalPath.space.totalBytes)
                                : PathDisplayFormatter.sizeOf(context);

                        // Used space is total minus free: a 64,000,000,000-byte total with
                        // 20,000,000,000 free gives {44,000,000,000, 64,000,000,000}.
                        totalTx = totalRx - internalPath.space.freeBytes;
                    }
                }

                if (mountPath.type == 2) {
                    String extPath = mountPath.path;
                    StorageSpace.Info space = mountPath.space;
                    long txR = space.totalBytes;
                    long rxR = space.freeBytes;
                }
            }
        } else {
            totalRx = 0L;
        }

        return new long[]{totalTx, totalRx};
    }
}
