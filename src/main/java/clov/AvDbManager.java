package clov;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.avl.engine.AVLAppInfo;
import com.avl.engine.AVLEngine;
import com.dranetix.av.lib.bean.AvInfo;
import com.dranetix.av.lib.bean.UpdateInfo;
import com.dranetix.av.lib.helper.AvLibInitializer;
import com.dranetix.av.ui.activity.AntiVirusSettingsActivity;
import com.miletix.filesgo.App;
import com.renbetor.studio.cleaner.R;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The virus database of the engine: version check and download from the update server that the
 * string av_db_update_url names ("/version" answers {"version", "size"}, "/db" the database), and
 * the real-time scans of single apps and files.
 */
public class AvDbManager {

    private static final String LAST_UPDATE_KEY = "key_last_update_av_db_time";
    private static final ExecutorService updateExecutor = Executors.newSingleThreadExecutor();
    private static final ExecutorService scanExecutor = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final AtomicBoolean scanning = new AtomicBoolean();
    private static final AtomicBoolean downloading = new AtomicBoolean();

    private static Context context() {
        AvLibInitializer.init(App.app);
        return App.app;
    }

    private static String serverUrl() {
        return context().getString(R.string.av_db_update_url);
    }

    /**
     * The installed database's version, "" before any.
     */
    public static String getDbVersion() {
        context();
        return AVLEngine.GetVirusDatabaseVersion();
    }

    public static long getDbUpdateTime() {
        return PrefsHelper2.getLong(App.app, LAST_UPDATE_KEY, 0L);
    }

    public static void checkDbVersion(final DbUpdateListener listener) {
        updateExecutor.execute(new Runnable() {
            @Override
            public void run() {
                UpdateInfo info = new UpdateInfo();
                info.currentVersion = getDbVersion();
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(serverUrl() + "/version").openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                        listener.onError(-2);
                        return;
                    }
                    JSONObject json = new JSONObject(readAll(conn.getInputStream()));
                    info.newVersion = json.getString("version");
                    info.size = json.optLong("size");
                    int cmp = compareVersions(info.newVersion, info.currentVersion);
                    if (cmp < 0) {
                        listener.onError(-1);
                        return;
                    }
                    info.status = cmp > 0 ? 1 : 0;
                    if (info.status == 1) {
                        SceneNotifier.sendNewVirus(context());
                    }
                } catch (Exception e) {
                    info.status = -1;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    listener.onFinish();
                }
                listener.onSuccess(info);
            }
        });
    }

    /**
     * Downloads the database, then installs it in the engine and keeps the time.
     */
    public static void startDownload(final DownloadListener listener) {
        updateExecutor.execute(new Runnable() {
            @Override
            public void run() {
                downloading.set(true);
                HttpURLConnection conn = null;
                File dir = AVLEngine.getDatabaseDir(context());
                File tmp = new File(dir, AVLEngine.DB_FILE + ".tmp");
                try {
                    conn = (HttpURLConnection) new URL(serverUrl() + "/db").openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        listener.onResult(-1);
                        return;
                    }
                    String version = conn.getHeaderField("X-Db-Version");
                    long total = conn.getContentLength();
                    listener.onComplete();
                    dir.mkdirs();
                    long done = 0;
                    int lastPercent = -1;
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                            done += n;
                            int percent = total > 0 ? (int) (done * 99 / total) : 0;
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                listener.onProgress(percent);
                            }
                        }
                    }
                    if (version == null || !tmp.renameTo(new File(dir, AVLEngine.DB_FILE))) {
                        listener.onResult(-1);
                        return;
                    }
                    try (OutputStream out = new FileOutputStream(new File(dir, AVLEngine.VERSION_FILE))) {
                        out.write(version.getBytes("UTF-8"));
                    }
                    AVLEngine.Init(context());
                    PrefsHelper2.putLong(context(), LAST_UPDATE_KEY, System.currentTimeMillis());
                    SceneNotifier.sendUpdatedVirus(context());
                    listener.onProgress(100);
                    listener.onResult(0);
                } catch (Exception e) {
                    tmp.delete();
                    listener.onResult(-1);
                } finally {
                    downloading.set(false);
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Brings up the antivirus settings page, which shows the installed version and date.
     */
    public static void openResultPage(final Activity activity) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                Intent intent = new Intent(activity, AntiVirusSettingsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            }
        });
    }

    public static boolean isScanning() {
        return scanning.get();
    }

    public static boolean isBusy() {
        return scanning.get() || downloading.get();
    }

    public static void scanApp(final String packageName, final ScanCallback callback) {
        scan(packageName, true, callback);
    }

    public static void scanFile(final String path, final ScanCallback callback) {
        scan(path, false, callback);
    }

    private static void scan(final String target, final boolean isApp, final ScanCallback callback) {
        scanning.set(true);
        scanExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final AvInfo info = new AvInfo();
                Throwable error = null;
                try {
                    Context ctx = context();
                    AVLAppInfo found;
                    if (isApp) {
                        info.load(ctx.getPackageManager().getPackageInfo(target, PackageManager.GET_SIGNATURES));
                        found = AVLEngine.Scan(ctx, target);
                    } else {
                        info.load(target);
                        found = AVLEngine.Scan(target);
                    }
                    if (found != null) {
                        info.virusName = found.getVirusName();
                    }
                } catch (Exception e) {
                    error = e;
                }
                final Throwable failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        scanning.set(false);
                        if (failure != null) {
                            callback.onScanError(failure);
                        } else {
                            callback.onScanResult(info);
                        }
                    }
                });
            }
        });
    }

    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(x), Long.parseLong(y));
            } catch (NumberFormatException e) {
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        try {
            return new String(CommonUtils2.readAllBytes(in), "UTF-8");
        } finally {
            in.close();
        }
    }
}
