package com.zenlenix.permissionguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.miletix.filesgo.AppRunner;
import com.renbetor.studio.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.List;

/**
 * The permission guide: the settings page opens and a guide card tells the user what to switch on.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionGuideLauncherTest {

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void usageAccessOpensItsSettingsPageThenTheGuideScreenWhichClosesByItself() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        assertNull(PermissionGuideLauncher.requestUsageAccess(host));

        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(host).getNextStartedActivity().getAction());
        idle(600);
        Intent guide = shadowOf(host).getNextStartedActivity();
        assertEquals(SecurityPermissionGuideActivity.class.getName(), guide.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(SecurityPermissionGuideActivity.class, guide).setup().get();
        List<String> texts = AppRunner.visibleTexts(page);
        assertTrue(texts.toString(), texts.contains(String.format(host.getString(R.string.permission_guide_title_default),
                host.getString(R.string.string_app_name))));
        assertTrue(texts.toString(), texts.contains(host.getString(R.string.string_off)));
        assertFalse(page.isFinishing());
        idle(8000);
        assertTrue(page.isFinishing());
    }

    @Test
    public void withOverlayPermissionTheGuideIsACardOverTheSettingsPage() {
        ShadowSettings.setCanDrawOverlays(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        assertNotNull(PermissionGuideLauncher.overlayGuide(host));

        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(host).getNextStartedActivity().getAction());
        idle(600);
        assertNull("no guide screen", shadowOf(host).getNextStartedActivity());
    }
}
