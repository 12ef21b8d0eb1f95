/*
 * Loads one draw-style video ad from the Kwad SDK and exposes it to the mediation layer as a
 * native ad. loadAd creates a KwadStaticDrawVideoAd loader. Its onHulkAdLoad initialises the SDK,
 * requests a single ad and reports success or failure. On success, onHulkAdSucceed wraps the
 * returned KsDrawAd in a KwadStaticNative. When the host later prepares that ad, onPrepare turns
 * the SDK's click and impression callbacks into mediation notifications and places the SDK's own
 * draw view inside the view holder's main view.
 */
package org.lorvaria.mediation.kwad.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import clov.SdkHelper;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.List;

import org.lorvaria.mediation.bean.HulkAdType;
import org.lorvaria.mediation.core.base.BaseCustomNetWork;
import org.lorvaria.mediation.core.natives.BaseStaticNativeAd;
import org.lorvaria.mediation.core.natives.DefaultNativeAd;
import org.lorvaria.mediation.core.natives.NativeAdLoadCallback;
import org.lorvaria.mediation.core.natives.NativeAdLoader;
import org.lorvaria.mediation.core.natives.NativeStaticViewHolder;
import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.core.utils.MediationErrorType;
import org.lorvaria.mediation.kwad.adapter.util.Converts;

public class KwadDrawNativeVideoAd extends BaseCustomNetWork<DefaultNativeAd, NativeAdLoadCallback> {
    private static final boolean DEBUG = false;
    private static final String TAG = "Hulk.KwadDrawNativeVideoAd";
    /**
     * Holds the loader from the latest loadAd call; each call replaces it, and destroy does not
     * touch it.
     */
    private KwadStaticDrawVideoAd kwadStaticDrawVideoAd;

    @Override
    public void init(final Context context) {
        super.init(context);
        SdkHelper.initSdk(context);
    }

    /**
     * Returns true only when the Kwad SDK class can be loaded. Catching Throwable also covers
     * class-loading errors, so a missing SDK yields false instead of a crash.
     */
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
    public void loadAd(final Context context, final DefaultNativeAd defaultNativeAd, final NativeAdLoadCallback loadCallback) {
        kwadStaticDrawVideoAd = new KwadStaticDrawVideoAd(context, defaultNativeAd, loadCallback);
        kwadStaticDrawVideoAd.load();
    }

    public void destroy() {
    }

    /**
     * The parse tag differs between the draw, interstitial and native adapters of this package,
     * while getSourceTag returns "kw" for all three.
     */
    @Override
    public String getSourceParseTag() {
        return "kwd";
    }

    @Override
    public String getSourceTag() {
        return "kw";
    }

    static class KwadStaticDrawVideoAd extends NativeAdLoader<KsDrawAd> {
        public KwadStaticDrawVideoAd(Context context, DefaultNativeAd defaultNativeAd, NativeAdLoadCallback loadCallback) {
            super(context, defaultNativeAd, loadCallback);
        }


        /**
         * Initialisation is attempted again on every load. If the SDK still reports itself
         * uninitialised, the load fails with KW_SDK_NOT_INIT and no request is sent.
         */
        @Override
        public void onHulkAdLoad() {
            SdkHelper.initSdk(mContext);
            if (!SdkHelper.isSdkInit()) {
                final AdErrorCode errorCode = new AdErrorCode(MediationErrorType.KW_SDK_NOT_INIT.code, MediationErrorType.KW_SDK_NOT_INIT.message);
                fail(errorCode, errorCode.code);
                return;
            }
            try {
                // A non-numeric placementId makes Long.valueOf throw NumberFormatException. The
                // catch below then ends the load with a failure.
                KsScene scene = new KsScene.Builder(Long.valueOf(placementId))
                        .adNum(1)
                        .build();
                // adNum(1) asks for a single ad, and only the first element of the returned list
                // is used.
                KsAdSDK.getLoadManager().loadDrawAd(scene, new KsLoadManager.DrawAdListener() {

                    @Override
                    public void onError(int code, String msg) {
                        // The failure carries the SDK code mapped through Converts, plus a raw
                        // reason built from the SDK's values, e.g. code 5 with message "x" gives
                        // "kw:5:x".
                        AdErrorCode errorCode = Converts.convertErrorCode(code, msg);
                        fail(errorCode, "kw:" + code + ":" + msg);
                    }

                    @Override
                    public void onDrawAdLoad(List<KsDrawAd> list) {
                        // A null or empty list is treated as no fill rather than as an SDK error.
                        if (list != null && list.size() > 0) {
                            final KsDrawAd ksDrawAd = list.get(0);

                            KwadStaticDrawVideoAd.this.succeed(ksDrawAd);

                        } else {
                            fail(new AdErrorCode(MediationErrorType.NETWORK_NO_FILL.code, MediationErrorType.NETWORK_NO_FILL.message), MediationErrorType.NETWORK_NO_FILL.code);
                        }
                    }
                });
            } catch (Exception e) {
                // Any exception while building the scene or sending the request is reported as no
                // fill, with the no-fill code as the reason, so the exception text is dropped.
                fail(new AdErrorCode(MediationErrorType.NETWORK_NO_FILL.code, MediationErrorType.NETWORK_NO_FILL.message), MediationErrorType.NETWORK_NO_FILL.code);
            }
        }

