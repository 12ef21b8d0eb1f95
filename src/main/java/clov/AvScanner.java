package clov;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dranetix.av.lib.bean.AvInfo;
import com.miletix.filesgo.App;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The scan pages' entry to the antivirus: runs AntivirusScanner over the installed packages and the
 * storage, passes its events on to the registered listeners and keeps the last outcome.
 */
public class AvScanner {

    private static final List<AvScanListener> listeners = new CopyOnWriteArrayList<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static AntivirusScanner scanner;

    public static synchronized void startScan(AvScanListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (scanner != null) {
            scanner.stop();
        }
        final String dbVersion = AvDbManager.getDbVersion();
        scanner = new AntivirusScanner(App.app);
        scanner.scan(new ScanListener() {
            @Override
            public void onScanStart() {
                for (AvScanListener l : listeners) {
                    l.onScanStart();
                }
            }

            @Override
            public void onProgress(int progress) {
                for (AvScanListener l : listeners) {
                    l.onProgress(progress);
                }
            }

            @Override
            public void onScanning(AvInfo info, String path) {
            }

            @Override
            public void onThreatFound(AvInfo info) {
                AvScanManager.getInstance().onThreatFound();
                for (AvScanListener l : listeners) {
                    l.onThreatFound(info);
                }
            }

            @Override
            public void onScanFinished(List<AvInfo> malwares, List<AvInfo> suggestions) {
                saveOutcome(malwares, true);
                String latest = AvDbManager.getDbVersion();
                for (AvScanListener l : listeners) {
                    if (!latest.equals(dbVersion)) {
                        l.onVersionChanged(dbVersion, latest);
                    }
                    l.onSuccess(malwares);
                }
            }

            @Override
            public void onScanCancelled(List<AvInfo> malwares) {
                saveOutcome(malwares, false);
                for (AvScanListener l : listeners) {
                    l.onCancel(malwares);
                }
            }

            @Override
            public void onScanError(List<AvInfo> malwares, Exception e) {
                saveOutcome(malwares, false);
                for (AvScanListener l : listeners) {
                    l.onError(malwares, e);
                }
            }
        });
    }

    private static void saveOutcome(List<AvInfo> malwares, boolean completed) {
        lastResult = malwares;
        if (completed) {
            new AvInfoStore().save(malwares);
            SceneNotifier.sendDangerousCount(App.app, malwares == null ? 0 : malwares.size());
        }
        PrefsHelper2.putInt(App.app, "key_av_last_threat_count", malwares == null ? 0 : malwares.size());
        PrefsHelper2.putBoolean(App.app, "key_av_last_scan_completed", completed);
    }

    private static List<AvInfo> lastResult;

    /**
     * The threats of the last scan that reported, or null before any.
     */
    public static List<AvInfo> getLastResult() {
        return lastResult;
    }

    /**
     * The scanner reports nothing after stop; the listeners hear onScanStopped.
     */
    public static synchronized void stopScan() {
        if (scanner != null) {
            scanner.stop();
            scanner = null;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (AvScanListener l : listeners) {
                        l.onScanStopped();
                    }
                }
            });
        }
    }

    /**
     * A full scan also checks the system apps; the fast scan checks the user's apps only.
     */
    public static void setIncludeSystemApps(Context context, boolean include) {
        ConfigPrefs.putInt(context, "key_ignore_system_app", include ? 0 : 1);
    }

    public static void removeListener(AvScanListener listener) {
        listeners.remove(listener);
    }

    /**
     * The disclaimer is shown until the user has accepted it.
     */
    public static boolean needDisclaimer(Context context) {
        return !PrefsHelper2.getBoolean(context, "key_av_disclaimer_accepted", false);
    }

    public static void acceptDisclaimer(Context context) {
        PrefsHelper2.putBoolean(context, "key_av_disclaimer_accepted", true);
    }

    /**
     * The phone state AntivirusScanner stored after its last finished scan: 0 never scanned, 1 no
     * records, 2 safe, 3 high, 4 medium, 5 low risk; 6 once that scan is older than 3 days.
     */
    public static int getLastScanState(Context context) {
        int state = PrefsHelper2.getInt(context, "key_av_phone_state", 0);
        if (state > 1 && System.currentTimeMillis() - ScanHistory.getLastScanTime() > 3 * 24 * 60 * 60 * 1000L) {
            return 6;
        }
        return state;
    }

    public static int getLastThreatCount(Context context) {
        return PrefsHelper2.getInt(context, "key_av_last_threat_count", 0);
    }

    public static boolean isLastScanCompleted(Context context) {
        return PrefsHelper2.getBoolean(context, "key_av_last_scan_completed", false);
    }

    /**
     * Text left on the clipboard can be read by any app.
     */
    public static boolean hasPrivacyRisk(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null || !cm.hasPrimaryClip()) {
            return false;
        }
        ClipData clip = cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return false;
        }
        CharSequence text = clip.getItemAt(0).getText();
        return text != null && text.toString().trim().length() > 0;
    }

    public static boolean isDbAvailable(Context context) {
        return AvDbManager.getDbVersion().length() > 0;
    }

    public static String getDbVersion() {
        return AvDbManager.getDbVersion();
    }

    public static long getDbUpdateTime() {
        return AvDbManager.getDbUpdateTime();
    }
}
