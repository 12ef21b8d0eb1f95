/*
 * Requests native and interstitial ads through the factory returned by Ads.getFactory(), passes
 * results to caller callbacks and keeps some of them for later pickup, all through one instance
 * built when the class loads. Home-top and plain native loads put their ads in two lists that are
 * read from the head. Result-page native loads and interstitial loads are keyed by an integer
 * placement position: they first drop stale entries with clearExpiredAds, then resolve a position
 * id and strategy from "juhe_result_ads_config.prop" using the key helper methods, and report
 * request and result events through EventTracker. Ads parked in the per-position maps stay there
 * until a take, consume or discard call removes them, or until clearExpiredAds sees them expired,
 * impressed or destroyed. The lists and maps are plain instance fields that both the public
 * methods and the loader listeners change.
 */
package com.ads.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import clov.AdSwitchManager;
import clov.AppContextHolder2;
import clov.AdFrequencyConfig;
import clov.EventTracker;
import clov.InstallTimeUtils;

import com.ads.lib.loader.NativeAdEventCallback;
import com.ads.lib.loader.NativeAdLoadCallback;
import com.ads.lib.loader.NativeAdShowCallback;
import com.ads.lib.loader.InterstitialAdCallback;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.lorvaria.mediation.bean.AdSize;
import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.listener.InterstitialAdListener;
import org.lorvaria.mediation.listener.NativeAdListener;
import org.lorvaria.mediation.loader.model.IAdOrder;
import org.lorvaria.mediation.openapi.IInterstitialAd;
import org.lorvaria.mediation.openapi.INativeAd;
import org.lorvaria.mediation.openapi.INativeAdLoader;
import org.lorvaria.mediation.openapi.InterstitialAdOptions;
import org.lorvaria.mediation.openapi.NativeAdOptions;

import solvitix.Ads;

/**
 * Every caller shares the single instance returned by getInstance, so ads stored by one screen's
 * load can be picked up by another screen's take or poll call.
 */
public class AdCache {
    private static final Object lock;
    private static AdCache instance;
    private static Map<Integer, Object> sharedObjects;
    private static Map<Integer, Object> sharedTags;
    /**
     * Native ads kept per placement position by loadResultNativeAd. They leave the map through
     * takeNativeAd, consumeNativeAd or discardNativeAd, or through clearExpiredAds once an ad
     * reports expired, impressed or destroyed.
     */
    private Map<Integer, INativeAd> cachedNativeAds;
    /**
     * Filled only by loadHomeTopNativeAd when addToPreloaded is true, and drained from the head by
     * pollPreloadedNativeAd. A LinkedList keeps that head removal cheap.
     */
    private List<INativeAd> preloadedNativeAds;
    /**
     * Every non-null ad from loadNativeAd is appended here, even when a callback also receives it.
     * pollQueuedNativeAd hands the ads out oldest first.
     */
    private List<INativeAd> queuedNativeAds;
    private List<INativeAd> pendingAds;
    /**
     * Interstitials kept per position, but only when loadInterstitialAd was called without a
     * callback. A later load for the same position replaces the earlier entry.
     */
    private Map<Integer, IInterstitialAd> interstitialAds;
    /**
     * clearExpiredAds drops the entry for a position in this map, and in ttNativeAds, whatever its
     * state, unlike the checked removal done on the native and interstitial maps.
     */
    private Map<Integer, TTFeedAd> feedAds;
    private Map<Integer, TTNativeAd> ttNativeAds;

    static {
        sharedObjects = new HashMap<>();
        sharedTags = new HashMap<>();
        lock = new Object();
        // The instance is created eagerly in the static initializer, so getInstance can return it
        // without a null check or lazy creation.
        instance = new AdCache();
    }

    /**
     * The private constructor keeps the static instance the only one. The keyed stores use
     * android.util.ArrayMap, which is meant for maps with few entries, as here with one entry per
     * placement position.
     */
    private AdCache() {
        ttNativeAds = new ArrayMap<>();
        queuedNativeAds = new ArrayList<>();
        feedAds = new ArrayMap<>();
        cachedNativeAds = new ArrayMap<>();
        interstitialAds = new ArrayMap<>();
        preloadedNativeAds = new LinkedList<>();
        pendingAds = new ArrayList<>();
    }

    public static AdCache getInstance() {
        return instance;
    }

    /**
     * Counts ads still waiting in the preloaded list. Polling lowers it by one per ad returned.
     */
    public int getPreloadedCount() {
        return preloadedNativeAds.size();
    }

    public int getQueuedCount() {
        return queuedNativeAds.size();
    }

    /**
     * Returns the oldest queued ad and removes it, so each ad is handed out at most once. An empty
     * list gives null, which callers must handle. remove(0) on the ArrayList shifts the remaining
     * ads down by one.
     */
    public INativeAd pollQueuedNativeAd() {
        if (queuedNativeAds.isEmpty()) {
            return null;
        }
        INativeAd result = queuedNativeAds.get(0);
        queuedNativeAds.remove(0);
        return result;
    }

