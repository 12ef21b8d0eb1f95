/*
 * Runs a waterfall over a plan's groups of echelons. For each group it filters every echelon's
 * orders, picks one order per echelon at random, tries the ad pool first, and otherwise loads all
 * picked orders in parallel through AdLoaderFactory. Failures are counted in pendingCount; once a
 * whole group has failed, rotateNext or loopNext moves on or ends the run with a final result.
 * Load callbacks are handled on the main looper, and the first success goes to the listener or
 * into the pool. setListener must come before startLoad, and loading rejects a second run until
 * the current one ends.
 */
package clov;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.lorvaria.mediation.bean.HulkAdType;
import org.lorvaria.mediation.core.AdOptions;
import org.lorvaria.mediation.core.base.BaseAdParameter;
import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.core.utils.MediationErrorType;
import org.lorvaria.mediation.core.utils.TimeUtils;
import org.lorvaria.mediation.core.AdClassIdRegistry;
import org.lorvaria.mediation.core.wrapperads.WrapperAd;
import org.lorvaria.mediation.core.wrapperads.WrapperAdCallback;
import org.lorvaria.mediation.loader.model.AdOrderImpl;
import org.lorvaria.mediation.loader.model.AdPlan;
import org.lorvaria.mediation.loader.model.Echelon;
import org.lorvaria.mediation.statistics.EventReporter;
import org.lorvaria.mediation.statistics.SourceRequestEvent;
import org.lorvaria.mediation.statistics.UnitRequestEvent;

public abstract class AbstractAdLoadWorker<AdOption extends AdOptions> extends BaseAdWorker {

    private Context context;
    private List<List<Echelon>> adGroups;
    private String placementId;
    private AdPlan strategy;
    private AdLoadWorkerCallback listener;
    private BaseAdParameter requestConfig;
    private boolean loading;
    private boolean cancelled;
    private Handler mainHandler;
    /**
     * In rotation mode this allows one wrap-around from past the last group back to group 0. It is
     * used up by that wrap, or when the start index is already past the end.
     */
    private boolean loopEnabled;
    /**
     * When true, loaded ads are stored in the ad pool instead of being handed to the listener.
     */
    private boolean poolOnly;
    /**
     * Orders of the current group not yet reported as failed. requestGroup replaces it for each
     * group and load callbacks decrement it, so a group counts as failed only when it reaches
     * zero.
     */
    private AtomicInteger pendingCount;
    /**
     * Index of the group being loaded; it is advanced by one before every move to a following
     * group.
     */
    private int position;
    /**
     * Group index of the last success for this unit, read from AdClassIdRegistry. Rotation starts
     * one past it and stops after coming back round to it.
     */
    private int rotationStart;
    private boolean rotationEnabled;
    /**
     * Becomes false once rotation has wrapped to group 0. From then on, reaching an index above
     * rotationStart ends the run.
     */
    private boolean firstRound = true;
    /**
     * Set after a success unless continuous loading is on. After that, later successes go to the
     * pool and later failures only clear loading.
     */
    private boolean finished = false;
    private boolean placementFilterEnabled;
    private boolean blacklistEnabled;

    /**
     * Both filter switches are read once here, so later changes to them apply only to workers
     * created afterwards.
     */
    public AbstractAdLoadWorker(Context appContext, AdOption adOptions, BaseAdParameter requestConfig) {
        this.context = appContext;
        this.placementId = requestConfig.unitId;
        this.adGroups = new ArrayList<>();
        this.requestConfig = requestConfig;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.placementFilterEnabled = ConfigManager.getInstance(appContext).isFilterEnabled();
        this.blacklistEnabled = AdFrequencyChecker.isPlacementLimitEnabled();
    }

    /**
     * While a run is active, this reports AD_POSITION_ID_ISLOADING as a final failure and leaves
     * the run untouched. Otherwise it resets the state and starts at group 0 or, in rotation mode,
     * one group after the index stored for this unit. Example with four groups and stored index 2:
     * the groups load in the order 3, 0, 1, 2. A negative stored index starts at group 0 with no
     * wrap-around.
     */
    public void startLoad(AdPlan adModel, boolean poolOnly) {
        if (isLoading()) {
            notifyResult(new AdErrorCode(MediationErrorType.AD_POSITION_ID_ISLOADING.code,
                            MediationErrorType.AD_POSITION_ID_ISLOADING.message),
                    null, true);
            return;
        }
        loading = true;
        this.strategy = adModel;
        if (adModel == null || adModel.getEchelons() == null || adModel.getEchelons().size() < 1 || adModel.getEchelons().isEmpty()) {
            notifyResult(new AdErrorCode(MediationErrorType.NETWORK_INVALID_PARAMETER.code,
                    MediationErrorType.NETWORK_INVALID_PARAMETER.message), null, true);
            loading = false;
            return;
        }
        this.finished = false;
        this.poolOnly = poolOnly;
        // Rotation mode follows requestConfig.isDestroyed as it stands.
        this.rotationEnabled = requestConfig.isDestroyed;
        // Stamps the plan's tag into the shared request config, which buildRequestConfig receives
        // for every order.
        requestConfig.sessionId = adModel.getTag();
        adGroups.clear();
        adGroups.addAll(adModel.getEchelons());
        position = 0;
        cancelled = false;
        if (!rotationEnabled) {
            requestFromGroup(0);
            return;
        }
        firstRound = true;
        rotationStart = AdClassIdRegistry.getClassId(requestConfig.unitId);
        position = rotationStart;
        position += 1;
        if (rotationStart < 0) {
            rotationStart = 0;
            loopEnabled = false;
        } else {
            loopEnabled = true;
        }
        loadFromIndex(position);
    }

