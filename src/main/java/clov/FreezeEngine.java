package clov;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.List;
import java.util.Map;

/**
 * Stops apps for the battery saver. With automatic freezing and the accessibility service
 * running, each app's settings page is opened in turn and the service presses "Force stop" and
 * confirms; otherwise the apps' background processes are killed.
 */
public class FreezeEngine {
    /** An app whose page gives no force stop within this time counts as an error. */
    private static final long STEP_TIMEOUT_MS = 6000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable timeout;

    public FreezeEngine(Context context) {
        this.context = context.getApplicationContext();
    }

    public void start(Context context, List<String> packages, FreezeCallback callback) {
        FreezeManager.Task task = new FreezeManager.Task(this, packages, callback);
        FreezeManager.setCurrent(task);
        callback.onStart(task, task.errors);
        if (callback.autoFreeze && FreezeChecker.canFreeze(context) && AccessibilityHelper.isServiceConnected()) {
            next(task);
            return;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (int i = 0; i < packages.size(); i++) {
            String pkg = packages.get(i);
            callback.onProgress(pkg, i + 1, packages.size(), task.errors);
            am.killBackgroundProcesses(pkg);
            callback.onAppFrozen(pkg);
        }
        end(task);
        callback.onFinish();
    }

    /** Opens the settings page of the next app, or ends the run after the last. */
    void next(final FreezeManager.Task task) {
        handler.removeCallbacks(timeout);
        task.index++;
        task.stage = 0;
        final String pkg = task.currentPackage();
        if (pkg == null) {
            end(task);
            task.callback.onFinish();
            return;
        }
        task.callback.onProgress(pkg, task.index + 1, task.packages.size(), task.errors);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", pkg, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
        timeout = new Runnable() {
            @Override
            public void run() {
                task.errors.add(pkg);
                next(task);
            }
        };
        handler.postDelayed(timeout, STEP_TIMEOUT_MS);
    }

    /** The service stopped the current app (or found it stopped already). */
    void onStopped(FreezeManager.Task task) {
        task.callback.onAppFrozen(task.currentPackage());
        next(task);
    }

    /** The service went away in the middle of the run. */
    void cancel(FreezeManager.Task task, boolean unMount) {
        end(task);
        task.callback.onCancel(task.currentPackage(), Math.max(task.index, 0), task.packages.size(), task.errors, unMount);
    }

    private void end(FreezeManager.Task task) {
        handler.removeCallbacks(timeout);
        if (FreezeManager.getCurrent() == task) {
            FreezeManager.setCurrent(null);
        }
        task.callback.onDismiss();
    }

    /**
     * Hears how a run goes. The base keeps the run's totals: the apps stopped and the battery
     * minutes they give back (from the saved-time map).
     */
    public abstract static class FreezeCallback {
        protected final Context context;
        protected FreezeManager.Task task;
        protected int frozenCount;
        protected int savedMinutes;
        private Map<String, Integer> savedTimeMap;
        boolean autoFreeze;

        public FreezeCallback(Context context) {
            this.context = context;
        }

        public void setSavedTimeMap(Map<String, Integer> savedTimeMap) {
            this.savedTimeMap = savedTimeMap;
        }

        /** true: stop each app through the accessibility service; false: kill background processes. */
        public void setAutoFreeze(boolean autoFreeze) {
            this.autoFreeze = autoFreeze;
        }

        public void onStart(FreezeManager.Task trigger, List<String> errors) {
            task = trigger;
            frozenCount = 0;
            savedMinutes = 0;
        }

        public void onProgress(String from, int count, int total, List<String> errors) {
            EventTracker.logEvent("Freeze", "progress", count + "/" + total);
        }

        public void onAppFrozen(String from) {
            frozenCount++;
            if (savedTimeMap != null && savedTimeMap.get(from) != null) {
                savedMinutes += savedTimeMap.get(from);
            }
        }

        public void onFinish() {
            EventTracker.logEvent("Freeze", "finish", String.valueOf(frozenCount));
        }

        public void onCancel(String from, int count, int total, List<String> errors, boolean unMount) {
            EventTracker.logEvent("Freeze", "cancel", count + "/" + total);
        }

        /** The run is over, finished or cancelled. */
        public void onDismiss() {
            task = null;
        }
    }
}
