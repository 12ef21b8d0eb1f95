package clean;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.zenlenix.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The app processes running now, other than this app's own, with the memory each one holds.
 */
public class ProcessScanner {

    public static List<CacheItem> scan(Context context, List<StorageUtils.StorageInfo> paths, ScanProgressCallback callback) {
        List<CacheItem> items = new ArrayList<>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return items;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pkgList == null || process.pkgList.length == 0
                    || context.getPackageName().equals(process.pkgList[0])) {
                continue;
            }
            CacheItem item = new CacheItem();
            item.type = 6;
            item.packageName = process.pkgList[0];
            item.key = item.packageName;
            item.usePath = false;
            Debug.MemoryInfo[] memory = am.getProcessMemoryInfo(new int[]{process.pid});
            if (memory != null && memory.length > 0) {
                item.size = memory[0].getTotalPss() * 1024L;
            }
            items.add(item);
            if (callback != null) {
                callback.onProgress(item.packageName, item.size, 104, item.packageName, 0);
            }
        }
        return items;
    }
}
