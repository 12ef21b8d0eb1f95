package com.miletix.filesgo.ui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import clov.PrefsHelper2;
import clov.TemperatureFormatter;

import com.miletix.filesgo.AppRunner;
import com.miletix.filesgo.ui.result.ResultCommonTransitionActivity;
import com.renbetor.studio.cleaner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * The CPU cooler as the home screen opens it: it stops the apps that keep the CPU busy, then the
 * transition page (RESULT_TYPE 302) leads to the cooling countdown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningApps.class)
public class CpuScanActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void busyApps() {
        RunningApps.clear();
        RunningApps.run(app, "com.example.game", 400 * 1024, false, false);
        RunningApps.run(app, "com.android.phone", 300 * 1024, true, false);
    }

    private Intent cool() throws Exception {
        Intent intent = new Intent(app, CpuScanActivity.class).putExtra("temp", 48f).putExtra("from", 1)
                .putExtra("key_statistic_constants_from_source", "HomePage");
        Activity scan = AppRunner.launch(intent);
        String temp = TemperatureFormatter.formatConvertedInteger(app, 48f, 1);
        assertTrue(AppRunner.visibleTexts(scan).toString(), AppRunner.visibleTexts(scan).contains(temp));
        Intent next = RunningApps.awaitStart(scan);
        assertNotNull("the scan ends on the transition page", next);
        assertEquals(ResultCommonTransitionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(302, next.getIntExtra("RESULT_TYPE", 0));
        assertEquals(705, next.getIntExtra("AD_INTERACTION_TYPE", 0));
        assertEquals(app.getString(R.string.cpu_cooler), next.getStringExtra("commontransition_title_text"));
        return next;
    }

    @Test
    public void cpuCoolerStopsTheBusyAppAndTheResultCountsTheCoolingDown() throws Exception {
        Intent transition = cool();

        String temp = TemperatureFormatter.formatConvertedInteger(app, 48f, 1);
        assertEquals(temp, transition.getStringExtra("commontransition_bottomtitle_text"));
        assertEquals(app.getResources().getQuantityString(R.plurals.x_apps_boosted, 1, 1),
                transition.getStringExtra("commontransition_bottomcontent_text"));
        assertEquals(new HashSet<>(Arrays.asList("com.android.phone")), RunningApps.packages());

        AppRunner.launch(transition);
        Intent result = AppRunner.nextStarted();
        assertEquals(CpuCoolResultNewActivity.class.getName(), result.getComponent().getClassName());
        Activity page = AppRunner.launch(result);
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> texts = AppRunner.visibleTexts(page);
        assertTrue(texts.toString(), texts.contains(temp));
        int left = -1;
        for (int i = 1; i < 60; i++) {
            String countdown = String.format(Locale.US, app.getString(R.string.string_cpu_result_drop), "", app.getString(R.string.string_cpu_temp_drop), i);
            left = texts.contains(countdown) ? i : left;
        }
        assertTrue("seconds left " + left, left > 0 && left < 60);
    }

    @Test
    public void aSecondRunWithinThreeMinutesFindsTheCpuAlreadyCooled() throws Exception {
        PrefsHelper2.putLong(app, "key_cpu_cool_time", System.currentTimeMillis() - 60 * 1000L);

        Intent transition = cool();

        assertEquals(app.getString(R.string.string_optimized), transition.getStringExtra("commontransition_bottomtitle_text"));
        assertNull(transition.getStringExtra("commontransition_bottomcontent_text"));
        assertEquals("nothing stopped", new HashSet<>(Arrays.asList("com.example.game", "com.android.phone")), RunningApps.packages());
    }
}
