package com.miletix.filesgo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.taldario.locker.sdk.ActivityTracker;
import com.taldario.locker.sdk.LockerController;
import com.taldario.locker.sdk.ScreenSaverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The services the home screen starts once the user agreed (action AGREE): while the background
 * service runs, unlocking opens the locker's lock screen once; the main service checks the scenes
 * and stops.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void unlockingWhileTheBackgroundServiceRunsOpensTheLockScreenOnce() throws Exception {
        // the locker the app started listens on this app; the user is outside the app
        LockerController locker = LockerController.getInstance(app);
        locker.stop();
        locker.init(app);
        locker.start();
        java.lang.reflect.Field started = ActivityTracker.class.getDeclaredField("started");
        started.setAccessible(true);
        started.set(null, 0);
        Intent agree = new Intent(app, BackgroundService.class).setAction("com.miletix.filesgo.service.AGREE");
        Robolectric.buildService(BackgroundService.class, agree).create().startCommand(0, 1);

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        int lockScreens = 0;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            lockScreens += ScreenSaverActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, lockScreens);
    }

    @Test
    public void theMainServiceStopsItselfOnceItRan() {
        Intent agree = new Intent(app, MainService.class).setAction("com.miletix.filesgo.service.AGREE");
        ServiceController<MainService> service = Robolectric.buildService(MainService.class, agree).create().startCommand(0, 1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
