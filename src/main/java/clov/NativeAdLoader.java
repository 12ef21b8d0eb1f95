package clov;

import android.content.Context;
import android.text.TextUtils;

import org.lorvaria.mediation.bean.AdSize;
import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.listener.NativeAdListener;
import org.lorvaria.mediation.loader.model.IAdOrder;
import org.lorvaria.mediation.openapi.INativeAd;
import org.lorvaria.mediation.openapi.INativeAdLoader;
import org.lorvaria.mediation.openapi.NativeAdOptions;

import solvitix.Ads;

/**
 * Process-wide preloader. The SDK loader is created on the first call that passes every check, and
 * its app id, placement and size stay fixed for all later calls.
 */
public class NativeAdLoader {

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    public static volatile NativeAdLoader instance;

    public INativeAdLoader loader;
    public String placementId;
    public ReadyListener listener;

    public static NativeAdLoader getInstance() {
        if (instance == null) {
            synchronized (NativeAdLoader.class) {
                if (instance == null) {
                    instance = new NativeAdLoader();
                }
            }
        }
        return instance;
    }

    /**
     * True once the interval has passed, or when lastRequestTimeSp is now or in the future.
     * Example: interval 60000 with the last request 30000 ms ago gives false.
     */
    private boolean isTimeOut(long timeOut, long lastRequestTimeSp) {
        long last = System.currentTimeMillis() - lastRequestTimeSp;
        return last <= 0 || last >= timeOut;
    }

    /**
     * Each check returns silently and nothing is reported back. Nothing is loaded while an ad for
     * the key is cached or a request is in flight.
     */
    public void requestAd(Context context, long interval, long lastTime, NativeAdConfig config) {
        if (!isTimeOut(interval, lastTime)) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return;
        }
        if (config == null) {
            return;
        }

        if (TextUtils.isEmpty(config.getAppId()) || TextUtils.isEmpty(config.getPlacementId())) {
            return;
        }

        // This stores the cache key, not the SDK placement id. AdLoader compares it with its own
        // cache key to find a shared slot, and it is set even when the cache already holds the ad.
        placementId = config.getCacheKey();
        if (AdCacheManager4.isCached(placementId)) {
            return;
        }

        if (loader == null) {
            // A size of 178 selects the 178x100 layout, and any other value selects 156x100.
            AdSize size = config.getAdSize() == 178 ? AdSize.NATIVE_TYPE_178_100 : AdSize.NATIVE_TYPE_156_100;
            NativeAdOptions.Builder optionsBuilder = new NativeAdOptions.Builder(size)
                    .setAdCount(1)
                    .setCircularLoad(config.isCircularLoad());

            // A positive width wins. Otherwise the margin is used, with negatives clamped to 0.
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

            loader = Ads.getFactory().createNativeAdLoader(context, config.getAppId(), config.getPlacementId(), optionsBuilder.build());
        }

        // Returning here keeps the listener of the running request from being replaced.
        if (loader.isLoading()) {
            return;
        }

        // A new listener is set on every load and captures this call's config, so the result is
        // cached under the latest caller's key. Failures are ignored and the ready listener is not
        // told.
        loader.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(INativeAd ad, boolean isCache) {
                onNativeLoaded(ad, isCache);
            }

            @Override
            public void onRealRequest(IAdOrder request) {
            }

            public void onNativeLoaded(INativeAd nativeAd, boolean isCache) {
                HulkNativeAd hulkAd = new HulkNativeAd(nativeAd, config);
                AdCacheManager4.putAd(config.getCacheKey(), hulkAd);
                // Read once into a local so a concurrent setListener cannot change it between the
                // check and the call.
                ReadyListener l = NativeAdLoader.this.listener;
                if (l != null) {
                    l.onReady();
                }
            }

            @Override
            public void onAdFail(AdErrorCode error, IAdOrder request) {
            }

            @Override
            public void onAdFailLast(AdErrorCode error) {
            }
        });
        loader.load();
    }

    public void setListener(ReadyListener listener) {
        this.listener = listener;
    }

    public boolean isLoading() {
        return loader == null ? false : loader.isLoading();
    }

    public String getPlacementId() {
        return placementId;
    }

    public interface ReadyListener {
        void onReady();
    }
}
