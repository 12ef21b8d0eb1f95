package clov;

import android.content.Context;
import android.text.TextUtils;

import org.lorvaria.mediation.bean.AdSize;
import org.lorvaria.mediation.core.base.IWrapperAd;
import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.listener.NativeAdListener;
import org.lorvaria.mediation.loader.model.IAdOrder;
import org.lorvaria.mediation.openapi.INativeAd;
import org.lorvaria.mediation.openapi.INativeAdLoader;
import org.lorvaria.mediation.openapi.NativeAdOptions;

import solvitix.Ads;

/**
 * Loads one native slot into AdCacheManager4 under cacheKey. The SDK loader and its listener are
 * built once per instance. Only one pending callback is kept.
 */
public class AdLoader {

    public final String cacheKey;
    public final NativeAdConfig config;
    public final INativeAdLoader loader;
    /**
     * loading is cleared by any per-source failure or a load. notified marks that the shared
     * preloader already delivered, so onNativeLoaded does not deliver a second time.
     */
    public boolean loading = false;
    public boolean notified = false;
    public AdLoadCallback callback = null;
    public final AdFailureReporter reporter;

    public AdLoader(Context context, NativeAdConfig config, AdFailureReporter reporter) {
        this.config = config;
        this.reporter = reporter;
        this.cacheKey = config.getCacheKey();

        AdSize size = config.getAdSize() == 178 ? AdSize.NATIVE_TYPE_178_100 : AdSize.NATIVE_TYPE_156_100;
        NativeAdOptions.Builder optionsBuilder = new NativeAdOptions.Builder(size)
                .setAdCount(1)
                .setCircularLoad(config.isCircularLoad());

        int width = config.getWidthDp();
        if (width <= 0) {
            int margin = config.getMarginDp();
            if (margin < 0) {
                margin = 0;
            }
            optionsBuilder.setAdMarginDP(margin);
        } else {
            optionsBuilder.setAdWidthDP(width);
        }

        this.loader = Ads.getFactory().createNativeAdLoader(context, config.getAppId(), config.getPlacementId(), optionsBuilder.build());
        this.loader.setAdListener(new RequestListener());
    }

    public class RequestListener extends NativeAdListener {
        private RequestListener() {
        }

        @Override
        public void onRealRequest(IAdOrder adOrder) {
        }

        @Override
        public void onAdFailLast(AdErrorCode error) {
            AdLoadCallback c = callback;
            clearCallback();
            if (c != null) {
                c.onError(error != null ? error.message : null);
            }
            if (reporter != null) {
                if (error == null) {
                    error = new AdErrorCode("-1", "adErrorCode is null");
                }
                String code = error.code;
                String msg = error.message;
                // Third-party code and message replace the SDK ones only when both are present.
                if (!TextUtils.isEmpty(error.thirdCode) && !TextUtils.isEmpty(error.thirdMessage)) {
                    code = error.thirdCode;
                    msg = error.thirdMessage;
                }
                // A final failure counts as retryable unless the SDK code is no-fill, throttling
                // or one of the three listed codes. The check uses the SDK code even when the
                // third-party code is the one reported.
                boolean canRetry = !error.code.equals(org.lorvaria.mediation.core.utils.MediationErrorType.NETWORK_NO_FILL.code)
                        && !error.code.equals(org.lorvaria.mediation.core.utils.MediationErrorType.TOO_FREQUENTLY_ERROR.code)
                        && !error.code.equals(org.lorvaria.mediation.core.utils.MediationErrorType.PL_40015.code)
                        && !error.code.equals(org.lorvaria.mediation.core.utils.MediationErrorType.PL_40020.code)
                        && !error.code.equals(org.lorvaria.mediation.core.utils.MediationErrorType.PL_40024.code);
                reporter.reportLastFailure(code, msg, canRetry);
            }
        }

