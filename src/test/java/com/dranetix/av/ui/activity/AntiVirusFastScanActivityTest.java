package com.dranetix.av.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.widget.ImageView;

import com.miletix.filesgo.AppRunner;
import com.miletix.filesgo.ui.result.AntivirusCleanedResultActivity;

import clov.AvScanner;
import clov.AvScannerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/**
 * The fast scan as a user runs it: accept the disclaimer, watch the scan page, read the result page.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiVirusFastScanActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void afterTheDisclaimerTheScanPageFindsTheInfectedAppAndTheResultPageListsIt() throws Exception {
        AvScannerTest.freshAntivirus(app);
        AvScannerTest.install(app, "com.example.infected", AvScannerTest.EICAR);
        AvScannerTest.install(app, "com.example.clean", "an ordinary app");
        // the fast scan checks the user's apps only
        AvScannerTest.install(app, "com.example.system", AvScannerTest.EICAR, ApplicationInfo.FLAG_SYSTEM);

        AntiVirusFastScanActivity.launch(app, "Home", "");
        Activity disclaimer = AppRunner.launch(AppRunner.nextStarted());
        assertEquals(AvDisclaimerActivity.class, disclaimer.getClass());
        disclaimer.findViewById(com.renbetor.studio.cleaner.R.id.av_disclaimer_agree).performClick();
        Intent scan = AppRunner.nextStarted();
        assertEquals(AntiVirusFastScanActivity.class.getName(), scan.getComponent().getClassName());

        Activity page = AppRunner.launch(scan);
        List<String> texts = AppRunner.visibleTexts(AppRunner.launch(resultPage(page)));
        ImageView circle = page.findViewById(com.renbetor.studio.cleaner.R.id.iv_background);
        assertEquals("the circle shows the threat", com.renbetor.studio.cleaner.R.drawable.ic_circle_scan_danger,
                shadowOf(circle.getDrawable()).getCreatedFromResId());
        assertTrue(texts.toString(), texts.contains(app.getString(com.renbetor.studio.cleaner.R.string.av_result_threats, 1)));
        assertTrue(texts.toString(), texts.contains("com.example.infected"));
        assertTrue(texts.toString(), texts.toString().contains("AvTest.EICAR.a"));
        // the phone state the home page and the scenes read: scanned, with a threat
        int state = AvScanner.getLastScanState(app);
        assertTrue("state " + state, state >= 3 && state <= 5);
    }

    @Test
    public void backOnTheScanPageStopsTheScanAndGoesHome() throws Exception {
        AvScannerTest.freshAntivirus(app);
        AvScanner.acceptDisclaimer(app);
        AvScannerTest.install(app, "com.example.infected", AvScannerTest.EICAR);
        Activity page = AppRunner.launch(new Intent(app, AntiVirusFastScanActivity.class));

        page.onBackPressed();

        assertEquals("com.miletix.filesgo.ui.main.MainActivity", shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertNull("no result page", shadowOf(page).getNextStartedActivity());
        assertFalse(AvScanner.isLastScanCompleted(app));
        assertEquals("no scan recorded", 0, AvScanner.getLastThreatCount(app));
    }

    @Test
    public void onceTheThreatIsUninstalledTheResultGoesOnToTheCleanedResult() throws Exception {
        AvScannerTest.freshAntivirus(app);
        AvScanner.acceptDisclaimer(app);
        AvScannerTest.install(app, "com.example.infected", AvScannerTest.EICAR);
        ActivityController<AntivirusResultActivity> result = Robolectric.buildActivity(AntivirusResultActivity.class,
                resultPage(new Intent(app, AntiVirusFastScanActivity.class))).setup();
        assertNull("the threat is listed", shadowOf(result.get()).getNextStartedActivity());

        shadowOf(app.getPackageManager()).deletePackage("com.example.infected");
        result.pause().resume();
        Intent transition = shadowOf(result.get()).getNextStartedActivity();
        assertEquals(305, transition.getIntExtra("RESULT_TYPE", -1));
        Activity cleaned = AppRunner.launch(shadowOf(AppRunner.launch(transition)).getNextStartedActivity());
        assertEquals(AntivirusCleanedResultActivity.class, cleaned.getClass());
        assertTrue(AppRunner.visibleTexts(cleaned).contains(app.getString(com.renbetor.studio.cleaner.R.string.av_result_safe)));
    }

    /** Runs the scan page until it opens the result page, and returns what that page shows. */
    static List<String> scanToResult(Intent scanPage) throws Exception {
        return AppRunner.visibleTexts(AppRunner.launch(resultPage(scanPage)));
    }

    /** Runs the scan page until it opens the result page, and returns the page's intent. */
    static Intent resultPage(Intent scanPage) throws Exception {
        return resultPage(AppRunner.launch(scanPage));
    }

    static Intent resultPage(Activity page) throws Exception {
        Intent result = null;
        for (int i = 0; i < 600 && result == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            result = shadowOf(page).getNextStartedActivity();
        }
        assertNotNull("the result page opened", result);
        assertEquals(AntivirusResultActivity.class.getName(), result.getComponent().getClassName());
        return result;
    }
}
