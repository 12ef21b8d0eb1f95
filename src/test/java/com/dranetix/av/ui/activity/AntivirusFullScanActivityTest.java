package com.dranetix.av.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.miletix.filesgo.AppRunner;

import clov.AvScanner;
import clov.AvScannerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The full scan page, opened from the functions menu: the system apps are checked too.
 */
@RunWith(RobolectricTestRunner.class)
public class AntivirusFullScanActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theFullScanAlsoFindsAnInfectedSystemApp() throws Exception {
        AvScannerTest.freshAntivirus(app);
        AvScanner.acceptDisclaimer(app);
        AvScannerTest.install(app, "com.example.system", AvScannerTest.EICAR, ApplicationInfo.FLAG_SYSTEM);

        List<String> texts = AntiVirusFastScanActivityTest.scanToResult(
                new Intent(app, AntivirusFullScanActivity.class).putExtra("AD_FROM_SOURCE", "Menu"));

        assertTrue(texts.toString(), texts.contains(app.getString(com.renbetor.studio.cleaner.R.string.av_result_threats, 1)));
        assertTrue(texts.toString(), texts.contains("com.example.system"));
    }

    @Test
    public void withNothingFoundTheResultGoesOnToTheFullScansCleanedResult() throws Exception {
        AvScannerTest.freshAntivirus(app);
        AvScanner.acceptDisclaimer(app);

        AppRunner.launch(AntiVirusFastScanActivityTest.resultPage(new Intent(app, AntivirusFullScanActivity.class)));

        Intent transition = AppRunner.nextStarted();
        assertEquals(315, transition.getIntExtra("RESULT_TYPE", -1));
        assertEquals(app.getString(com.renbetor.studio.cleaner.R.string.string_av_full_scan), transition.getStringExtra("commontransition_title_text"));
    }
}
