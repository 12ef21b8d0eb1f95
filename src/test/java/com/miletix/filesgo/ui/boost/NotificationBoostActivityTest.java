package com.miletix.filesgo.ui.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.miletix.filesgo.AppRunner;
import com.miletix.filesgo.taskmanager.processclear.ProcessRunningInfo;
import com.miletix.filesgo.ui.result.ResultCommonTransitionActivity;
import com.miletix.filesgo.ui.ui.RunningApps;
import com.renbetor.studio.cleaner.R;
import com.zenlenix.utils.MemoryUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Memory boost as the notification opens it: it stops the user apps it finds running, reports what
 * that freed, and the result page shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningApps.class)
public class NotificationBoostActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void nothingRunning() {
        RunningApps.clear();
    }

    private Intent boost() throws Exception {
        Intent intent = new Intent(app, NotificationBoostActivity.class)
                .putExtra("key_statistic_constants_from_source", "Notification");
        Intent next = RunningApps.awaitStart(AppRunner.launch(intent));
        assertNotNull("the boost ends on the transition page", next);
        assertEquals(ResultCommonTransitionActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void boostStopsTheRunningUserAppsAndTheResultPageShowsWhatItFreed() throws Exception {
        // the freed share of the memory shows as a percent, so the apps hold a good part of it
        RunningApps.run(app, "com.example.game", 6000 * 1024, false, false);
        RunningApps.run(app, "com.example.chat", 900 * 1024, false, false);
        RunningApps.run(app, "com.example.sticky", 300 * 1024, false, true);
        RunningApps.run(app, "com.android.phone", 500 * 1024, true, false);

        Intent transition = boost();

        assertEquals(307, transition.getIntExtra("RESULT_TYPE", 0));
        assertEquals(704, transition.getIntExtra("AD_INTERACTION_TYPE", 0));
        // the two user apps that stopped, with the memory their processes held
        assertEquals(6900 * 1024L, transition.getLongExtra("ramfree", -1));
        assertEquals(2, transition.getIntExtra("count", -1));
        List<String> stopped = new ArrayList<>();
        for (ProcessRunningInfo info : transition.<ProcessRunningInfo>getParcelableArrayListExtra("extra_process_running_info")) {
            stopped.add(info.packageName);
        }
        assertEquals(new HashSet<>(Arrays.asList("com.example.game", "com.example.chat")), new HashSet<>(stopped));
        assertEquals(Collections.singletonList("com.example.sticky"), transition.getStringArrayListExtra("extra_non_stopped_running_info"));
        assertEquals(new HashSet<>(Arrays.asList("com.example.sticky", "com.android.phone")), RunningApps.packages());

        Activity page = AppRunner.launch(transition);
        Intent result = AppRunner.nextStarted();
        assertEquals(NotificationBoostResultActivity.class.getName(), result.getComponent().getClassName());
        List<String> texts = AppRunner.visibleTexts(AppRunner.launch(result));
        String title = transition.getStringExtra("commontransition_bottomtitle_text");
        assertTrue(title, title.matches("\\d+%"));
        int freedPercent = (int) (6900 * 1024 * 100L / MemoryUtils.getTotalMemory());
        assertTrue(title, Math.abs(Integer.parseInt(title.replace("%", "")) - freedPercent) <= 1);
        assertTrue(texts.toString(), texts.contains(title));
        assertTrue(texts.toString(), texts.contains(transition.getStringExtra("commontransition_bottomcontent_text")));
        assertTrue(page.isFinishing());
    }

    @Test
    public void withNothingRunningTheBoostReportsNothingFreed() throws Exception {
        RunningApps.run(app, "com.android.phone", 500 * 1024, true, false);

        Intent transition = boost();

        assertEquals(0L, transition.getLongExtra("ramfree", -1));
        assertEquals(0, transition.getIntExtra("count", -1));
        assertEquals(app.getString(R.string.string_optimized), transition.getStringExtra("commontransition_bottomtitle_text"));
        assertEquals(app.getString(R.string.clean_icon_toast_layout_clean_no_ram2clean_summary),
                transition.getStringExtra("commontransition_bottomcontent_text"));
        assertEquals(Collections.singleton("com.android.phone"), RunningApps.packages());
    }

    @Test
    public void aBoostRightAfterTheLastOneShowsThePhoneOptimizedWithTheAppsItStopped() throws Exception {
        RunningApps.run(app, "com.example.game", 6000 * 1024, false, false);
        assertTrue(boost().getStringExtra("commontransition_bottomtitle_text").endsWith("%"));

        RunningApps.run(app, "com.example.chat", 900 * 1024, false, false);
        Intent again = boost();

        assertEquals(app.getString(R.string.string_optimized), again.getStringExtra("commontransition_bottomtitle_text"));
        assertEquals(app.getResources().getQuantityString(R.plurals.x_apps_boosted, 1, 1),
                again.getStringExtra("commontransition_bottomcontent_text"));
        assertEquals(1, again.getIntExtra("count", -1));
    }

    @Test
    public void backOnTheBoostScreenGoesHomeWithoutAResult() throws Exception {
        RunningApps.run(app, "com.example.game", 600 * 1024, false, false);
        ActivityController<NotificationBoostActivity> screen = Robolectric.buildActivity(NotificationBoostActivity.class).setup();
        Activity boost = screen.get();

        boost.onBackPressed();
        screen.pause().stop().destroy();

        assertTrue(boost.isFinishing());
        assertEquals("com.miletix.filesgo.ui.main.MainActivity", AppRunner.nextStarted().getComponent().getClassName());
        assertNull(RunningApps.awaitStart(boost));
    }
}
