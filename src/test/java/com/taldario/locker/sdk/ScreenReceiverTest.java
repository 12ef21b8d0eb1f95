package com.taldario.locker.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.miletix.filesgo.AppRunner;
import com.syvidor.applock.activity.AppLockPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The charging lock screen that opens when the user unlocks the phone. */
@RunWith(RobolectricTestRunner.class)
public class ScreenReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void lockerListensOnThisApp() {
        // The controller and the screen tracker are process-wide; earlier tests in this JVM used
        // another Application and left their screens started.
        LockerController controller = LockerController.getInstance(app);
        controller.stop();
        controller.init(app);
        controller.start();
        while (ActivityTracker.isAppInForeground()) {
            ActivityTracker.callbacks.onActivityStopped(null);
        }
        AlarmTracker.setAlarmRinging(false);
        AppRunner.nextStarted();
    }

    @Test
    public void unlockingThePhoneOpensTheLockScreenAndASwipeUnlocksIt() {
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        AppRunner.settle();
        Intent started = AppRunner.nextStarted();
        assertEquals(ScreenSaverActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<ScreenSaverActivity> screen = Robolectric.buildActivity(ScreenSaverActivity.class, started).setup();
        assertTrue(ScreenSaverActivity.isShowing());
        assertTrue(ScreenSaverActivity.isLocked());
        ViewPager pager = (ViewPager) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("opens on the charging page", 1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertTrue(screen.get().isFinishing());
        assertFalse(ScreenSaverActivity.isLocked());
        screen.pause().stop().destroy();
        assertFalse(ScreenSaverActivity.isShowing());
    }

    @Test
    public void noLockScreenWhileTheAppIsInFrontOrAnAlarmRang() {
        ActivityController<AppLockPasswordActivity> front = Robolectric.buildActivity(AppLockPasswordActivity.class).setup();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        AppRunner.settle();
        assertNull(AppRunner.nextStarted());

        front.pause().stop();
        app.sendBroadcast(new Intent("com.android.deskclock.ALARM_ALERT"));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        AppRunner.settle();
        assertNull(AppRunner.nextStarted());
    }
}
