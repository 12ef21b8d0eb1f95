package com.valdeza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.miletix.filesgo.AppRunner;
import com.renbetor.studio.cleaner.R;

import clov.BoostRecordProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The battery saver: scan the running apps, stop the ticked ones, show the minutes won. */
@RunWith(RobolectricTestRunner.class)
public class SavePowerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void savingPowerStopsTheRunningAppsRecordsThemAndShowsTheMinutesWon() throws Exception {
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        running.add(runningApp("com.example.game", 0));
        running.add(runningApp("com.example.video", 0));
        running.add(runningApp("com.example.system", ApplicationInfo.FLAG_SYSTEM));
        shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setServices(running);

        SavePowerActivity.launch(app, "Home");
        Activity page = scanned(AppRunner.nextStarted(), 2);
        saveNow(page);

        assertEquals(2, records());
        Intent extended = AppRunner.nextStarted();
        assertEquals(2, extended.getIntExtra("EXTRA_MINUTES_EXTENDED", -1));
        AppRunner.launch(extended);
        Intent transition = AppRunner.nextStarted();
        assertEquals(326, transition.getIntExtra("RESULT_TYPE", -1));
        Activity result = AppRunner.follow(transition, new ArrayList<String>(), 4);
        assertEquals(SavePowerResultActivity.class, result.getClass());
        assertTrue(AppRunner.visibleTexts(result).contains(transition.getStringExtra("commontransition_bottomtitle_text")));
    }

    @Test
    public void anUntickedAppIsNotStoppedAndIsKeptInLaterScans() throws Exception {
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        running.add(runningApp("com.example.maps", 0));
        running.add(runningApp("com.example.music", 0));
        shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setServices(running);
        Activity page = scanned(new Intent(app, SavePowerActivity.class), 2);
        View row = rowOf(page.getWindow().getDecorView(), "com.example.music");
        ((ViewGroup) row).getChildAt(((ViewGroup) row).getChildCount() - 1).performClick();
        AppRunner.settle();
        saveNow(page);

        assertEquals("only the ticked app", 1, records());
        assertEquals(1, AppRunner.nextStarted().getIntExtra("EXTRA_MINUTES_EXTENDED", -1));
        Activity again = scanned(new Intent(app, SavePowerActivity.class), 1);
        assertTrue(AppRunner.visibleTexts(again).toString(), AppRunner.visibleTexts(again).contains(app.getString(R.string.power_save_group_kept, 1)));
    }

    @Test
    public void anAppRemovedWhileTheListShowsIsNeitherCountedNorStopped() throws Exception {
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        running.add(runningApp("com.example.game", 0));
        running.add(runningApp("com.example.video", 0));
        shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setServices(running);
        Activity page = scanned(new Intent(app, SavePowerActivity.class), 2);

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.video")));
        AppRunner.settle();
        TextView button = page.findViewById(R.id.act_battery_save_bottom_btn);
        assertTrue(button.getText().toString(), button.getText().toString().endsWith("(1)"));
        saveNow(page);

        assertEquals("only the app still installed", 1, records());
    }

    /** Opens the saver and waits until its scan offers the given number of apps. */
    private Activity scanned(Intent intent, int offered) throws Exception {
        Activity page = AppRunner.launch(intent);
        TextView button = page.findViewById(R.id.act_battery_save_bottom_btn);
        String count = String.valueOf(offered);
        for (int i = 0; i < 100 && !(button.isEnabled() && button.getText().toString().contains(count)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertTrue(AppRunner.visibleTexts(page).toString(), button.getText().toString().contains(count));
        return page;
    }

    /** Taps "Save power"; the accessibility service is off, and "not now" stops the apps in the background way. */
    private void saveNow(Activity page) {
        page.findViewById(R.id.act_battery_save_bottom_btn).performClick();
        AppRunner.settle();
        Dialog ask = ShadowDialog.getLatestDialog();
        buttons(ask.getWindow().getDecorView()).get(0).performClick();
        AppRunner.settle();
    }

    private static View rowOf(View view, String label) {
        if (view instanceof clov.ProcessItemView && view.isShown() && textIn(view, label)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = rowOf(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean textIn(View view, String label) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(label)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (textIn(((ViewGroup) view).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** An installed app with a service running (Robolectric reports no process memory, so no pid). */
    private ActivityManager.RunningServiceInfo runningApp(String pkg, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.service = new android.content.ComponentName(pkg, pkg + ".Sync");
        return service;
    }

    private int records() {
        try (Cursor cursor = app.getContentResolver().query(BoostRecordProvider.Records.CONTENT_URI, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    private static List<Button> buttons(View view) {
        List<Button> found = new ArrayList<>();
        if (view instanceof Button) {
            found.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(buttons(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
