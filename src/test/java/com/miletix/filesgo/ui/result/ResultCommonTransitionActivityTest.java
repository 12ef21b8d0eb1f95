package com.miletix.filesgo.ui.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.miletix.filesgo.AppRunner;
import com.miletix.filesgo.ui.boost.NotificationBoostResultActivity;
import com.renbetor.studio.cleaner.R;
import com.rubbish.scanner.base.ScanState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The transition page after a scan or clean: it leads to the result page its RESULT_TYPE names,
 * handing on what the scan found; the result page shows it and offers the next job.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultCommonTransitionActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent transition(int resultType) {
        return new Intent(app, ResultCommonTransitionActivity.class)
                .putExtra("RESULT_TYPE", resultType)
                .putExtra("AD_INTERACTION_TYPE", 700)
                .putExtra("commontransition_title_text", "Junk files")
                .putExtra("commontransition_bottomtitle_text", "12 MB")
                .putExtra("commontransition_bottomcontent_text", "cleaned " + resultType);
    }

    @Test
    public void eachResultTypeLeadsToItsResultPageWhichShowsWhatTheScanFound() throws Exception {
        Map<Integer, String> pages = new LinkedHashMap<>();
        pages.put(307, NotificationBoostResultActivity.class.getName());
        pages.put(303, RubbishCleanedResultActivity.class.getName());
        pages.put(305, AntivirusCleanedResultActivity.class.getName());
        pages.put(315, AntivirusCleanedResultActivity.class.getName());
        pages.put(308, NotificationCleanResultActivity.class.getName());
        pages.put(302, "com.miletix.filesgo.ui.ui.CpuCoolResultNewActivity");
        pages.put(326, "com.valdeza.activity.SavePowerResultActivity");
        for (Map.Entry<Integer, String> page : pages.entrySet()) {
            Activity transition = AppRunner.launch(transition(page.getKey()));
            List<String> texts = AppRunner.visibleTexts(transition);
            assertTrue(texts.toString(), texts.contains("Junk files"));
            assertTrue(texts.toString(), texts.contains("12 MB"));

            Intent result = AppRunner.nextStarted();
            assertEquals(page.getValue(), result.getComponent().getClassName());
            assertEquals("cleaned " + page.getKey(), result.getStringExtra("commontransition_bottomcontent_text"));
            assertTrue(transition.isFinishing());
            if (page.getKey() / 100 == 3 && page.getKey() != 302 && page.getKey() != 326) {
                texts = AppRunner.visibleTexts(AppRunner.launch(result));
                assertTrue(page.getKey() + " " + texts, texts.contains("12 MB"));
            }
        }
    }

    @Test
    public void whileAJunkCleanRunsTheTransitionWaitsForIt() throws Exception {
        ScanState.setCleaning(true);
        try {
            Robolectric.buildActivity(ResultCommonTransitionActivity.class, transition(303)).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertNull(AppRunner.nextStarted());

            ScanState.setCleaning(false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Intent result = AppRunner.nextStarted();
            assertNotNull("the result page follows the clean", result);
            assertEquals(RubbishCleanedResultActivity.class.getName(), result.getComponent().getClassName());
        } finally {
            ScanState.setCleaning(false);
        }
    }

    @Test
    public void aCleanLongerThanTheFallbackStillLeadsToTheResultPage() throws Exception {
        ScanState.setCleaning(true);
        try {
            Robolectric.buildActivity(ResultCommonTransitionActivity.class, transition(303)).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
            assertNull(AppRunner.nextStarted());

            ScanState.setCleaning(false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            Intent result = AppRunner.nextStarted();
            assertNotNull("the result page follows a clean past 10 s", result);
            assertEquals(RubbishCleanedResultActivity.class.getName(), result.getComponent().getClassName());
        } finally {
            ScanState.setCleaning(false);
        }
    }

    @Test
    public void theResultPageCardOpensTheAntivirusScan() throws Exception {
        Intent intent = transition(307).setClass(app, NotificationBoostResultActivity.class);
        Activity page = AppRunner.launch(intent);

        View scan = page.findViewById(R.id.item_common_result_new_btn);
        assertNotNull("the antivirus card shows", scan);
        scan.performClick();
        AppRunner.settle();

        Intent next = AppRunner.nextStarted();
        assertTrue(String.valueOf(next), next.getComponent().getClassName().startsWith("com.dranetix.av.ui.activity."));
        assertTrue(page.isFinishing());
    }
}
