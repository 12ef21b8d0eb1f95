/*
 * Loads one Kwad full-screen video ad and shows it as an interstitial through the mediation layer.
 * loadAd builds a KwadStaticInterstitialAd. Its onHulkAdLoad initialises the SDK, requests a
 * single ad and stores the first result in ksFullScreenVideoAd before calling succeed. Unlike the
 * native adapters, the loader itself is the ad object handed back to the mediation layer, so
 * isAdLoaded and show read that same stored field. show needs both a loaded, enabled ad and a live
 * activity from AppActivityTracker; it sets the interaction listener first and then starts
 * playback.
 */
package org.lorvaria.mediation.kwad.adapter;

import android.app.Activity;
import android.content.Context;

import clov.SdkHelper;
import clov.AbstractInterstitialAd;
import clov.InterstitialLoadListener;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.lang.ref.WeakReference;
import java.util.List;

import org.lorvaria.mediation.bean.HulkAdType;
import org.lorvaria.mediation.core.base.BaseCustomNetWork;
import org.lorvaria.mediation.core.base.NativeWrapperAd;
import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.core.utils.AppActivityTracker;
import org.lorvaria.mediation.core.utils.MediationErrorType;
import org.lorvaria.mediation.kwad.adapter.util.Converts;

public class KwadInterstitialAd extends BaseCustomNetWork<NativeWrapperAd, InterstitialLoadListener> {
    private static final boolean DEBUG = false;
    private static final String TAG = "Hulk.KwadInterstitialAd";
    /**
     * Holds the latest loader. destroy acts only on this one, so a loader replaced by a later
     * loadAd is not destroyed here.
     */
    private KwadStaticInterstitialAd kwadStaticInterstitialAd;

    @Override
    public void init(final Context context) {
        super.init(context);
        SdkHelper.initSdk(context);
    }

    public void destroy() {
        if (kwadStaticInterstitialAd != null) {
            kwadStaticInterstitialAd.destroy();
        }
    }

    @Override
    public boolean isSupport() {
        try {
            Class.forName("com.kwad.sdk.api.KsAdSDK");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }


    @Override
    public void loadAd(final Context context, final NativeWrapperAd nativeWrapperAd, final InterstitialLoadListener loadListener) {
        kwadStaticInterstitialAd = new KwadStaticInterstitialAd(context, nativeWrapperAd, loadListener);
        kwadStaticInterstitialAd.load();
    }


    /**
     * "kw1" is this adapter's own parse tag; the source tag "kw" is shared with the other adapters
     * in this package.
     */
    @Override
    public String getSourceParseTag() {
        return "kw1";
    }

    @Override
    public String getSourceTag() {
        return "kw";
    }

    static class KwadStaticInterstitialAd extends AbstractInterstitialAd<KsFullScreenVideoAd> {

        /**
         * Set only in the load callback. It stays null until a non-empty result arrives, and
         * isAdLoaded checks it before any use.
         */
        private KsFullScreenVideoAd ksFullScreenVideoAd;

        public KwadStaticInterstitialAd(Context context, NativeWrapperAd nativeWrapperAd, InterstitialLoadListener loadListener) {
            super(context, nativeWrapperAd, loadListener);
        }

        @Override
        public void setContentAd(KsFullScreenVideoAd result) {

        }

        @Override
        public void onHulkAdDestroy() {
        }

        @Override
        public void onHulkAdLoad() {
            // Initialisation is retried on each load. A load fails with KW_SDK_NOT_INIT, without
            // sending a request, if the SDK still reports itself uninitialised.
            SdkHelper.initSdk(mContext);
            if (!SdkHelper.isSdkInit()) {
                final AdErrorCode errorCode = new AdErrorCode(MediationErrorType.KW_SDK_NOT_INIT.code, MediationErrorType.KW_SDK_NOT_INIT.message);
                fail(errorCode, errorCode.code);
                return;
            }
            try {
                // This loader reads mPlacementId, whereas the native loaders read placementId. A
                // non-numeric id throws and is reported as a failure below.
                KsScene scene = new KsScene.Builder(Long.valueOf(mPlacementId))
                        .adNum(1)
                        .build();
                KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {

                    @Override
                    public void onError(int code, String msg) {
                        // The reason string joins the raw SDK values, e.g. code 5 with message "x"
                        // gives "kw:5:x".
                        AdErrorCode errorCode = Converts.convertErrorCode(code, msg);
                        fail(errorCode, "kw:" + code + ":" + msg);
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                        // A null or empty list is reported as no fill, and the stored ad stays as
                        // it was.
                        if (list != null && list.size() > 0) {
                            ksFullScreenVideoAd = list.get(0);
                            KwadStaticInterstitialAd.this.succeed(ksFullScreenVideoAd);
                        } else {
                            fail(new AdErrorCode(MediationErrorType.NETWORK_NO_FILL.code, MediationErrorType.NETWORK_NO_FILL.message), MediationErrorType.NETWORK_NO_FILL.code);
                        }
                    }

                });
            } catch (Exception e) {
                // Unlike the native loaders' no-code variant, the reason keeps the exception
                // message. For example, a placement id of "abc" gives "kw:For input string:
                // "abc"".
                fail(new AdErrorCode(MediationErrorType.NETWORK_NO_FILL.code, MediationErrorType.NETWORK_NO_FILL.message), "kw:" + e.getMessage());
            }
        }

        @Override
        public boolean onHulkAdError(AdErrorCode errorCode) {
            return false;
        }

        @Override
        public HulkAdType onHulkAdStyle() {
            return HulkAdType.TYPE_INTERSTITIAL;
        }

        /**
         * Returns the loader itself, so the caller shows the ad through this object's show and
         * isAdLoaded.
         */
        @Override
        public AbstractInterstitialAd<KsFullScreenVideoAd> onHulkAdSucceed(KsFullScreenVideoAd result) {
            return this;
        }

        /**
         * A stored ad counts as loaded only while isAdEnable also returns true.
         */
        @Override
        public boolean isAdLoaded() {
            return ksFullScreenVideoAd != null && ksFullScreenVideoAd.isAdEnable();
        }

        @Override
        public void show() {
            // When isAdLoaded is false, show returns without calling fail or sending any
            // notification.
            if (isAdLoaded()) {
                WeakReference<Activity> activityRef = AppActivityTracker.getInstance().getActivityRef();
                // The activity is held through a weak reference and may already be collected; in
                // that case show fails with ACTIVITY_EMPTY instead of playing.
                if (activityRef != null && activityRef.get() != null) {
                    // The listener is attached before showFullScreenVideoAd, so playback callbacks
                    // reach it. A display is reported when the video starts, and a dismissal when
                    // the page closes; errors, completion and skips are ignored.
                    ksFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            notifyAdClicked();
                        }

                        @Override
                        public void onPageDismiss() {
                            notifyAdDismissed();
                        }

                        @Override
                        public void onVideoPlayError(int i, int i1) {
                        }

                        @Override
                        public void onVideoPlayStart() {
                            notifyAdDisplayed();
                        }

                        @Override
                        public void onVideoPlayEnd() {
                        }

                        @Override
                        public void onSkippedVideo() {
                        }
                    });
                    notifyCallShowAd();
                    Activity activity = activityRef.get();
                    ksFullScreenVideoAd.showFullScreenVideoAd(activity, null);
                } else {
                    fail(new AdErrorCode(MediationErrorType.ACTIVITY_EMPTY.code, MediationErrorType.ACTIVITY_EMPTY.message), MediationErrorType.ACTIVITY_EMPTY.code);
                }
            }
        }

    }

}
