/*
 * STAND-IN for the PowerGem keep-alive library (shipped inside the maker's okhttp3 package and
 * served by no registry). The library keeps the app alive through helper processes watching each
 * other; that device-level work is not rebuilt here. This stand-in keeps the named helper
 * processes, tells whether the current process is one of them, and records that work was asked
 * for, so that clov.ProcessKeepAlive runs.
 */
package okhttp3.internal.platform;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class PowerGem {
    private static final PowerGem INSTANCE = new PowerGem();
    private static final List<String> gemProcesses = new ArrayList<>();
    private boolean working;

    public static PowerGem getInstance() {
        return INSTANCE;
    }

    /** packageName and the suffixes of the helper processes ("packageName:suffix"). */
    public static void initParam(String packageName, String... processSuffixes) {
        gemProcesses.clear();
        for (String suffix : processSuffixes) {
            gemProcesses.add(packageName + ":" + suffix);
        }
    }

    public void startWork(Application application) {
        if (!working) {
            working = true;
            Log.i("PowerGem", "keep-alive requested for " + application.getPackageName() + " (stand-in: no helper processes)");
        }
    }

    /** The current process is one of the helper processes named in initParam. */
    public static boolean isGemProcess() {
        return gemProcesses.contains(currentProcessName());
    }

    private static String currentProcessName() {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buffer = new byte[256];
            int length = in.read(buffer);
            int end = 0;
            while (end < length && buffer[end] != 0) {
                end++;
            }
            return new String(buffer, 0, end);
        } catch (Exception e) {
            return "";
        }
    }
}