    /**
     * Same first-in, first-out rule as pollQueuedNativeAd, but over the preloaded list that
     * loadHomeTopNativeAd fills. Null means no ad is waiting.
     */
    public INativeAd pollPreloadedNativeAd() {
        if (preloadedNativeAds.isEmpty()) {
            return null;
        }
        INativeAd result = preloadedNativeAds.get(0);
        preloadedNativeAds.remove(0);
        return result;
    }

    /**
     * Asks for one native ad of size NATIVE_TYPE_156_100 with an empty position id and the
     * caller's strategy. A negative margin is raised to zero, so -8 becomes 0 and 12 stays 12.
     * Success reports a home-top event, optionally keeps the ad in the preloaded list and passes
     * it to the callback. Failure only reaches the callback, and callback may be null.
     */
    public void loadHomeTopNativeAd(Context context, final NativeAdEventCallback callback, String strategy, final boolean addToPreloaded, int marginDp) {
        if (marginDp < 0) {
            marginDp = 0;
        }
        // The configured code is read but the passed-in strategy is used for the request
        AdFrequencyConfig.getString(AppContextHolder2.getContext(), "main_ads_config.prop", "home_top_ad_code", "");
        // The position id passed to the factory is empty. Only the strategy argument and the
        // options built here shape this request.
        INativeAdLoader loader = Ads.getFactory().createNativeAdLoader(context, "", strategy,
                new NativeAdOptions.Builder(AdSize.NATIVE_TYPE_156_100).setAdCount(1).setAdMarginDP(marginDp).build());
        loader.setAdListener(new NativeAdListener() {

            // Loading is handed to handleLoaded below so the null check and the storing live in
            // one place. The boolean flag is passed through there and not read.
            @Override
            public void onAdLoaded(INativeAd ad, boolean z) {
                handleLoaded(ad, z);
            }

            @Override
            public void onAdFail(AdErrorCode errorCode, IAdOrder order) {
                // With no callback, a failure is dropped without any event, because this loader
                // reports no failure statistics.
                if (callback == null) {
                    return;
                }
                callback.onAdFailed();
            }

            public void handleLoaded(INativeAd nativeAd, boolean z) {
                // A null ad ends the call with no event, no storing and no callback, so the caller
                // hears nothing for that load.
                if (nativeAd == null) {
                    return;
                }
                if (nativeAd != null) {
                    // The event is reported before the ad is stored or handed on, so it is counted
                    // even if the callback throws.
                    EventTracker.reportAdEvent("type_native_ad", "HomeActivity", "HomeActivityTopAds", 1, 0);
                    // The ad goes into the preloaded list and to the callback at the same time.
                    // The caller and a later pollPreloadedNativeAd can therefore hold the same
                    // object.
                    if (addToPreloaded) {
                        preloadedNativeAds.add(nativeAd);
                    }
                    if (callback != null) {
                        callback.onAdLoaded(nativeAd);
                    }
                }
            }

            // Nothing is reported when the real network request goes out for this placement.
            @Override
            public void onRealRequest(IAdOrder order) {
            }
        });
        // load() is called only after the listener is attached, so this request's results reach
        // the handlers above.
        loader.load();
    }

    /**
     * Builds the same one-ad request as loadHomeTopNativeAd, clamping a negative margin the same
     * way. Here every loaded ad is appended to queuedNativeAds, a failure passes the error's code
     * string to the callback, and no events are reported.
     */
    public void loadNativeAd(Context context, String strategy, final NativeAdLoadCallback callback, int marginDp) {
        int adMarginDp = marginDp;
        if (marginDp < 0) {
            adMarginDp = 0;
        }
        INativeAdLoader loader = Ads.getFactory().createNativeAdLoader(context, "", strategy,
                new NativeAdOptions.Builder(AdSize.NATIVE_TYPE_156_100).setAdCount(1).setAdMarginDP(adMarginDp).build());
        loader.setAdListener(new NativeAdListener() {

            @Override
            public void onAdLoaded(INativeAd ad, boolean z) {
                handleLoaded(ad, z);
            }

            @Override
            public void onAdFail(AdErrorCode errorCode, IAdOrder order) {
                if (callback == null) {
                    return;
                }
                // Unlike loadHomeTopNativeAd, the failure callback gets errorCode.code, so callers
                // can tell failures apart.
                callback.onAdFailed(errorCode.code);
            }

            public void handleLoaded(INativeAd nativeAd, boolean z) {
                if (nativeAd == null) {
                    return;
                }
                // The ad is queued before the callback runs and whether or not a callback exists,
                // so pollQueuedNativeAd can later return the ad the callback already got.
                queuedNativeAds.add(nativeAd);
                if (callback != null) {
                    callback.onAdLoaded(nativeAd);
                }
            }

            @Override
            public void onRealRequest(IAdOrder order) {
            }
        });
        loader.load();
    }

