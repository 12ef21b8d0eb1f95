/*
 * Plugs an SSP native ad into the mediation framework's native-ad pipeline and shows the ad's main
 * image as a banner inside a view supplied by the caller. loadAd creates an SspNativeBannerLoader
 * and starts it. onHulkAdLoad checks the placement, builds an SspNativeAdLoader and starts the SDK
 * request. A successful load wraps the one NativeAd in a list for succeed, and onHulkAdSucceed
 * turns that list into a MeiShuNativeAd. Its onPrepare builds the image view, registers views with
 * the SDK and forwards impression and click events to the framework. Failures pass through
 * MeiShuInit.getErrorCode.
 */
package org.lorvaria.mediation.ssp;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import clov.ImageLoader;
import clov.SspAdConfig;

import java.util.ArrayList;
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
import org.lorvaria.mediation.ssp.init.MeiShuInit;
import org.lorvaria.ssplib.NativeAd;
import org.lorvaria.ssplib.NativeAdInteractionListener;
import org.lorvaria.ssplib.NativeAdListener2;
import org.lorvaria.ssplib.SspNativeAdLoader;

public class MeiShuSplashNative extends BaseCustomNetWork<DefaultNativeAd, NativeAdLoadCallback> {
    private static final String TAG = "Hulk.MeiShuNative";
    /**
     * Holds the loader of the latest request; each loadAd call replaces it.
     */
    private SspNativeBannerLoader mLoader;
    /**
     * Every Log call in this class is guarded by this flag, so with its false default nothing is
     * logged.
     */
    private static boolean DEBUG = false;

    @Override
    public void init(Context context) {
        super.init(context);
        // Runs the shared MeiShuInit SSP setup on top of the base initialisation.
        MeiShuInit.getInstance(context).initSsp();
    }

    @Override
    public boolean isSupport() {
        if (DEBUG) {
            Log.d(TAG, "NativeAd support ");
        }
        try {
            // Reports support only when the SDK loader class can be loaded. Class.forName throws
            // rather than returning null, so a missing SDK ends in the catch and then returns
            // false.
            Class cls = Class.forName("org.lorvaria.ssplib.SspNativeAdLoader");
            if (DEBUG) {
                Log.d(TAG, "NativeAd support " + cls);
            }
            if (cls != null) {
                return true;
            }
        } catch (Throwable e) {
            if (DEBUG) {
                Log.e(TAG, "NativeAd not support", e);
            }
        }
        return false;
    }

    @Override
    public void loadAd(Context context, DefaultNativeAd o, NativeAdLoadCallback callback) {
        // A fresh loader owns the target ad and callback for this one request.
        mLoader = new SspNativeBannerLoader(context, o, callback);
        mLoader.load();
    }

    public void destroy() {

    }


    @Override
    public String getSourceParseTag() {
        // "spsn" separates this native format from the reward adapter's "sspr", while both report
        // the source tag "ssp".
        return "spsn";
    }

    @Override
    public String getSourceTag() {
        return "ssp";
    }

    /**
     * The ad type is List<NativeAd> even though the SDK delivers a single ad, so results are
     * wrapped in a one-element list.
     */
    static class SspNativeBannerLoader extends NativeAdLoader<List<NativeAd>> {
        private SspNativeAdLoader mLoader;
        private Context mContext;
        private MeiShuNativeAd meiShuNativeAd;

        public SspNativeBannerLoader(Context context, DefaultNativeAd o, NativeAdLoadCallback cls) {
            super(context, o, cls);
            mContext = context;
        }


        @Override
        public void onHulkAdLoad() {
            // An empty placement fails at once with PLACEMENTID_EMPTY, so no SDK loader is built
            // and loadNativeAd is never reached.
            if (TextUtils.isEmpty(placementId)) {
                AdErrorCode adErrorCode = new AdErrorCode(MediationErrorType.PLACEMENTID_EMPTY.code, MediationErrorType.PLACEMENTID_EMPTY.message);
                fail(adErrorCode, adErrorCode.code);
                return;
            }
            // SspAdConfig may map the placement to a package name. When it has none, "" is passed
            // in its place, and the final argument is true in both branches.
            String packageName = SspAdConfig.getInstance(mContext).getId(placementId);
            if (TextUtils.isEmpty(packageName)) {
                if (DEBUG) {
                    Log.d(TAG, "不传入包名");
                }
                mLoader = new SspNativeAdLoader(mContext, mAdPositionId, placementId, "", true);
            } else {
                if (DEBUG) {
                    Log.d(TAG, "传入指定包名");
                }
                mLoader = new SspNativeAdLoader(mContext, mAdPositionId, placementId, packageName, true);
            }
            // Must run after mLoader is assigned in one of the branches above.
            loadNativeAd();
        }


        private void loadNativeAd() {
            mLoader.loadAd(new NativeAdListener2() {
                @Override
                public void loadSuccess(NativeAd nativeAd) {
                    if (DEBUG) {
                        Log.d(TAG, "loadSuccess: ");
                    }

                    // Wraps the single ad in a new one-element list. Both setContentNative and
                    // onPrepare read only index 0.
                    List<NativeAd> mAdorder = new ArrayList<>();
                    mAdorder.add(nativeAd);
                    succeed(mAdorder);
                }

                @Override
                public void loadFail(String s, int i) {
                    if (DEBUG) {
                        Log.d(TAG, "fail: " + "message" + s + ", code = " + i);
                    }
                    // Maps the SDK code and message to a framework error and adds a readable tag.
                    // For example, code 3 with message "no fill" gives "ssp:3:no fill".
                    fail(MeiShuInit.getErrorCode(i, s), "ssp:" + i + ":" + s);
                }
            });
        }