    /**
     * An out-of-range start wraps to group 0 and turns off further wrap-around. For example,
     * stored index 3 with four groups gives start 4, so the run begins at group 0 and ends after
     * group 3.
     */
    private void loadFromIndex(int start) {
        if (start >= adGroups.size()) {
            start = 0;
            position = 0;
            loopEnabled = false;
        }
        requestGroup(start);
    }

    /**
     * Handles a group that yielded nothing in rotation mode and reports each failure to the
     * listener. The failure is final once the index passes rotationStart after a wrap, or when the
     * end is reached with no wrap left; otherwise the next group loads. After cancel it does
     * nothing.
     */
    private void rotateNext(AdErrorCode errorCode, AdOrderImpl ad) {
        if (cancelled) {
            Log.e("Hulk.AbstractAdLoadWorker", "checkRotatioLoopNext cancel ad request ");
            return;
        }
        position += 1;
        if (adGroups.size() > position) {
            boolean last;
            if (position > rotationStart && !firstRound) {
                last = true;
                loading = false;
            } else {
                last = false;
            }
            notifyResult(errorCode, ad, last);
            if (!last) {
                loadFromIndex(position);
            }
            return;
        }
        // Past the last group, the run wraps to group 0 once if allowed, and otherwise ends.
        boolean last;
        if (loopEnabled) {
            last = false;
            firstRound = false;
            position = 0;
            loopEnabled = false;
        } else {
            last = true;
            loading = false;
        }
        notifyResult(errorCode, ad, last);
        if (!last) {
            loadFromIndex(position);
        }
    }

    /**
     * Handles a group that yielded nothing in order mode, advancing to the next group or, past the
     * last one, ending the run. On that final failure, unless the run is pool-only, a pooled ad
     * for the placement is delivered instead and the failure is not reported.
     */
    private void loopNext(AdErrorCode errorCode, AdOrderImpl ad) {
        if (cancelled) {
            Log.e("Hulk.AbstractAdLoadWorker", "checkLoopNext cancel ad request ");
            return;
        }
        position += 1;
        boolean last;
        if (adGroups.size() > position) {
            last = false;
        } else {
            last = true;
            loading = false;
        }
        if (last && listener != null && !poolOnly) {
            AdCache<WrapperAd> pool = AdCacheRegistry.getCache(getAdType());
            if (pool != null) {
                WrapperAd cached = pool.getAd(placementId);
                if (cached != null) {
                    listener.onLoadSucceed(cached, true);
                    return;
                }
            }
        }
        notifyResult(errorCode, ad, last);
        if (!last) {
            requestFromGroup(position);
        }
    }

    private void requestFromGroup(int index) {
        requestGroup(index);
    }

    /**
     * Picks uniformly at random; getGroupAds only passes non-empty lists.
     */
    private AdOrderImpl pickRandom(List<AdOrderImpl> ads) {
        int len = ads.size();
        if (len == 1) {
            return ads.get(0);
        }
        return ads.get(new Random().nextInt(len));
    }