    /**
     * Loads an interstitial for one placement position. With a callback, the loaded ad goes to it;
     * without one, the ad is kept in interstitialAds for takeInterstitialAd. Request and result
     * events are reported under the position's label.
     */
    public void loadInterstitialAd(final int placementPosition, Context context, String page, final InterstitialAdCallback callback) {
        // When the switch is off, the method returns before any request, and the callback is never
        // called, for success or failure.
        if (!AdSwitchManager.getInstance().isEnabled()) {
            return;
        }
        // Positions 707 and 370 skip the new-user check. Any other position that
        // shouldProtectNewUser marks as protected returns here silently, again with no callback.
        if (707 != placementPosition && 370 != placementPosition && shouldProtectNewUser(context, placementPosition)) {
            return;
        }
        // Stale native and interstitial entries for this position, and any feed entries, are
        // dropped before the new request starts.
        clearExpiredAds(placementPosition);
        // Config reads and the factory use the application context, not the context passed in.
        Context applicationContext = context.getApplicationContext();
        // For each value, the config lookup is given the built-in default, and the ternary below
        // falls back to that default again if the lookup returns empty text. For example, a config
        // value of "abc" is used, while a missing or empty one yields the default.
        String defaultPositionId = getAdCustomParam(placementPosition);
        String configuredPositionId = AdFrequencyConfig.getString(applicationContext, "juhe_result_ads_config.prop", getAdPositionIdKey(placementPosition), defaultPositionId);
        String defaultStrategy = getAdExtraParam(placementPosition);
        String configuredStrategy = AdFrequencyConfig.getString(applicationContext, "juhe_result_ads_config.prop", getAdStrategyKey(placementPosition), defaultStrategy);
        String positionId = !TextUtils.isEmpty(configuredPositionId) ? configuredPositionId : defaultPositionId;
        String strategy = !TextUtils.isEmpty(configuredStrategy) ? configuredStrategy : defaultStrategy;
        // The request uses the 2:3 interstitial size with deep links enabled.
        IInterstitialAd interstitialAd = Ads.getFactory().createInterstitialAd(applicationContext, positionId, strategy,
                new InterstitialAdOptions.Builder(AdSize.INTERSTITIAL_TYPE_2_3).setSupportDeepLink(true).build());
        interstitialAd.setAdListener(new InterstitialAdListener() {

            // The request event is reported only when the mediation layer passes an order; its
            // style argument is empty.
            @Override
            public void onRealRequest(IAdOrder order) {
                if (order == null) {
                    return;
                }
                String adPlacementId = order.getAdPlacementId();
                String sourceType = order.getSourceType();
                String unitId = order.getUnitId();
                AdCache.reportAdRequest(placementPosition, "", adPlacementId, sourceType, unitId);
            }

            // When an order exists, the failure is reported with the error code, which
            // reportAdResult logs as an error. The caller's callback then gets onAdFailed with no
            // code.
            @Override
            public void onAdFail(AdErrorCode errorCode, IAdOrder order) {
                if (order != null) {
                    String placementId = order.getAdPlacementId();
                    String unitId = order.getUnitId();
                    String sourceType = order.getSourceType();
                    String source = order.getSource();
                    String code = errorCode.code;
                    AdCache.reportAdResult(placementPosition, code, placementId, unitId, sourceType, source);
                }
                if (callback == null) {
                    return;
                }
                callback.onAdFailed();
            }

            @Override
            public void onAdLoaded(IInterstitialAd ad, boolean z) {
                handleLoaded(ad, z);
            }

            // Success is reported with an empty code, which reportAdResult counts as a "view". The
            // ad then goes either to the callback or into the map, never both, so
            // takeInterstitialAd returns null after a load that had a callback.
            public void handleLoaded(IInterstitialAd loadedAd, boolean z) {
                if (loadedAd != null) {
                    String placementId = loadedAd.getPlacementId();
                    String unitId = loadedAd.getUnitId();
                    String sourceType = loadedAd.getSourceType();
                    String source = loadedAd.getSource();
                    AdCache.reportAdResult(placementPosition, "", placementId, unitId, sourceType, source);
                    if (callback != null) {
                        callback.onAdLoaded(loadedAd);
                    } else {
                        // Map.put replaces any interstitial already stored for this position.
                        interstitialAds.put(Integer.valueOf(placementPosition), loadedAd);
                    }
                }
            }
        });
        interstitialAd.load();
    }

