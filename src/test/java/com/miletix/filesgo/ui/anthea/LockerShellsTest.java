package com.miletix.filesgo.ui.anthea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.miletix.filesgo.AppRunner;
import com.taldario.locker.sdk.ScreenSaverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The nine locker shells the manifest declares: each starts as the lock screen, over the keyguard.
 */
@RunWith(RobolectricTestRunner.class)
public class LockerShellsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachShellShowsTheLockScreenOverTheKeyguard() throws Exception {
        String[] shells = {"anthea.Anthea", "arleen.Arleen", "bertha.Bertha", "falkner.Falkner", "georgiana.Georgiana",
                "leanne.Leanne", "leslie.Leslie", "lewis.Lewis", "nourishing.Nourishing"};
        for (String shell : shells) {
            ComponentName name = new ComponentName(app, "com.miletix.filesgo.ui." + shell + "Activity");
            ActivityInfo info = app.getPackageManager().getActivityInfo(name, PackageManager.GET_META_DATA);
            assertTrue(shell, (info.flags & ActivityInfo.FLAG_SHOW_WHEN_LOCKED) != 0);
            assertEquals(shell, ActivityInfo.LAUNCH_SINGLE_INSTANCE, info.launchMode);

            Activity screen = AppRunner.launch(new Intent().setComponent(name));
            assertTrue(shell, ScreenSaverActivity.isLocked());
            assertTrue(shell, ScreenSaverActivity.isShowing());
            screen.onBackPressed();
            assertFalse(shell + " is left by swiping, not by back", screen.isFinishing());
            screen.finish();
        }
    }
}