    public void setListener(AdLoadWorkerCallback callback) {
        listener = callback;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Clearing the listener stops later callbacks, and cancelled stops rotateNext and loopNext
     * from advancing. Loads already started still reach onAdLoaded, which then puts the ad into
     * the pool.
     */
    public void cancel() {
        cancelled = true;
        loading = false;
        listener = null;
    }

    /**
     * Delivers a result only while a listener is set. A placement-limit error also sends a
     * SourceRequestEvent, and a final result sends a UnitRequestEvent with the time elapsed since
     * the plan was created.
     */
    private void notifyResult(AdErrorCode errorCode, AdOrderImpl ad, boolean isLast) {
        if (listener != null) {
            if (errorCode.code.equals(MediationErrorType.LIMIT_PLACEMENTID_SHOW_OR_INTERVAL.code) && strategy != null) {
                EventReporter.sendAsync(new SourceRequestEvent()
                        .putSourceRequestInfo(ad, strategy.getTag(), 0L, errorCode.code, errorCode.code));
            }
            listener.onLoadResult(errorCode, ad, isLast);
            if (isLast && strategy != null) {
                EventReporter.sendAsync(new UnitRequestEvent()
                        .putUnitRequestInfo(strategy.getTag(), strategy.getPositionId(),
                                TimeUtils.getElapsed(strategy.getCreatedTimeMillis(), SystemClock.elapsedRealtime()),
                                errorCode.code, false));
            }
        }
    }

    /**
     * Removes orders in place, checking in turn the per-source limit in test mode, whether
     * ConfigManager allows the placement, and the source frequency limit. Each rule applies only
     * when its switch is on, and the first rule that matches removes the order.
     */
    private void filterAds(List<AdOrderImpl> adList) {
        if (adList == null || adList.size() <= 0) {
            return;
        }
        Iterator<AdOrderImpl> iterator = adList.iterator();
        if (placementFilterEnabled || blacklistEnabled ||
                PlacementLimitConfig.getInstance(context).isTestModeEnabled()) {
            while (iterator.hasNext()) {
                AdOrderImpl order = iterator.next();
                String adPlacementId = order.getAdPlacementId();
                if (PlacementLimitConfig.getInstance(context).isTestModeEnabled() &&
                        AdLimitChecker.isLimitReached(context, order.getSourceType())) {
                    iterator.remove();
                } else if (placementFilterEnabled &&
                        !ConfigManager.getInstance(context).isPlacementAllowed(adPlacementId)) {
                    iterator.remove();
                } else if (blacklistEnabled &&
                        AdFrequencyChecker.isSourceLimited(context, adPlacementId)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Starts one order's load with a config built for that order. If the subclass left the ad type
     * unset, it is filled in from the order.
     */
    private void loadAd(final AdOrderImpl ad, final int groupIndex) {
        String adPlacementId = ad.getAdPlacementId();
        AdLoadRequest request = new AdLoadRequest();
        request.ad = ad;
        request.placementId = adPlacementId;
        BaseAdParameter config = buildRequestConfig(requestConfig, request.ad);
        if (config.hulkAdType == null) {
            config.hulkAdType = request.ad.getHulkAdType();
        }
        AdLoaderFactory.createAdapter(context, config, new WrapperAdCallback() {
            @Override
            public void onLoadSucceed(WrapperAd ad, boolean fromCache) {
                AbstractAdLoadWorker.this.onAdLoaded(ad, fromCache, groupIndex);
            }

            // A failure is reported with the order this load was started for, not the order passed
            // back by the adapter.
            @Override
            public void onLoadResult(AdErrorCode errorCode, AdOrderImpl order, boolean isLast) {
                AbstractAdLoadWorker.this.onAdFailed(errorCode, ad);
            }

            @Override
            public void onDataReady(AdOrderImpl ad) {
                if (AbstractAdLoadWorker.this.listener != null) {
                    AbstractAdLoadWorker.this.listener.onDataReady(ad);
                }
            }
        });
    }

    /**
     * loading is cleared at once, before the main-thread work. Unless the run is finished, the
     * success is reported, and in rotation mode the group index is stored so the next startLoad
     * begins after this group. The ad is pooled and marked as cached when there is no listener,
     * the run is pool-only, or it is already finished.
     */
    private void onAdLoaded(final WrapperAd ad, boolean fromCache, final int groupIndex) {
        loading = false;
        mainHandler.post(new Runnable() {
            public void run() {
                if (AbstractAdLoadWorker.this.strategy != null && !finished) {
                    EventReporter.sendAsync(new UnitRequestEvent().putUnitRequestInfo(strategy.getTag(),
                            strategy.getPositionId(), TimeUtils.getElapsed(strategy.getCreatedTimeMillis(),
                                    SystemClock.elapsedRealtime()),
                            MediationErrorType.RESULT_0K.code, false));
                }
                if (rotationEnabled && !finished) {
                    AdClassIdRegistry.putClassId(ad.getUnitId(), groupIndex);
                }
                if (listener != null && !poolOnly && !finished) {
                    preloadMainImage(ad);
                    listener.onLoadSucceed(ad, fromCache);
                } else {
                    ad.setFromCache(true);
                    getAdPool().put(ad.getUnitId(), ad.getPlacementId(), ad);
                }
                // Without continuous loading, only the first success reaches the listener; later
                // ones from the same group are pooled.
                if (!AdSwitches.getInstance(context).isContinuousLoadEnabled()) {
                    finished = true;
                }
            }
        });
    }

    /**
     * Decremented on the callback's thread, so a group of three orders moves on only when its
     * third failure brings remaining to 0. Successes never decrement it, so a group with any
     * success never advances.
     */
    private void onAdFailed(final AdErrorCode errorCode, final AdOrderImpl ad) {
        final int remaining = pendingCount.decrementAndGet();
        mainHandler.post(new Runnable() {
            public void run() {
                if (finished) {
                    AbstractAdLoadWorker.this.loading = false;
                    return;
                }
                if (remaining <= 0) {
                    if (rotationEnabled) {
                        rotateNext(errorCode, ad);
                    } else {
                        loopNext(errorCode, ad);
                    }
                }
            }
        });
    }

    private void requestGroup(int groupIndex) {
        final List<AdOrderImpl> ads = getGroupAds(groupIndex);
        // A group with no order left after filtering counts as failed and moves on through
        // rotateNext or loopNext.
        if (ads == null || ads.size() <= 0) {
            AdErrorCode emptyError = new AdErrorCode(MediationErrorType.POOL_PLACEMENTID_NULL.code,
                    MediationErrorType.POOL_PLACEMENTID_NULL.message);
            if (rotationEnabled) {
                rotateNext(emptyError, null);
            } else {
                loopNext(emptyError, null);
            }
            return;
        }
        // Set before any load starts, so callbacks that arrive during the loop below count against
        // this group.
        pendingCount = new AtomicInteger(ads.size());
        // Only the last picked order is checked against the pool; a hit ends the run without
        // loading anything.
        boolean filled = tryFillFromPool(ads.get(ads.size() - 1));
        if (filled) {
            return;
        }
        for (int i = 0; i < ads.size(); i++) {
            final AdOrderImpl ad = ads.get(i);
            if (ad != null) {
                loadAd(ad, groupIndex);
            }
        }
    }

    /**
     * Looks up the pool by the order's position id and cost, returning false when there is no pool
     * or no match. In pool-only mode a match just ends the run. Otherwise the pooled ad is
     * delivered as cached, with a success event flagged as cached.
     */
    private boolean tryFillFromPool(AdOrderImpl ad) {
        if (getAdPool() == null) {
            return false;
        }
        if (poolOnly) {
            boolean hasAd = getAdPool().contains(ad.getAdPositionId(), ad.getCost());
            if (!hasAd) {
                return false;
            }
            loading = false;
            return true;
        }
        WrapperAd wrapper = getAdPool().getAd(ad.getAdPositionId(), ad.getCost());
        if (wrapper != null) {
            if (listener != null) {
                if (strategy != null) {
                    EventReporter.sendAsync(new UnitRequestEvent()
                            .putUnitRequestInfo(strategy.getTag(), strategy.getPositionId(),
                                    TimeUtils.getElapsed(strategy.getCreatedTimeMillis(), SystemClock.elapsedRealtime()),
                                    MediationErrorType.RESULT_0K.code, true));
                }
                listener.onLoadSucceed(wrapper, true);
            }
            loading = false;
            return true;
        }
        return false;
    }

    /**
     * Builds the group's load list with one random order per echelon that still has orders after
     * filtering. For example, three echelons with one filtered empty give two orders. Returns null
     * when none remain, which requestGroup treats as an empty group.
     */
    private List<AdOrderImpl> getGroupAds(int groupIndex) {
        List<AdOrderImpl> result = null;
        if (adGroups.get(groupIndex) != null && adGroups.get(groupIndex).size() > 0) {
            for (int i = 0; i < adGroups.get(groupIndex).size(); i++) {
                List<AdOrderImpl> candidates = new ArrayList<>();
                try {
                    if (adGroups.get(groupIndex).get(i).getOrders() != null &&
                            adGroups.get(groupIndex).get(i).getOrders().size() > 0) {
                        candidates.addAll(adGroups.get(groupIndex).get(i).getOrders());
                    }
                } catch (Exception ignored) {
                }
                filterAds(candidates);
                if (candidates.size() < 1) {
                    continue;
                }
                AdOrderImpl ad = pickRandom(candidates);
                if (result == null) {
                    result = new ArrayList<>();
                }
                result.add(ad);
            }
        }
        return result;
    }

    /**
     * The main image is preloaded only when the switch is on and the native ad has an image URL.
     */
    private void preloadMainImage(WrapperAd wrapperAd) {
        if (AdSwitches.getInstance(context).isMainImagePreloadEnabled() &&
                wrapperAd.nativeAd != null &&
                !TextUtils.isEmpty(wrapperAd.nativeAd.getMainImageUrl())) {
            ImageLoader.with(context).load(wrapperAd.nativeAd.getMainImageUrl()).preload();
        }
    }

    /**
     * Subclass hook that returns the config used for one order's load.
     */
    public abstract BaseAdParameter buildRequestConfig(BaseAdParameter inputConfig, AdOrderImpl adOrder);

    /**
     * Pool used for lookups before loading and for storing ads the listener does not take.
     */
    public abstract AdCache<WrapperAd> getAdPool();

    public abstract HulkAdType getAdType();
}