    /**
     * Returns true when the new-user rule blocks an interstitial at this position. The
     * "Result_pageAD" setting defaults to 1, and a negative value counts as 1. Any other value,
     * for example 0 or 2, turns the rule off and returns false.
     */
    private boolean shouldProtectNewUser(Context context, int placementPosition) {
        int resultPageAd = AdFrequencyConfig.getInt(context.getApplicationContext(), "new_user_result.prop", "Result_pageAD", 1);
        if ((resultPageAd < 0 ? 1 : resultPageAd) != 1) {
            return false;
        }
        boolean interstitialPosition;
        // Positions 370 and 700 to 706 count as protected interstitial slots. loadInterstitialAd
        // never asks about 370, so from that caller only 700 to 706 reach the hours check.
        switch (placementPosition) {
            case 370:
            case 700:
            case 701:
            case 702:
            case 703:
            case 704:
            case 705:
            case 706:
                interstitialPosition = true;
                break;
            default:
                interstitialPosition = false;
                break;
        }
        if (interstitialPosition) {
            // The protection window in hours comes from config and defaults to 24.0. For position
            // 702 with that default, the method returns true when InstallTimeUtils.isWithinHours
            // says the install falls within 24 hours.
            float protectHours = AdFrequencyConfig.getFloat(context.getApplicationContext(), "new_user_result.prop", "result_inter_newuser_protect", 24.0f);
            if (InstallTimeUtils.isWithinHours(context.getApplicationContext(), protectHours)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 加载结果页native广告
     */
    public void loadResultNativeAd(final int placementPosition, Context context, String page, final NativeAdShowCallback callback, int marginDp) {
        // Stale cached entries for this position are removed before the new load, so hasNativeAd
        // cannot report an impressed or expired ad while the request runs.
        clearExpiredAds(placementPosition);
        int adMarginDp = marginDp;
        if (marginDp < 0) {
            adMarginDp = 0;
        }
        clearExpiredAds(placementPosition);
        // The position id and strategy are resolved as in loadInterstitialAd: the config value is
        // used when present, otherwise the built-in default.
        Context applicationContext = context.getApplicationContext();
        String defaultPositionId = getAdCustomParam(placementPosition);
        String configuredPositionId = AdFrequencyConfig.getString(applicationContext, "juhe_result_ads_config.prop", getAdPositionIdKey(placementPosition), defaultPositionId);
        String defaultStrategy = getAdExtraParam(placementPosition);
        String configuredStrategy = AdFrequencyConfig.getString(applicationContext, "juhe_result_ads_config.prop", getAdStrategyKey(placementPosition), defaultStrategy);
        String positionId = !TextUtils.isEmpty(configuredPositionId) ? configuredPositionId : defaultPositionId;
        String strategy = !TextUtils.isEmpty(configuredStrategy) ? configuredStrategy : defaultStrategy;
        INativeAdLoader loader = Ads.getFactory().createNativeAdLoader(applicationContext.getApplicationContext(), positionId, strategy,
                new NativeAdOptions.Builder(AdSize.NATIVE_TYPE_156_100).setAdCount(1).setAdMarginDP(adMarginDp).build());
        // The listener reports request and result events like the interstitial path, and passes
        // failures to the callback without a code.
        loader.setAdListener(new NativeAdListener() {

            @Override
            public void onRealRequest(IAdOrder order) {
                if (order == null) {
                    return;
                }
                String adPlacementId = order.getAdPlacementId();
                String sourceType = order.getSourceType();
                String unitId = order.getUnitId();
                AdCache.reportAdRequest(placementPosition, "", adPlacementId, sourceType, unitId);
            }

            @Override
            public void onAdFail(AdErrorCode errorCode, IAdOrder order) {
                if (order != null) {
                    String placementId = order.getAdPlacementId();
                    String unitId = order.getUnitId();
                    String sourceType = order.getSourceType();
                    String source = order.getSource();
                    String code = errorCode.code;
                    AdCache.reportAdResult(placementPosition, code, placementId, unitId, sourceType, source);
                }
                if (callback != null) {
                    callback.onAdFailed();
                }
            }

            @Override
            public void onAdLoaded(INativeAd ad, boolean z) {
                handleLoaded(ad, z);
            }

            // On success, with a callback, the ad goes to the callback and is also cached only for
            // position 320. Without a callback it is always cached. For example, position 302 with
            // a callback is not cached, but the same position without one is, ready for
            // takeNativeAd.
            public void handleLoaded(INativeAd localNativeAd, boolean z) {
                if (localNativeAd != null) {
                    String placementId = localNativeAd.getPlacementId();
                    String unitId = localNativeAd.getUnitId();
                    String sourceType = localNativeAd.getSourceType();
                    String source = localNativeAd.getSource();
                    AdCache.reportAdResult(placementPosition, "", placementId, unitId, sourceType, source);
                    if (callback != null) {
                        if (320 == placementPosition) {
                            // Caching at 320 keeps the ad reachable through takeNativeAd or
                            // hasNativeAd after the callback has it. A later put for the same
                            // position replaces it.
                            cachedNativeAds.put(Integer.valueOf(placementPosition), localNativeAd);
                        }
                        callback.onAdLoaded(localNativeAd);
                    } else {
                        cachedNativeAds.put(Integer.valueOf(placementPosition), localNativeAd);
                    }
                }
            }
        });
        loader.load();
    }

    /**
     * 消费一个可用的广告(获取它并将其从内部存储中移除)
     */
    public INativeAd takeNativeAd(int placementPosition) {
        // remove returns the stored ad and drops it in one step, so the same entry cannot be
        // handed out twice. An absent position returns null.
        INativeAd result = null;
        if (cachedNativeAds != null) {
            if (cachedNativeAds.containsKey(Integer.valueOf(placementPosition))) {
                result = cachedNativeAds.remove(Integer.valueOf(placementPosition));
            }
        }
        return result;
    }

    /**
     * Takes the same steps as takeNativeAd: returns the ad cached for the position and removes it,
     * or null if none.
     */
    public INativeAd consumeNativeAd(int placementPosition) {
        INativeAd result = null;
        if (cachedNativeAds != null) {
            if (cachedNativeAds.containsKey(Integer.valueOf(placementPosition))) {
                result = cachedNativeAds.remove(Integer.valueOf(placementPosition));
            }
        }
        return result;
    }

    /**
     * Only checks that a non-null ad is cached; it neither removes it nor tests expiry. An expired
     * or impressed ad still counts until clearExpiredAds or a new result-page load runs for that
     * position.
     */
    public boolean hasNativeAd(int placementPosition) {
        INativeAd nativeAd = null;
        if (cachedNativeAds != null) {
            if (cachedNativeAds.containsKey(Integer.valueOf(placementPosition))) {
                nativeAd = cachedNativeAds.get(Integer.valueOf(placementPosition));
            }
        }
        return nativeAd != null;
    }

    /**
     * Returns and removes the stored interstitial, or null. The map only holds ads from
     * loadInterstitialAd calls made without a callback.
     */
    public IInterstitialAd takeInterstitialAd(int placementPosition) {
        IInterstitialAd result = null;
        if (interstitialAds != null) {
            if (interstitialAds.containsKey(Integer.valueOf(placementPosition))) {
                result = interstitialAds.remove(Integer.valueOf(placementPosition));
            }
        }
        return result;
    }

    /**
     * Drops the cached native ad for a position without returning it. An absent position does
     * nothing.
     */
    public void discardNativeAd(int placementPosition) {
        if (cachedNativeAds == null) {
            return;
        }
        if (cachedNativeAds.containsKey(placementPosition)) {
            cachedNativeAds.remove(Integer.valueOf(placementPosition));
        }
    }

    /**
     * Feed and TT native entries for the position are removed whatever their state. Cached native
     * and interstitial entries are removed only when the stored ad reports expired, impressed or
     * destroyed. For example, an interstitial loaded but not yet shown, and not expired, stays in
     * place.
     */
    public void clearExpiredAds(int position) {
        Map<Integer, TTFeedAd> feedAdMap = feedAds;
        if (feedAdMap != null && feedAdMap.containsKey(position)) {
            feedAds.remove(Integer.valueOf(position));
        }
        Map<Integer, TTNativeAd> ttNativeAdMap = ttNativeAds;
        if (ttNativeAdMap != null && ttNativeAdMap.containsKey(position)) {
            ttNativeAds.remove(Integer.valueOf(position));
        }
        Map<Integer, INativeAd> nativeAdMap = cachedNativeAds;
        // The chained conditions run left to right, so get() is only called on an ad after
        // containsKey and the null check pass.
        if (nativeAdMap != null && nativeAdMap.containsKey(position) && cachedNativeAds.get(position) != null
                && (cachedNativeAds.get(position).isExpired() || cachedNativeAds.get(position).isImpressed()
                        || cachedNativeAds.get(position).isDestroyed())) {
            cachedNativeAds.remove(Integer.valueOf(position));
        }
        Map<Integer, IInterstitialAd> interstitialAdMap = interstitialAds;
        if (interstitialAdMap != null && interstitialAdMap.containsKey(position) && interstitialAds.get(position) != null
                && (interstitialAds.get(position).isExpired() || interstitialAds.get(position).isImpressed()
                        || interstitialAds.get(position).isDestroyed())) {
            interstitialAds.remove(Integer.valueOf(position));
        }
    }

    /**
     * Reads a unit id from "result_ads_config.prop" under the key from getUnitIdKey, with the
     * default chosen in the switch. Positions the switch does not list keep the initial default.
     */
    public static String getAdUnitId(Context context, int placementPosition) {
        String defaultAdUnitId = "";
        String unitIdKey = getUnitIdKey(placementPosition);
        switch (placementPosition) {
            case 302:
                defaultAdUnitId = "";
                break;
            case 303:
                defaultAdUnitId = "";
                break;
            case 304:
                defaultAdUnitId = "";
                break;
            case 305:
                defaultAdUnitId = "";
                break;
            case 307:
                defaultAdUnitId = "";
                break;
            case 308:
                defaultAdUnitId = "";
                break;
            case 315:
                defaultAdUnitId = "";
                break;
            case 317:
                defaultAdUnitId = "";
                break;
        }

        // For positions where getUnitIdKey gives no key, the lookup still runs with that empty
        // key.
        return AdFrequencyConfig.getString(context, "result_ads_config.prop", unitIdKey, defaultAdUnitId);
    }

    /**
     * Sends one "ad_request" event labelled with the feature and page for the position. Positions
     * 302 to 317 in the switch are logged as native and 700 to 707 as interstitial; every other
     * position, including 318 and 319, is ignored here. The style argument fills the seventh event
     * field.
     */
    public static void reportAdRequest(int placementPosition, String style, String placementId, String sourceType, String unitId) {
        switch (placementPosition) {
            case 302:
                EventTracker.report("CpuCooler", unitId, "ad_request", "CpuCoolerResultPage", sourceType, "native", style, "", placementId, "");
                break;
            case 303:
                EventTracker.report("JunkFiles", unitId, "ad_request", "JunkFilesResultPage", sourceType, "native", style, "", placementId, "");
                break;
            case 304:
                EventTracker.report("ChargingAssistant", unitId, "ad_request", "ChargingAssistant", sourceType, "native", style, "", placementId, "");
                break;
            case 305:
                EventTracker.report("AntiVirus", unitId, "ad_request", "VirusResultPage", sourceType, "native", style, "", placementId, "");
                break;
            case 307:
                EventTracker.report("MemoryBoost", unitId, "ad_request", "MemoryBoostResultPage", sourceType, "native", style, "", placementId, "");
                break;
            case 308:
                EventTracker.report("NotifyCleaner", unitId, "ad_request", "NotifyCleanerResultPage", sourceType, "native", style, "", placementId, "");
                break;
            case 315:
                EventTracker.report("FullScan", unitId, "ad_request", "FullScanResultPage", sourceType, "native", style, "", placementId, "");
                break;
            case 317:
                EventTracker.report("RealTimeProtection", unitId, "ad_request", "RealTimeProtectionPage", sourceType, "native", style, "", placementId, "");
                break;
            case 700:
                EventTracker.report("JunkFiles", unitId, "ad_request", "JunkFilesTransitionPage", sourceType, "interstitial", style, "", placementId, "");
                break;
            case 701:
                EventTracker.report("AntiVirus", unitId, "ad_request", "AntiVirusTransitionPage", sourceType, "interstitial", style, "", placementId, "");
                break;
            case 702:
                EventTracker.report("NotifyCleaner", unitId, "ad_request", "NotifCleanerTransitionPage", sourceType, "interstitial", style, "", placementId, "");
                break;
            case 703:
                EventTracker.report("FullScan", unitId, "ad_request", "FullScanTransitionPage", sourceType, "interstitial", style, "", placementId, "");
                break;
            case 704:
                EventTracker.report("MemoryBoost", unitId, "ad_request", "MemoryBoostTransitionPage", sourceType, "interstitial", style, "", placementId, "");
                break;
            case 705:
                EventTracker.report("CpuCooler", unitId, "ad_request", "CpuTransitionPage", sourceType, "interstitial", style, "", placementId, "");
                break;
            case 706:
                EventTracker.report("ChargingAssistant", unitId, "ad_request", "ChargingAssistant", sourceType, "interstitial", style, "", placementId, "");
                break;
            case 707:
                EventTracker.report("HomeTransition", unitId, "ad_request", "HomePage", sourceType, "interstitial", style, "", placementId, "");
                break;
            default:
                break;
        }
    }

    /**
     * Sends one "ad_request_result" event per position, covering the request positions plus 318
     * and 319. Here the fifth event field carries source and the seventh carries sourceType, while
     * in reportAdRequest the fifth field holds sourceType and the seventh holds style.
     */
    public static void reportAdResult(int placementPosition, String code, String placementId, String unitId, String sourceType, String source) {
        // A non-empty error code is reported as the error; a load without one counts as a view
        String errorCode = code;
        String resultText;
        // For example, a code of "3" is sent as the error code with empty result text, while a
        // null or empty code sends an empty error code with result text "view".
        if (!TextUtils.isEmpty(code)) {
            resultText = "";
        } else {
            errorCode = "";
            resultText = "view";
        }
        switch (placementPosition) {
            case 302:
                EventTracker.report("CpuCooler", unitId, "ad_request_result", "CpuCoolerResultPage", source, "native", sourceType, resultText, placementId, errorCode);
                break;
            case 303:
                EventTracker.report("JunkFiles", unitId, "ad_request_result", "JunkFilesResultPage", source, "native", sourceType, resultText, placementId, errorCode);
                break;
            case 304:
                EventTracker.report("ChargingAssistant", unitId, "ad_request_result", "ChargingAssistant", source, "native", sourceType, resultText, placementId, errorCode);
                break;
            case 305:
                EventTracker.report("AntiVirus", unitId, "ad_request_result", "VirusResultPage", source, "native", sourceType, resultText, placementId, errorCode);
                break;
            case 307:
                EventTracker.report("MemoryBoost", unitId, "ad_request_result", "MemoryBoostResultPage", source, "native", sourceType, resultText, placementId, errorCode);
                break;
            case 308:
                EventTracker.report("NotifyCleaner", unitId, "ad_request_result", "NotifyCleanerResultPage", source, "native", sourceType, resultText, placementId, errorCode);
                break;
            case 315:
                EventTracker.report("FullScan", unitId, "ad_request_result", "FullScanResultPage", source, "native", sourceType, resultText, placementId, errorCode);
                break;
            case 317:
                EventTracker.report("RealTimeProtection", unitId, "ad_request_result", "RealTimeProtectionPage", source, "native", sourceType, resultText, placementId, errorCode);
                break;
            case 318:
                EventTracker.report("functionpage", unitId, "ad_request_result", "MenuPage", source, "native", sourceType, resultText, placementId, errorCode);
                break;
            case 319:
                EventTracker.report("notifylist", unitId, "ad_request_result", "NotifyCleanerListPage", source, "native", sourceType, resultText, placementId, errorCode);
                break;
            case 700:
                EventTracker.report("JunkFiles", unitId, "ad_request_result", "JunkFilesTransitionPage", source, "interstitial", sourceType, resultText, placementId, errorCode);
                break;
            case 701:
                EventTracker.report("AntiVirus", unitId, "ad_request_result", "AntiVirusTransitionPage", source, "interstitial", sourceType, resultText, placementId, errorCode);
                break;
            case 702:
                EventTracker.report("NotifyCleaner", unitId, "ad_request_result", "NotifCleanerTransitionPage", source, "interstitial", sourceType, resultText, placementId, errorCode);
                break;
            case 703:
                EventTracker.report("FullScan", unitId, "ad_request_result", "FullScanTransitionPage", source, "interstitial", sourceType, resultText, placementId, errorCode);
                break;
            case 704:
                EventTracker.report("MemoryBoost", unitId, "ad_request_result", "MemoryBoostTransitionPage", source, "interstitial", sourceType, resultText, placementId, errorCode);
                break;
            case 705:
                EventTracker.report("CpuCooler", unitId, "ad_request_result", "CpuTransitionPage", source, "interstitial", sourceType, resultText, placementId, errorCode);
                break;
            case 706:
                EventTracker.report("ChargingAssistant", unitId, "ad_request_result", "ChargingAssistant", source, "interstitial", sourceType, resultText, placementId, errorCode);
                break;
            case 707:
                EventTracker.report("HomeTransition", unitId, "ad_request_result", "HomePage", source, "interstitial", sourceType, resultText, placementId, errorCode);
                break;
            default:
                break;
        }
    }

    /**
     * Maps a position to its unit-id config key for getAdUnitId. Positions 301 and 306 have keys
     * here though getAdUnitId's switch lists neither. 305, 317 and unlisted positions give an
     * empty key.
     */
    private static String getUnitIdKey(int placementPosition) {
        String value = "";
        switch (placementPosition) {
            case 301:
                value = "boost_result_big_ads_unit_id";
                break;
            case 302:
                value = "cpu_result_big_ads_unit_id";
                break;
            case 303:
                value = "junk_result_big_ads_unit_id";
                break;
            case 304:
                value = "battery_saver_big_unit_id";
                break;
            case 305:
                value = "";
                break;
            case 306:
                value = "special_clean_result_big_ads_unit_id";
                break;
            case 307:
                value = "notify_boost_unit_id";
                break;
            case 308:
                value = "notification_cleaner_result_big_unit_id";
                break;
            case 315:
                value = "full_scan_result_ads_unit_id";
                break;
            case 317:
                value = "";
                break;
        }

        return value;
    }

    /**
     * Maps a placement position to the config key that holds its position id in
     * "juhe_result_ads_config.prop". An unlisted position returns the initial empty key, and its
     * load then depends on what that lookup and the default give.
     */
    public String getAdPositionIdKey(int placementPosition) {
        String s = "";
        switch (placementPosition) {
            case 307:
                s = "notify_boost_result_ad_position_id";
                break;
            case 308:
                s = "notify_clean_result_ad_position_id";
                break;
            case 315:
                s = "full_scan_result_ad_position_id";
                break;
            case 326:
                s = "save_power_result_ad_position_id";
                break;
            case 340:
                s = "weixin_native_ad_position_id";
                break;
            case 370:
                s = "inter_applock_inter_ad_position_id";
                break;
            case 380:
                s = "inter_wallpaper_position_id";
                break;
            case 390:
                s = "inter_phone_wallpaper_position_id";
                break;
            case 400:
                s = "inter_set_phone_wallpaper_position_id";
                break;
            case 503:
                s = "save_power_inter_ad_position_id";
                break;
            case 1101:
                s = "out_pop_native_ad_position_id";
                break;
            case 507:
                s = "weixin_result_ad_position_id";
                break;
            case 508:
                s = "inter_weixin_result_ad_position_id";
                break;
            case 302:
                s = "cpu_result_ad_position_id";
                break;
            case 303:
                s = "rubbish_clean_result_ad_position_id";
                break;
            case 304:
                s = "charging_result_ad_position_id";
                break;
            case 305:
                s = "anti_virus_result_ad_position_id";
                break;
            case 317:
                s = "rtp_result_ad_position_id";
                break;
            case 318:
                s = "fun_fragment_ad_position_id";
                break;
            case 319:
                s = "notify_clean_list_ad_position_id";
                break;
            case 320:
                s = "fun_home_top_ad_position_id";
                break;
            case 700:
                s = "inter_rubbish_clean_result_ad_position_id";
                break;
            case 701:
                s = "inter_anti_virus_result_ad_position_id";
                break;
            case 702:
                s = "inter_notify_clean_result_ad_position_id";
                break;
            case 703:
                s = "inter_full_scan_result_ad_position_id";
                break;
            case 704:
                s = "inter_notify_boost_result_ad_position_id";
                break;
            case 705:
                s = "inter_cpu_result_ad_position_id";
                break;
            case 706:
                s = "inter_charging_result_ad_position_id";
                break;
            case 707:
                s = "inter_home_ad_position_id";
                break;
            case 708:
                s = "inter_weather_detail_ad_position_id";
                break;
        }
        return s;
    }

    /**
     * Same positions as getAdPositionIdKey, but each maps to the key holding its strategy. An
     * unlisted position also yields the empty key.
     */
    public String getAdStrategyKey(int placementPosition) {
        String s = "";
        switch (placementPosition) {
            case 307:
                s = "notify_boost_clean_result_ad_strategy";
                break;
            case 308:
                s = "notify_clean_result_ad_strategy";
                break;
            case 315:
                s = "full_scan_result_ad_strategy";
                break;
            case 326:
                s = "save_power_ad_strategy";
                break;
            case 340:
                s = "weixin_native_ad_strategy";
                break;
            case 370:
                s = "applock_inter_ad_strategy";
                break;
            case 380:
                s = "wallpaper_inter_ad_strategy";
                break;
            case 390:
                s = "phone_wallpaper_inter_ad_strategy";
                break;
            case 400:
                s = "set_phone_wallpaper_inter_ad_strategy";
                break;
            case 503:
                s = "save_power_inter_ad_strategy";
                break;
            case 1101:
                s = "out_pop_native_ad_strategy";
                break;
            case 507:
                s = "weixin_result_ad_strategy";
                break;
            case 508:
                s = "inter_weixin_result_ad_strategy";
                break;
            case 302:
                s = "cpu_result_ad_strategy";
                break;
            case 303:
                s = "rubbish_clean_result_ad_strategy";
                break;
            case 304:
                s = "charging_result_ad_strategy";
                break;
            case 305:
                s = "anti_virus_result_ad_strategy";
                break;
            case 317:
                s = "rtp_result_ad_strategy";
                break;
            case 318:
                s = "fun_fragment_ad_strategy";
                break;
            case 319:
                s = "notify_clean_list_ad_strategy";
                break;
            case 320:
                s = "fun_home_top_ad_strategy";
                break;
            case 700:
                s = "inter_rubbish_clean_result_ad_strategy";
                break;
            case 701:
                s = "inter_anti_virus_result_ad_strategy";
                break;
            case 702:
                s = "inter_notify_clean_result_ad_strategy";
                break;
            case 703:
                s = "inter_full_scan_result_ad_strategy";
                break;
            case 704:
                s = "inter_notify_boost_clean_result_ad_strategy";
                break;
            case 705:
                s = "inter_cpu_result_ad_strategy";
                break;
            case 706:
                s = "inter_charging_result_ad_strategy";
                break;
            case 707:
                s = "inter_home_strategy";
                break;
            case 708:
                s = "inter_weather_detail";
                break;
        }
        return s;
    }

    /**
     * No case assigns s, so the method returns its initial value for every position. The strategy
     * used by loads then comes from the configuration lookup whenever it returns a value.
     */
    public String getAdExtraParam(int placementPosition) {
        String s = "";
        switch (placementPosition) {
            case 307:
                break;
            case 308:
                break;
            case 315:
                break;
            case 326:
                break;
            case 340:
                break;
            case 370:
                break;
            case 380:
                break;
            case 390:
                break;
            case 400:
                break;
            case 503:
                break;
            case 1101:
                break;
            case 507:
                break;
            case 508:
                break;
            case 302:
                break;
            case 303:
                break;
            case 304:
                break;
            case 305:
                break;
            case 317:
                break;
            case 318:
                break;
            case 319:
                break;
            case 320:
                break;
            case 700:
                break;
            case 701:
                break;
            case 702:
                break;
            case 703:
                break;
            case 704:
                break;
            case 705:
                break;
            case 706:
                break;
            case 707:
                break;
            case 708:
                break;
        }
        return s;
    }

    /**
     * As in getAdExtraParam, no case assigns s, so every position gets the initial value as the
     * default position id, and the configured value decides when present.
     */
    public String getAdCustomParam(int placementPosition) {
        String s = "";
        switch (placementPosition) {
            case 307:
                break;
            case 308:
                break;
            case 315:
                break;
            case 326:
                break;
            case 340:
                break;
            case 370:
                break;
            case 380:
                break;
            case 390:
                break;
            case 400:
                break;
            case 503:
                break;
            case 1101:
                break;
            case 507:
                break;
            case 508:
                break;
            case 302:
                break;
            case 303:
                break;
            case 304:
                break;
            case 305:
                break;
            case 317:
                break;
            case 318:
                break;
            case 319:
                break;
            case 320:
                break;
            case 700:
                break;
            case 701:
                break;
            case 702:
                break;
            case 703:
                break;
            case 704:
                break;
            case 705:
                break;
            case 706:
                break;
            case 707:
                break;
            case 708:
                break;
        }
        return s;
    }
}
