package clov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.avl.engine.AVLEngine;
import com.dranetix.av.lib.bean.UpdateInfo;
import com.dranetix.avdb.AvDbUpdateServer;
import com.renbetor.studio.cleaner.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The virus database update against the update server stand-in, run on this machine where the
 * av_db_update_url setting points.
 */
@RunWith(RobolectricTestRunner.class)
public class AvDbManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BlockingQueue<Object> answers = new ArrayBlockingQueue<>(16);
    private AvDbUpdateServer server;

    @Before
    public void emptyEngine() {
        AVLEngine.Init(app);
    }

    @After
    public void stopServer() throws Exception {
        if (server != null) {
            server.stop();
        }
    }

    private void serve(String version, String dbContent) throws Exception {
        if (server != null) {
            server.stop();
        }
        server = serve(app, version, dbContent);
    }

    /** The update server, where the av_db_update_url setting points, holding one version. */
    public static AvDbUpdateServer serve(Application app, String version, String dbContent) throws Exception {
        File db = new File(app.getCacheDir(), "served-" + version + ".db");
        AvScannerTest.write(db, dbContent);
        Uri url = Uri.parse(app.getString(R.string.av_db_update_url));
        for (int i = 0; ; i++) {
            try {
                AvDbUpdateServer server = new AvDbUpdateServer(url.getPort(), version, db, url.getPath());
                server.start();
                return server;
            } catch (java.net.BindException portBusy) {
                assertTrue("port " + url.getPort() + " stays taken", i < 600);
                Thread.sleep(50);
            }
        }
    }

    private Object next() throws Exception {
        Object answer = answers.poll(20, TimeUnit.SECONDS);
        assertNotNull("answered", answer);
        return answer;
    }

    private Object check() throws Exception {
        AvDbManager.checkDbVersion(new DbUpdateListener() {
            public void onSuccess(UpdateInfo info) {
                answers.add(info);
            }

            public void onError(int error) {
                answers.add(error);
            }

            public void onFinish() {
            }
        });
        return next();
    }

    private int download() throws Exception {
        AvDbManager.startDownload(new DownloadListener() {
            public void onResult(int result) {
                answers.add(result);
            }

            public void onProgress(int progress) {
            }

            public void onComplete() {
            }
        });
        return (Integer) next();
    }

    @Test
    public void theInstalledDatabaseStaysWhenTheServerHasNoNewerOne() throws Exception {
        serve("20261216", "0123456789abcdef0123456789abcdef,Trojan.Old.a\n");
        assertEquals(0, download());

        serve("20261216", "0123456789abcdef0123456789abcdef,Trojan.Other.a\n");
        assertEquals(0, ((UpdateInfo) check()).status);
        serve("20261101", "");
        assertEquals(-1, check());
        assertEquals("20261216", AvDbManager.getDbVersion());

        server.stop();
        server = null;
        assertEquals("unreachable server", -1, ((UpdateInfo) check()).status);
        assertEquals(-1, download());
        assertEquals("20261216", AvDbManager.getDbVersion());
    }

    @Test
    public void aServerVersionWithMoreDigitsIsOfferedAsAnUpdate() throws Exception {
        serve("9", "0123456789abcdef0123456789abcdef,Trojan.Old.a\n");
        assertEquals(0, download());
        assertEquals("9", AvDbManager.getDbVersion());

        serve("10", "0123456789abcdef0123456789abcdef,Trojan.New.a\n");
        Object answer = check();
        assertTrue("version 10 is newer than 9, answered " + answer, answer instanceof UpdateInfo);
        assertEquals(1, ((UpdateInfo) answer).status);
    }
}
