package solvitix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import clov.AdFactory;
import clov.AdFrequencyConfig;
import clov.DirectAdFactory;

/**
 * The ad facade as the app starts it, with the plugin service: 20 s after start the cloud switch
 * decides whether the ad plugin is asked for; until a plugin attaches, ads come from the
 * in-process factory.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static String log(String tag) {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            all.append(item.msg).append('\n');
        }
        return all.toString();
    }

    @Test
    public void switchOnAsksThePluginServiceForTheAdPluginWhileAdsStayInProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the cloud config turns the plugin on
        try (FileWriter out = new FileWriter(new File(app.getFilesDir(), "config.prop"))) {
            out.write("UHVvXxn=1\n");
        }
        AdFrequencyConfig.update(app, "config.prop");
        AdFactory factory = Ads.getFactory();
        assertTrue(factory instanceof DirectAdFactory);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertEquals("", log("spmg.manager"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (int i = 0; i < 200 && log("spmg.manager").isEmpty(); i++) {
            Thread.sleep(10);
        }
        // the plugin is started; the host engine stand-in has no part to run, so nothing attaches
        assertTrue(log("spmg.manager"), log("spmg.manager").contains("part 2466724736 is not installed, cannot start application"));
        assertTrue(log("Analytics"), log("Analytics").contains("type_s=1"));
        assertSame(factory, Ads.getFactory());
    }
}
