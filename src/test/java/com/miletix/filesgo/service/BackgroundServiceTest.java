package com.miletix.filesgo.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.taldario.locker.sdk.ActivityTracker;
import com.taldario.locker.sdk.ScreenSaverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The services the home screen starts once the user agreed (action AGREE): the background service
 * brings up the lock screen on unlock while it runs; the main service checks the scenes and stops.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private boolean unlockStartsTheLockScreen() {
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        boolean started = false;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started |= ScreenSaverActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName());
        }
        return started;
    }

    @Test
    public void whileTheBackgroundServiceRunsUnlockingShowsTheLockScreen() throws Exception {
        // the user is outside the app: no screen of earlier tests counts as started
        java.lang.reflect.Field started = ActivityTracker.class.getDeclaredField("started");
        started.setAccessible(true);
        started.set(null, 0);
        Intent agree = new Intent(app, BackgroundService.class).setAction("com.miletix.filesgo.service.AGREE");
        assertFalse(unlockStartsTheLockScreen());

        ServiceController<BackgroundService> service = Robolectric.buildService(BackgroundService.class, agree).create().startCommand(0, 1);
        assertTrue(unlockStartsTheLockScreen());

        service.destroy();
        assertFalse(unlockStartsTheLockScreen());
    }

    @Test
    public void theMainServiceStopsItselfOnceItRan() {
        Intent agree = new Intent(app, MainService.class).setAction("com.miletix.filesgo.service.AGREE");
        ServiceController<MainService> service = Robolectric.buildService(MainService.class, agree).create().startCommand(0, 1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