        @Override
        public BaseStaticNativeAd<List<NativeAd>> onHulkAdSucceed(List<NativeAd> nativeAds) {
            // Kept so that onHulkAdDestroy can release this ad's image views.
            meiShuNativeAd = new MeiShuNativeAd(mContext, this, nativeAds);
            return meiShuNativeAd;
        }

        @Override
        public void onHulkAdDestroy() {
            // Releases the image views of the ad created in onHulkAdSucceed.
            meiShuNativeAd.onDestroy();
        }

        @Override
        public HulkAdType onHulkAdStyle() {

            return HulkAdType.TYPE_NATIVE;
        }

        @Override
        public boolean onHulkAdError(AdErrorCode code) {
            // Returns false for every error code.
            return false;
        }
    }

    static class MeiShuNativeAd extends BaseStaticNativeAd<List<NativeAd>> {

        private Context mContext;
        private ImageView mBannerView;
        private ImageView mAdIconView;
        /**
         * List from the loader. Only its first element is rendered.
         */
        private List<NativeAd> mAdorder;

        public MeiShuNativeAd(Context context, NativeAdLoader<List<NativeAd>> loader, List<NativeAd> nativeAds) {
            super(context, loader, nativeAds);
            mAdorder = nativeAds;
            mContext = context;
        }

        @Override
        public long getExpiredTime() {
            // 2 * 60 * 60 * 1000 = 7,200,000 ms, which is two hours.
            return 2 * 60 * 60 * 1000;
        }

        @Override
        protected void onPrepare(NativeStaticViewHolder viewHolder, List<View> viewList) {
            // Reported before any guard, so a show attempt is recorded even when the checks below
            // return without rendering.
            notifyCallShowAd();
            if (viewHolder == null) {
                return;
            }
            if (mAdorder == null || mAdorder.size() == 0) {
                return;
            }
            final NativeAd nativeAd = mAdorder.get(0);
            if (nativeAd == null) {
                return;
            }

            if (viewHolder.mainView == null) {
                return;
            }
            List<View> clickViews = new ArrayList<View>();

            // Hide the template's first child and drop any earlier banner before adding a new one
            if (viewHolder.mainView.getChildAt(0) != null) {
                viewHolder.mainView.getChildAt(0).setVisibility(View.GONE);
            }

            // The banner is appended after the template child, which puts it at index 1. Removing
            // index 1 keeps banners from stacking when onPrepare runs again on the same container.
            if (viewHolder.mainView.getChildAt(1) != null) {
                viewHolder.mainView.removeViewAt(1);

            }

            // Forces the container visible in case it was hidden.
            if (viewHolder.mainView.getVisibility() != View.VISIBLE) {
                viewHolder.mainView.setVisibility(View.VISIBLE);
            }

            try {
                // A banner is built only for a non-empty main image URL. Otherwise clickViews
                // stays empty and registerViews gets an empty list.
                if (!TextUtils.isEmpty(nativeAd.getMainImageUrl())) {
                    mBannerView = new ImageView(mContext);
                    mBannerView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // Full width with wrapped height and FIT_CENTER scales the image to the
                    // container width while keeping its aspect ratio.
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mBannerView.setLayoutParams(layoutParams);
                    viewHolder.mainView.removeView(mBannerView);
                    viewHolder.mainView.addView(mBannerView);
                    if (getMainImageUrl() != null) {
                        ImageLoader.loadImage(mContext, nativeAd.getMainImageUrl(), mBannerView);
                    }

                    clickViews.add(mBannerView);
                }

            } catch (Exception e) {
                if (DEBUG) {
                    Log.d(TAG, "onPrepare Exception = " + e.toString());
                    e.printStackTrace();
                }
            }

            // Forwards SDK impressions and clicks to the framework's notifyAdImpressed and
            // notifyAdClicked.
            nativeAd.setInteractionListener(new NativeAdInteractionListener() {
                @Override
                public void onImpression() {
                    notifyAdImpressed();
                    if (DEBUG) {
                        Log.d(TAG, "show: ");
                    }
                }

                @Override
                public void onClick() {
                    if (DEBUG) {
                        Log.d(TAG, "click: ");
                    }
                    notifyAdClicked();
                }
            });

            // Registers the container, the call-to-action view and the banner (if one was built)
            // as the ad's views.
            nativeAd.registerViews(viewHolder.mainView, viewHolder.callToActionView, clickViews);

        }

        @Override
        public void setContentNative(List<NativeAd> nativeAds) {
            // Reads only the first ad; the list built in loadSuccess always holds exactly one. Its
            // main image URL is published as native content, not banner content.
            NativeAd nativeAd = nativeAds.get(0);
            if (nativeAd != null) {
                new BaseStaticNativeAd.NativeContentBuilder(this, mBaseAdParameter).withBanner(false).withNative(true).withMainImageUrl(nativeAd.getMainImageUrl()).build();
            }
        }


        @Override
        protected void onDestroy() {
            // Releases each image view through ImageLoader, skipping any that were never created.
            if (mBannerView != null) {
                ImageLoader.recycleView(mContext, mBannerView);
            }
            if (mAdIconView != null) {
                ImageLoader.recycleView(mContext, mAdIconView);
            }
        }


        @Override
        public void showDislikeDialog() {

        }
    }


}
