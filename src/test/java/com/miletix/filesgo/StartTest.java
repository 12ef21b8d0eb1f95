package com.miletix.filesgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.miletix.filesgo.ui.main.MainActivity;
import com.miletix.filesgo.ui.main.WelActivity;
import com.renbetor.studio.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** The start job: the launcher leads to the consent screen, and once consent is given to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsConsentAndConsentLeadsToMainWithItsTabs() throws Exception {
        Activity first = AppRunner.follow(AppRunner.launcherIntent(), Collections.emptyList(), 5);
        assertEquals(WelActivity.class, first.getClass());
        assertTrue(AppRunner.visibleTexts(first).contains(first.getString(R.string.string_wel_title)));
        assertFalse("the close of the VIP offer only", first.findViewById(R.id.iv_close).isShown());

        // Consent, then the VIP offer, which the user closes.
        Activity afterConsent = AppRunner.follow(AppRunner.launcherIntent(), Arrays.asList("pay_accept", "iv_close"), 8);
        assertEquals(MainActivity.class, afterConsent.getClass());
        for (int tab : new int[]{R.id.cl_main_tab, R.id.cl_tools_tab, R.id.cl_my_tab}) {
            assertTrue(afterConsent.findViewById(tab).isShown());
        }
    }

    @Test
    public void consentIsNotStoredWithoutTheTick() throws Exception {
        Activity wel = AppRunner.follow(AppRunner.launcherIntent(), Arrays.asList("iv_privacy", "pay_accept"), 5);
        assertEquals(WelActivity.class, wel.getClass());
        wel.findViewById(R.id.pay_accept).performClick();
        AppRunner.settle();
        assertEquals(null, AppRunner.nextStarted());
        assertEquals(WelActivity.class, AppRunner.follow(AppRunner.launcherIntent(), Collections.emptyList(), 5).getClass());
    }
}
