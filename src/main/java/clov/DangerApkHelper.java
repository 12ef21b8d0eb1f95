package clov;

import android.content.Context;

import com.dranetix.av.lib.bean.AvInfo;

import java.io.File;
import java.util.List;

/** Dangerous APK files the last antivirus scan found that are still on the storage. */
public class DangerApkHelper {

    public static int getDangerApkCount(Context context) {
        List<AvInfo> threats = AvScanner.getLastResult();
        int count = 0;
        if (threats != null) {
            for (AvInfo info : threats) {
                if (info.sourceType == AvInfo.SOURCE_FILE && !info.ignored && info.path != null && new File(info.path).exists()) {
                    count++;
                }
            }
        }
        return count;
    }
}
