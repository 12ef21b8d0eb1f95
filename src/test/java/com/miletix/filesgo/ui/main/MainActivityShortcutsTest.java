package com.miletix.filesgo.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import clov.PrefsHelper2;

import com.miletix.filesgo.AppRunner;
import com.miletix.filesgo.ui.boost.NotificationBoostActivity;
import com.miletix.filesgo.ui.setting.SettingActivity;
import com.miletix.filesgo.ui.ui.CpuScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The notification bar's shortcuts reach home (navigator 100 with an action type), which opens the
 * job the action names, whether home starts or is already open.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityShortcutsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static Intent shortcut(Intent home, int action) {
        return home.putExtra("extra_from_activity_stack_navigator", 100).putExtra("extra_action_type", action);
    }

    /** The first screen home started that is the given one. */
    private Intent started(String name) {
        AppRunner.settle();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && name.equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void notificationShortcutsOpenTheirJobFromHome() {
        PrefsHelper2.putBoolean(app, "key_has_agreement_splash", true);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                shortcut(new Intent(app, MainActivity.class), 2)).setup();
        Intent cpu = started(CpuScanActivity.class.getName());
        assertNotNull("the CPU cooler opens", cpu);
        assertEquals(-1f, cpu.getFloatExtra("temp", 0f), 0f);

        home.newIntent(shortcut(new Intent(app, MainActivity.class), -3));
        assertNotNull("settings open", started(SettingActivity.class.getName()));
        home.newIntent(shortcut(new Intent(app, MainActivity.class), 1));
        assertNotNull("the boost opens", started(NotificationBoostActivity.class.getName()));
    }
}
