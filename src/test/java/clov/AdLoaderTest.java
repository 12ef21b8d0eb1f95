package clov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorvaria.mediation.core.utils.MediationErrorType;
import org.lorvaria.mediation.openapi.HulkConfiguration;
import org.lorvaria.mediation.statistics.HulkEventsConstant;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import solvitix.Ads;

/**
 * A native ad slot loaded as the screens load it (clov.AdLoader over Ads.getFactory()): the
 * waterfall asks each configured source of the no-fill SDK stand-ins, then ends in the failure
 * callback so the screen goes on without an ad.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
    private static final List<String> ADAPTERS = Arrays.asList(
            "org.lorvaria.mediation.kwad.adapter.KwadNativeAd",
            "org.lorvaria.mediation.pangolin.adapter.PangolinNativeDrawAd");

    private final List<String> failedSources = new ArrayList<>();
    private final List<String> failureCodes = new ArrayList<>();
    private final List<String> lastFailures = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();
    private int loaded;

    private AdLoader start(boolean adsEnabled, final String strategy) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartupHelper.onAppStart(app);
        Ads.init(app, new HulkConfiguration.Builder().setAdSourceListToInitUIThread(ADAPTERS)
                .setHulkAdEnable(adsEnabled).build(), null);
        NativeAdConfig slot = new NativeAdConfig() {
            public String getAppId() {
                return "function_drawer";
            }

            public String getPlacementId() {
                return strategy;
            }

            public String getCacheKey() {
                return "function_drawer_" + strategy;
            }

            public int getAdSize() {
                return 178;
            }

            public int getWidthDp() {
                return 0;
            }

            public int getMarginDp() {
                return 16;
            }

            public boolean isCircularLoad() {
                return false;
            }

            public AdEvent.AdEventBuilder getTracker() {
                return null;
            }
        };
        AdLoader loader = new AdLoader(app, slot, new AdFailureReporter() {
            public void reportFailure(String source, String sourceType, String unitId, String code, String msg, String placementId, boolean canRetry) {
                failedSources.add(sourceType);
                failureCodes.add(code);
            }

            public void reportLastFailure(String code, String message, boolean canRetry) {
                lastFailures.add(code);
            }
        });
        loader.loadWithCallback(0, 0, new AdLoadCallback() {
            public void onLoaded(NativeAd ad, boolean fromCache) {
                loaded++;
            }

            public void onError(String message) {
                errors.add(message);
            }
        });
        for (int i = 0; i < 300 && errors.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return loader;
    }

    @Test
    public void nativeLoadTriesEachSourceThenEndsInTheFailureCallback() throws Exception {
        AdLoader loader = start(true, "kw:1001,pldn:2002");
        assertEquals(Arrays.asList("kw", "pldn"), failedSources);
        // each source, its app id in the manifest, asks its SDK and gets no fill
        assertEquals(Arrays.asList("kwad: 40003", "pl:20001"), failureCodes);
        assertEquals(Arrays.asList("pl:20001"), lastFailures);
        assertEquals(1, errors.size());
        assertEquals(0, loaded);
        assertFalse(loader.loading);
        assertFalse(AdCacheManager4.isCached(loader.cacheKey));
        // the mediation's statistics report the unit request with its final result
        boolean unitReported = false;
        for (int i = 0; i < 200 && !unitReported; i++) {
            Thread.sleep(10);
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
                unitReported |= item.msg.startsWith("HulkSDK " + HulkEventsConstant.XBI_HULK_UNIT_REQUEST + " ")
                        && item.msg.contains("=" + MediationErrorType.NETWORK_NO_FILL.code + ",");
            }
        }
        assertTrue(unitReported);
    }

    @Test
    public void strategyEntriesThatNameNoKnownSourceAreSkipped() throws Exception {
        start(true, "zz:1,kw,:5,pldn:2002");
        assertEquals(Arrays.asList("pldn"), failedSources);
        assertEquals(1, errors.size());
    }

    @Test
    public void loadsThatCannotStartFailAtOnceWithTheirReason() throws Exception {
        start(true, "");
        assertEquals(Arrays.asList(MediationErrorType.ERROR_DEFAULT_STRATEGY_FAIL.code), lastFailures);
        start(false, "kw:1001");
        assertEquals(MediationErrorType.AD_ENABLE_CLOSED_ERROR.code, lastFailures.get(1));
        assertEquals(Arrays.asList(null, null), failedSources);
        assertEquals(2, errors.size());
    }
}
