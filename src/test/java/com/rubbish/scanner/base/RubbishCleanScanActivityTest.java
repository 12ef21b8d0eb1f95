package com.rubbish.scanner.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import clov.FileRecordManager;

import com.miletix.filesgo.AppRunner;
import com.miletix.filesgo.ui.result.ResultCommonTransitionActivity;
import com.notification.scene.WeatherNotifier;
import com.ralrobex.files.rubbish.cache.scanner.MixedScanner;
import com.renbetor.studio.cleaner.R;
import com.scanengine.clean.files.ui.listitem.FileListItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The junk scan as a user runs it: scan page, junk list, clean, transition page (303). */
@RunWith(RobolectricTestRunner.class)
public class RubbishCleanScanActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void fresh() {
        // the scanner keeps its results for 50 minutes, across screens
        MixedScanner.markScanned(app, false);
        ScanState.setScanning(false);
        ScanState.setCleaning(false);
    }

    public static File put(String path, int size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    public static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 1000; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        throw new AssertionError("timed out");
    }

    /** Runs the scan page until it opens the junk list, and returns the list's intent. */
    static Intent scan(Intent scanPage) throws Exception {
        Activity page = AppRunner.launch(scanPage);
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(RubbishCleanListActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(page.isFinishing());
        assertFalse(ScanState.isScanning());
        return next[0];
    }

    private static View row(RecyclerView list, String name) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.rubbish_row_name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void scanListsJunkAndCleanDeletesTheTickedFilesThenShowsResult303() throws Exception {
        File tmp = put("Download/a.tmp", 300);
        File log = put("Documents/app.log", 200);
        File apk = put("Download/old.apk", 4000);
        File kept = put("Download/keep.apk", 5000);
        // the home scan knows the APKs too; a cleaned file leaves its results
        FileRecordManager.ScanResult apks = homeScan(FileRecordManager.APK);
        assertEquals(2, apks.files.size());

        Activity list = AppRunner.launch(scan(new Intent(app, RubbishCleanScanActivity.class)));
        assertTrue(AppRunner.visibleTexts(list).toString(), AppRunner.visibleTexts(list).contains("a.tmp"));
        // the junk reminder's figure: what the scan found, less what is cleaned
        assertEquals(9500, WeatherNotifier.DiscoveryStats.junkSize);
        RecyclerView rows = list.findViewById(R.id.rubbish_list);
        // junk is ticked from the start, APKs are left to the user: tick one
        row(rows, "old.apk").performClick();
        TextView clean = list.findViewById(R.id.clean_btn);
        assertEquals(list.getString(R.string.rubbish_clean_button, clov.FileSizeFormatter.format(4500)), clean.getText().toString());
        clean.performClick();

        Intent transition = shadowOf(list).getNextStartedActivity();
        assertEquals(ResultCommonTransitionActivity.class.getName(), transition.getComponent().getClassName());
        assertEquals(303, transition.getIntExtra("RESULT_TYPE", 0));
        waitFor(() -> !ScanState.isCleaning());
        assertFalse(tmp.exists());
        assertFalse(log.exists());
        assertFalse(apk.exists());
        assertTrue(kept.exists());
        assertEquals(1, apks.files.size());
        assertEquals(5000, WeatherNotifier.DiscoveryStats.junkSize);
        // the junk list is spent; the next visit scans again
        assertEquals(null, MixedScanner.getValidRubbish());

        Activity page = AppRunner.launch(transition);
        Intent result = shadowOf(page).getNextStartedActivity();
        assertNotNull(result);
        assertEquals(303, result.getIntExtra("RESULT_TYPE", 0));
    }

    /** The home scan's APK card, as the scan left it. */
    public static FileRecordManager.ScanResult homeScan(int category) throws Exception {
        FileRecordManager.ScanResult[] found = new FileRecordManager.ScanResult[1];
        FileRecordManager.ScanListener listener = new FileRecordManager.ScanListener() {
            public void onProgress(String msg, int progress, long size) {
            }

            public void onFinished() {
            }

            public void onResult(FileRecordManager.ScanResult result) {
                if (result.category == category) {
                    found[0] = result;
                }
            }
        };
        FileRecordManager.getInstance().addListener(listener);
        FileRecordManager.getInstance().scan();
        waitFor(() -> found[0] != null);
        FileRecordManager.getInstance().removeListener(listener);
        return found[0];
    }

    @Test
    public void withoutARecentScanTheJunkListOpensTheScanPageInstead() throws Exception {
        Activity list = AppRunner.launch(new Intent(app, RubbishCleanListActivity.class).putExtra("key_statistic_constants_from_source", "Home"));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(RubbishCleanScanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Home", next.getStringExtra("key_statistic_constants_from_source"));
        assertTrue(list.isFinishing());
    }
}
