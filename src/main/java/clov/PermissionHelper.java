package clov;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

/**
 * Whether the app may read app usage (usage access), which the app manager needs for last-used
 * times.
 */
public class PermissionHelper {

    public static boolean isGranted(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return false;
        }
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }
}
