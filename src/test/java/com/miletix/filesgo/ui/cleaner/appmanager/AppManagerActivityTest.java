package com.miletix.filesgo.ui.cleaner.appmanager;

import static com.miletix.filesgo.ui.cleaner.image.ImageCleanerActivityTest.row;
import static com.rubbish.scanner.base.RubbishCleanScanActivityTest.homeScan;
import static com.rubbish.scanner.base.RubbishCleanScanActivityTest.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import clov.FileRecordManager;
import clov.FileSizeFormatter;

import com.miletix.filesgo.AppRunner;
import com.renbetor.studio.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The app manager: a ticked app goes to the system uninstaller; ticked APK files are deleted. */
@RunWith(RobolectricTestRunner.class)
public class AppManagerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tickedAppIsHandedToTheSystemUninstaller() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.sourceDir = put("apps/game/base.apk", 4000).getAbsolutePath();
        shadowOf(app.getPackageManager()).installPackage(info);
        Activity activity = AppRunner.launch(new Intent(app, AppManagerActivity.class));

        row(activity, "base.apk").findViewById(R.id.item_layout_uninstall_child_check).performClick();
        assertEquals(activity.getString(R.string.app_manager_uninstall_button, 1),
                ((TextView) activity.findViewById(R.id.clean_btn)).getText().toString());
        activity.findViewById(R.id.clean_btn).performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.game", uninstall.getDataString());
    }

    @Test
    public void apkTabDeletesTheTickedApkFiles() throws Exception {
        File a = put("Download/a.apk", 3000);
        File b = put("Download/b.apk", 2000);
        FileRecordManager.getInstance().setScanResult(homeScan(FileRecordManager.APK));
        Activity activity = AppRunner.launch(new Intent(app, AppManagerActivity.class).putExtra("key_intent_from_code", 102));

        row(activity, "a.apk").findViewById(R.id.item_layout_download_iv_check).performClick();
        assertTrue(((TextView) activity.findViewById(R.id.clean_btn)).getText().toString().endsWith(FileSizeFormatter.format(3000)));
        assertTrue(a.exists());
        activity.findViewById(R.id.clean_btn).performClick();
        assertFalse(a.exists());
        assertTrue(b.exists());
        assertEquals(1, FileRecordManager.getInstance().getScanResult().files.size());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void apkTabOpenedFromTheToolsTabShowsTheScannedApks() throws Exception {
        put("Download/a.apk", 3000);
        put("Movies/clip.mp4", 2000);
        // the last card opened was the video card; the Tools tab hands on nothing
        FileRecordManager.getInstance().setScanResult(homeScan(FileRecordManager.VIDEO));
        Activity activity = AppRunner.launch(new Intent(app, AppManagerActivity.class).putExtra("key_intent_from_code", 102));

        assertNotNull(row(activity, "a.apk"));
    }
}