        @Override
        public void onHulkAdDestroy() {

        }

        @Override
        public boolean onHulkAdError(AdErrorCode errorCode) {
            return false;
        }

        @Override
        public HulkAdType onHulkAdStyle() {
            return HulkAdType.TYPE_NATIVE;
        }

        /**
         * Each successful load produces a new KwadStaticNative around the loaded KsDrawAd.
         */
        @Override
        public BaseStaticNativeAd<KsDrawAd> onHulkAdSucceed(KsDrawAd result) {
            return new KwadStaticNative(mContext, this, result);
        }


    }


    static class KwadStaticNative extends BaseStaticNativeAd<KsDrawAd> {
        private KsDrawAd ksDrawAd;
        private Context mContext;

        public KwadStaticNative(Context context, NativeAdLoader apiLoader, KsDrawAd apiNative) {
            super(context, apiLoader, apiNative);
            mContext = context;
            this.ksDrawAd = apiNative;
        }

        /**
         * Removes the interaction listener set in onPrepare, so the SDK stops calling back into
         * this object.
         */
        @Override
        protected void onDestroy() {
            ksDrawAd.setAdInteractionListener(null);
        }

        @Override
        public void showDislikeDialog() {

        }

        /**
         * Only the banner and native flags are set. No title, text or image is supplied, because
         * the SDK's draw view, added in onPrepare, renders the whole ad.
         */
        @Override
        public void setContentNative(KsDrawAd ksDrawAd) {
            new BaseStaticNativeAd.NativeContentBuilder(KwadStaticNative.this, mBaseAdParameter).withBanner(false).withNative(true).build();
        }


        @Override
        protected void onPrepare(NativeStaticViewHolder viewHolder, List<View> hulkCloseViewList) {
            // The show call is reported before the null check, so it is counted even when there is
            // no ad to bind.
            notifyCallShowAd();
            if (ksDrawAd == null) {
                return;
            }
            // Clicks and impressions are forwarded as mediation notifications; the video playback
            // events are received but ignored.
            ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    KwadStaticNative.this.notifyAdClicked();
                }

                @Override
                public void onAdShow() {
                    KwadStaticNative.this.notifyAdImpressed();
                }

                @Override
                public void onVideoPlayStart() {
                }

                @Override
                public void onVideoPlayPause() {
                }

                @Override
                public void onVideoPlayResume() {
                }

                @Override
                public void onVideoPlayError() {
                }

                @Override
                public void onVideoPlayEnd() {
                }
            });

            View drawView = ksDrawAd.getDrawView(mContext);
            if (drawView != null) {
                // A View can have only one parent, so addView would throw if the draw view were
                // still attached elsewhere. Clearing the old parent removes every child of that
                // parent, not only the draw view.
                if (drawView.getParent() != null) {
                    ((ViewGroup) drawView.getParent()).removeAllViews();
                }
                // Without a main view, the draw view is created but never shown.
                if (viewHolder.mainView != null) {
                    viewHolder.mainView.removeAllViews();
                    viewHolder.mainView.addView(drawView);
                }
            }
        }
    }


}
