package clov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dranetix.av.lib.bean.AvInfo;
import com.dranetix.av.ui.activity.AntivirusResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The antivirus scan as the scan pages start it (AvScanner over AntivirusScanner): installed apps and
 * the APKs on storage against the shipped hash rules (assets/av_rules.txt) and the engine's database.
 */
@RunWith(RobolectricTestRunner.class)
public class AvScannerTest {
    /** The EICAR test file; its MD5 is the rule in assets/av_rules.txt. */
    public static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<AvInfo> found = new ArrayList<>();
    private List<AvInfo> result;
    private final AvScanListener listener = new AvScanListener() {
        public void onScanStart() {
        }

        public void onProgress(int progress) {
        }

        public void onSuccess(List<AvInfo> r) {
            result = r;
        }

        public void onCancel(List<AvInfo> r) {
        }

        public void onError(List<AvInfo> r, Throwable e) {
            result = r;
        }

        public void onThreatFound(AvInfo info) {
            found.add(info);
        }

        public void onScanStopped() {
        }

        public void onVersionChanged(String before, String after) {
        }
    };

    @Before
    public void freshDatabase() throws Exception {
        freshAntivirus(app);
    }

    /** The database handle and the engine live as long as the process; a test gets a new app. */
    public static void freshAntivirus(Application app) throws Exception {
        Field db = AvInfoStore.class.getDeclaredField("database");
        db.setAccessible(true);
        db.set(null, null);
        com.avl.engine.AVLEngine.Init(app);
    }

    @After
    public void removeListener() {
        AvScanner.stopScan();
        AvScanner.removeListener(listener);
    }

    public static void install(Application app, String pkg, String apkContent) throws Exception {
        install(app, pkg, apkContent, 0);
    }

    public static void install(Application app, String pkg, String apkContent, int flags) throws Exception {
        File apk = new File(app.getFilesDir(), pkg + ".apk");
        write(apk, apkContent);
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.sourceDir = apk.getAbsolutePath();
        pi.applicationInfo.flags = flags;
        pi.signatures = new Signature[]{new Signature(("cert of " + pkg).getBytes("UTF-8"))};
        shadowOf(app.getPackageManager()).installPackage(pi);
    }

    public static void write(File file, String content) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("ISO-8859-1"));
        }
    }

    /** Runs a whole scan: the worker threads, then the report the scanner holds back 30 s. */
    private List<AvInfo> scan() throws Exception {
        result = null;
        found.clear();
        AvScanner.startScan(listener);
        for (int i = 0; i < 600 && result == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertNotNull("the scan reported", result);
        return result;
    }

    @Test
    public void aThreatIgnoredOnTheResultPageStaysOutOfTheNextScan() throws Exception {
        install(app, "com.example.infected", EICAR);
        assertEquals(1, scan().size());

        Activity page = Robolectric.buildActivity(AntivirusResultActivity.class).setup().get();
        Button ignore = findButton(page.getWindow().getDecorView(), app.getString(com.renbetor.studio.cleaner.R.string.av_result_ignore));
        assertNotNull(ignore);
        ignore.performClick();

        assertEquals(new ArrayList<AvInfo>(), scan());
        assertEquals(0, AvScanner.getLastThreatCount(app));
        assertEquals("nothing found while scanning", 0, found.size());
    }

    @Test
    public void apkFilesOnStorageAreCheckedAgainstTheEngineDatabase() throws Exception {
        // the engine's database, as an update installs it: "md5,virusName" lines
        File db = new File(app.getFilesDir(), "avl/virus.db");
        String marked = "an apk the engine knows";
        write(db, SignatureHasher.md5(writeTemp(marked)) + ",Trojan.Test.b\n");
        File onStorage = new File(Environment.getExternalStorageDirectory(), "Download/game.apk");
        write(onStorage, marked);
        write(new File(Environment.getExternalStorageDirectory(), "Download/other.apk"), "a clean apk");
        com.avl.engine.AVLEngine.Init(app);

        List<AvInfo> threats = scan();

        assertEquals(1, threats.size());
        assertEquals(onStorage.getAbsolutePath(), threats.get(0).path);
        assertEquals("Trojan.Test.b", threats.get(0).virusName);
    }

    private File writeTemp(String content) throws Exception {
        File f = File.createTempFile("apk", ".bin", app.getCacheDir());
        write(f, content);
        return f;
    }

    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) view).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
