package com.ads.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.ads.lib.loader.InterstitialAdCallback;
import com.ads.lib.loader.NativeAdShowCallback;
import com.miletix.filesgo.AppRunner;

import clov.AdSwitchManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.lorvaria.mediation.openapi.IInterstitialAd;
import org.lorvaria.mediation.openapi.INativeAd;

/** The result-page interstitials and the new user's first day without them. */
@RunWith(RobolectricTestRunner.class)
public class AdCacheTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final int[] answers = new int[1000];

    @Test
    public void aNewUserGetsNoResultInterstitialForADayButTheExemptSlotsStillAsk() throws Exception {
        // As in a fresh process: a home screen started by an earlier test switches the ad loads off.
        AdSwitchManager.getInstance().setEnabled(true);
        installedHoursAgo(1);
        AdCache.getInstance().loadInterstitialAd(700, app, "", counting(700));
        AdCache.getInstance().loadInterstitialAd(707, app, "", counting(707));
        AppRunner.settle();
        assertEquals("no request in the first day", 0, answers[700]);
        assertEquals("the exempt slot asks the networks", 1, answers[707]);

        installedHoursAgo(25);
        AdCache.getInstance().loadInterstitialAd(700, app, "", counting(700));
        AppRunner.settle();
        assertEquals(1, answers[700]);
    }

    @Test
    public void aResultNativeAdThatNoNetworkCanFillTellsThePage() throws Exception {
        AdSwitchManager.getInstance().setEnabled(true);
        AdCache.getInstance().loadResultNativeAd(326, app, "Power", new NativeAdShowCallback() {
            @Override
            public void onAdLoaded(INativeAd ad) {
                answers[326]++;
            }

            @Override
            public void onAdFailed() {
                answers[326]++;
            }
        }, 0);
        AppRunner.settle();
        assertEquals(1, answers[326]);
    }

    private void installedHoursAgo(int hours) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis() - hours * 3600000L;
    }

    private InterstitialAdCallback counting(final int slot) {
        return new InterstitialAdCallback() {
            @Override
            public void onAdLoaded(IInterstitialAd ad) {
                answers[slot]++;
            }

            @Override
            public void onAdFailed() {
                answers[slot]++;
            }
        };
    }
}