        /**
         * Source details stay null when no order is given. The report still goes out with the
         * configured placement id.
         */
        @Override
        public void onAdFail(AdErrorCode error, IAdOrder adOrder) {
            String source = null;
            String sourceType = null;
            String placement = null;
            if (adOrder != null) {
                source = adOrder.getSource();
                sourceType = adOrder.getSourceType();
                placement = adOrder.getAdPlacementId();
            }
            if (error == null) {
                error = new AdErrorCode("-1", "adErrorCode is null");
            }
            String code = error.code;
            String msg = error.message;
            if (!TextUtils.isEmpty(error.thirdCode) && !TextUtils.isEmpty(error.thirdMessage)) {
                code = error.thirdCode;
                msg = error.thirdMessage;
            }
            if (reporter != null) {
                // While a load is running, no-fill and throttling codes are not reported as retryable
                boolean canRetry = loading
                        && (error.code.equals(org.lorvaria.mediation.core.utils.MediationErrorType.NETWORK_NO_FILL.code)
                        || error.code.equals(org.lorvaria.mediation.core.utils.MediationErrorType.TOO_FREQUENTLY_ERROR.code)
                        || error.code.equals(org.lorvaria.mediation.core.utils.MediationErrorType.PL_40015.code)
                        || error.code.equals(org.lorvaria.mediation.core.utils.MediationErrorType.PL_40020.code)
                        || error.code.equals(org.lorvaria.mediation.core.utils.MediationErrorType.PL_40024.code));
                // The last argument is the negation: it is false only when one of the listed codes
                // arrives during a load.
                reporter.reportFailure(source, sourceType, placement, code, msg, config.getPlacementId(), !canRetry);
            }
            // Any single source failure clears loading, even if other sources may still answer.
            loading = false;
        }

        @Override
        public void onAdLoaded(INativeAd nativeAd, boolean isCache) {
            onNativeLoaded(nativeAd, isCache);
        }

        /**
         * The callback is taken and cleared before it is invoked, so it fires at most once. It is
         * skipped if the preloader already delivered. Both flags reset for the next load.
         */
        public void onNativeLoaded(INativeAd nativeAd, boolean isCache) {
            HulkNativeAd hulkAd = new HulkNativeAd(nativeAd, config);
            AdCacheManager4.putAd(cacheKey, hulkAd);
            AdLoadCallback c = callback;
            clearCallback();
            if (c != null && !notified) {
                c.onLoaded(hulkAd, false);
            }
            loading = false;
            notified = false;
        }
    }

    public void clearCallback() {
        callback = null;
    }

    public void load(long interval, long lastTime) {
        loadInternal(interval, lastTime, null);
    }

    public void loadWithCallback(long interval, long lastTime, AdLoadCallback cb) {
        loadInternal(interval, lastTime, cb);
    }

    /**
     * This removes the cached ad and the pending callback. The SDK loader itself is kept.
     */
    public void release() {
        if (!TextUtils.isEmpty(cacheKey)) {
            AdCacheManager4.removeAd(cacheKey);
        }
        clearCallback();
    }

    /**
     * Order matters: interval and network checks first, then a cache hit answered at once with
     * fromCache true. Only after that is the callback stored and the in-flight check made.
     */
    private void loadInternal(long interval, long lastTime, AdLoadCallback cb) {
        Context ctx = AppContextHolder2.getContext();
        if (!isIntervalElapsed(interval, lastTime)) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(ctx)) {
            return;
        }
        if (AdCacheManager4.isCached(cacheKey)) {
            if (cb != null) {
                cb.onLoaded(AdCacheManager4.getAd(cacheKey), true);
            }
            return;
        }
        // A new callback replaces any earlier pending one, so the earlier requester is never
        // called. A null callback keeps the earlier one.
        if (cb != null) {
            callback = cb;
        }
        if (loader.isLoading()) {
            return;
        }
        loading = true;
        // The shared preloader may fill the same cache entry first
        if (TextUtils.equals(cacheKey, NativeAdLoader.getInstance().getPlacementId())) {
            // This replaces whatever listener the preloader had. Its hook delivers with fromCache
            // true and sets notified, which blocks a second delivery from onNativeLoaded.
            NativeAdLoader.getInstance().setListener(new NativeAdLoader.ReadyListener() {
                @Override
                public void onReady() {
                    if (AdCacheManager4.isCached(cacheKey) && callback != null) {
                        callback.onLoaded(AdCacheManager4.getAd(cacheKey), true);
                        notified = true;
                    }
                }
            });
        }
        loader.load();
    }

    /**
     * Same rule as the preloader: true once timeOut has passed, or when lastRequestTimeSp is not
     * in the past.
     */
    public boolean isIntervalElapsed(long timeOut, long lastRequestTimeSp) {
        long last = System.currentTimeMillis() - lastRequestTimeSp;
        return last <= 0 || last >= timeOut;
    }
}
