/*
 * Adapts Baidu feed ads to the mediation layer as native ads that are drawn through the SDK's
 * FeedNativeView. loadAd builds a BaiduNativeExpressAdLoader. The loader checks the app key and
 * placement id, makes one BaiduNative request and maps SDK failures and empty results onto
 * MediationErrorType codes. onHulkAdSucceed wraps each returned NativeResponse in a
 * BaiduStaticNativeExpressAd. Its onPrepare puts a FeedNativeView into the holder's mainView,
 * forwards clicks to the response and records the impression. The loader writes the first
 * response's material type into the DefaultNativeAd as its category, which setContentNative reads
 * from mBaseAdParameter when set.
 */
package org.lorvaria.mediation.baidu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobad.feeds.XAdNativeResponse;
import com.baidu.mobads.AppActivity;
import com.baidu.mobads.component.FeedNativeView;

import java.util.List;

import org.lorvaria.mediation.bean.AdAction;
import org.lorvaria.mediation.bean.AdCategory;
import org.lorvaria.mediation.bean.HulkAdType;
import org.lorvaria.mediation.core.base.BaseCustomNetWork;
import org.lorvaria.mediation.core.natives.BaseStaticNativeAd;
import org.lorvaria.mediation.core.natives.DefaultNativeAd;
import org.lorvaria.mediation.core.natives.NativeAdLoadCallback;
import org.lorvaria.mediation.core.natives.NativeAdLoader;
import org.lorvaria.mediation.core.natives.NativeStaticViewHolder;
import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.core.utils.MediationErrorType;
import org.lorvaria.mediation.statistics.resolve.ResolveAdData;

public class BaiduNativeExpressAd extends BaseCustomNetWork<DefaultNativeAd, NativeAdLoadCallback> {
    private static final String TAG = "Hulk.BaiduNativeExpressAd";

    @Override
    public void init(Context context) {
        super.init(context);
        BaiduInitHelper.init(context);
    }

    /**
     * Probes by reflection for the SDK's FeedNativeView class. Any Throwable, including
     * class-not-found or linkage errors, leaves support false, so the network reports itself
     * unavailable instead of crashing later.
     */
    @Override
    public boolean isSupport() {
        boolean support = false;
        try {
            Class<?> clzz = Class.forName("com.baidu.mobads.component.FeedNativeView");
            support = clzz != null;
        } catch (Throwable throwable) {
        }
        return support;
    }

    /**
     * Each call builds a fresh loader and keeps no reference to it, so requests share no loader
     * state and destroy below has nothing to release.
     */
    @Override
    public void loadAd(Context context, DefaultNativeAd loadAdBase, NativeAdLoadCallback loadCallback) {
        BaiduNativeExpressAdLoader baiduNativeExpressAdLoader = new BaiduNativeExpressAdLoader(context, loadAdBase, loadCallback);
        baiduNativeExpressAdLoader.load();
    }

    public void destroy() {
    }

    /**
     * The parse tag separates this native express format from the reward adapter's "bdr", while
     * both report the same source tag "bd".
     */
    @Override
    public String getSourceParseTag() {
        return "bdne";
    }

    @Override
    public String getSourceTag() {
        return "bd";
    }

   /**
    * Wraps one NativeResponse for display. onDestroy clears mNativeResponse and mContext, so
    * onPrepare after destroy returns early and a later click only reports the mediation click.
    */
   static class BaiduStaticNativeExpressAd extends BaseStaticNativeAd<NativeResponse> {
        private Context mContext;
        private NativeResponse mNativeResponse;

            public BaiduStaticNativeExpressAd(Context context, NativeAdLoader loader, NativeResponse response) {
                super(context, loader, response);
                this.mNativeResponse = response;
                this.mContext = context;
            }

            /**
             * Builds the advertiser info lazily on first call and caches it in mResolveAdData.
             * Later calls return the cached value, even after onDestroy has cleared the response.
             */
            @Override
            public ResolveAdData getResolveAdData() {
                if (mResolveAdData == null) {
                    mResolveAdData = BaiduInitHelper.getBaiduStaticNativeExpressAdvertiserInfo(mNativeResponse, mBaseAdParameter);
                }
                return mResolveAdData;
            }

            /**
             * notifyCallShowAd runs before any null check, so a show attempt is reported even when
             * the holder, its mainView or the response is missing and nothing is drawn.
             */
            @Override
            protected void onPrepare(NativeStaticViewHolder nativeStaticViewHolder, List<View> clickViewList) {
                notifyCallShowAd();
                if(nativeStaticViewHolder == null || mNativeResponse == null) {
                    return;
                }
                if(nativeStaticViewHolder.mainView == null) {
                    return;
                }
                final FeedNativeView mNativeExpressADView;
                AppActivity.a(nativeStaticViewHolder.isShowLk);
                mNativeExpressADView = new FeedNativeView(mContext);
                if (mNativeExpressADView.getParent() != null) {
                    ViewGroup vp = (ViewGroup) mNativeExpressADView.getParent();
                    vp.removeView(mNativeExpressADView);
                }
                // The cast requires the response to be the SDK's XAdNativeResponse type; any other
                // NativeResponse implementation throws ClassCastException here.
                mNativeExpressADView.setAdData((XAdNativeResponse) mNativeResponse);
                // The click is first forwarded to the SDK through handleClick, with the rendered
                // view as source, and then reported to the mediation layer.
                mNativeExpressADView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mNativeResponse != null) {
                            mNativeResponse.handleClick(mNativeExpressADView);
                        }
                        notifyAdClicked();
                    }
                });
                // Child 0 of mainView is hidden rather than removed, and only the single child at
                // index 1 is removed. If mainView holds just child 0, the new view lands at index
                // 1, so the next prepare removes it instead of stacking views.
                if (nativeStaticViewHolder.mainView.getChildAt(0) != null) {
                    nativeStaticViewHolder.mainView.getChildAt(0).setVisibility(View.GONE);
                }
                if (nativeStaticViewHolder.mainView.getChildAt(1) != null) {
                    nativeStaticViewHolder.mainView.removeViewAt(1);
                }
                if(nativeStaticViewHolder.mainView.getVisibility()!=View.VISIBLE){
                    nativeStaticViewHolder.mainView.setVisibility(View.VISIBLE);
                }

                // The view is centred at wrap_content size. Any exception while attaching is
                // swallowed, so the impression below is still recorded and reported.
                try {
                    nativeStaticViewHolder.mainView.removeView(mNativeExpressADView);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER;
                    nativeStaticViewHolder.mainView.addView(mNativeExpressADView,layoutParams);
                }catch (Exception e){}
                // The impression is recorded against the container mainView rather than the
                // FeedNativeView itself, and is then reported as impressed to the mediation layer.
                mNativeResponse.recordImpression(nativeStaticViewHolder.mainView);
                notifyAdImpressed();
            }

            @Override
            protected void onDestroy() {
                mNativeResponse = null;
                mContext = null;
            }

            @Override
            public void showDislikeDialog() {
            }

            /**
             * Copies the title, description, icon and main image URLs into the ad through
             * NativeContentBuilder, marked as native and not banner. The category defaults to
             * AD_TYPE_IMAGE unless mBaseAdParameter.adCategory is already set, for example to
             * AD_TYPE_VIDEO. The call-to-action text is picked by isDownloadApp(). A null response
             * leaves the content unset.
             */
            @Override
            public void setContentNative(NativeResponse unifiedBannerADData) {
                if (unifiedBannerADData == null) {
                    return;
                }
                AdCategory adCategory = AdCategory.AD_TYPE_IMAGE;
                if (mBaseAdParameter.adCategory != null) {
                    adCategory = mBaseAdParameter.adCategory;
                }
                NativeContentBuilder builder = new NativeContentBuilder(this, mBaseAdParameter)
                        .withBanner(false)
                        .withNative(true)
                        .withAdCategory(adCategory)
                        .withCallToAction(unifiedBannerADData.isDownloadApp()?"下载":"查看")
                        .withIconImageUrl(unifiedBannerADData.getIconUrl())
                        .withMainImageUrl(unifiedBannerADData.getImageUrl())
                        .withTitle(unifiedBannerADData.getTitle())
                        .withText(unifiedBannerADData.getDesc());

                builder.build();

            }

            /**
             * 1800 * 1000 = 1,800,000 ms, that is 30 minutes.
             */
            @Override
            public long getExpiredTime() {
                return 1800l*1000;
            }
        }


    /**
     * Runs one feed request per load and turns its callbacks into fail or succeedList calls. Each
     * listed response is then wrapped by onHulkAdSucceed.
     */
    static class BaiduNativeExpressAdLoader extends NativeAdLoader<NativeResponse> {

        BaiduNativeExpressAdLoader(Context context, DefaultNativeAd loadAdBase, NativeAdLoadCallback requestCallback) {
            super(context, loadAdBase, requestCallback);
        }

        /**
         * An empty app key fails at once with AD_SDK_NOT_INIT. Otherwise the SDK is initialised
         * here if init() has not already done so, then the request proceeds.
         */
        @Override
        public void onHulkAdLoad() {
            String appId = BaiduInitHelper.getAppKey(mContext);
            if (TextUtils.isEmpty(appId)) {
                AdErrorCode adError = new AdErrorCode(
                        MediationErrorType.AD_SDK_NOT_INIT.code,
                        MediationErrorType.AD_SDK_NOT_INIT.message);
                fail(adError, adError.code);
                return;
            }
            if (!BaiduInitHelper.isInit) {
                BaiduInitHelper.init(mContext);
            }
            loadNativeAd();
        }

        private void loadNativeAd() {
            // Checked only after SDK init, so an empty placement id fails with PLACEMENTID_EMPTY
            // and no request is made.
            if (TextUtils.isEmpty(placementId)) {
                AdErrorCode adError = new AdErrorCode(
                        MediationErrorType.PLACEMENTID_EMPTY.code,
                        MediationErrorType.PLACEMENTID_EMPTY.message);
                fail(adError, adError.code);
                return;
            }

            BaiduNative.FeedLpCloseListener adListener = new BaiduNative.FeedLpCloseListener() {
                @Override
                public void onNativeFail(NativeErrorCode errorCode) {
                    // Three known SDK codes map to matching mediation types, and any other code
                    // maps to UNSPECIFIED. The reported code carries a "bd:" prefix, for example
                    // "bd:" followed by the CONFIG_ERROR code.
                    AdErrorCode adError = null;
                    switch (errorCode) {
                        case CONFIG_ERROR:
                            adError = new AdErrorCode(
                                    MediationErrorType.CONFIG_ERROR.code,
                                    MediationErrorType.CONFIG_ERROR.message);
                            break;
                        case INTERNAL_ERROR:
                            adError = new AdErrorCode(
                                    MediationErrorType.INTERNAL_ERROR.code,
                                    MediationErrorType.INTERNAL_ERROR.message);
                            break;
                        case LOAD_AD_FAILED:
                            adError = new AdErrorCode(
                                    MediationErrorType.LOAD_AD_FAILED.code,
                                    MediationErrorType.LOAD_AD_FAILED.message);
                            break;

                        default:
                            adError = new AdErrorCode(
                                    MediationErrorType.UNSPECIFIED.code,
                                    MediationErrorType.UNSPECIFIED.message);
                            break;
                    }
                    fail(adError, "bd:" + adError.code);
                }

                @Override
                public void onNativeLoad(List<NativeResponse> nativeResponses) {
                    // Only the first response decides the category: VIDEO material gives
                    // AD_TYPE_VIDEO, and anything else gives AD_TYPE_IMAGE. The whole list still
                    // goes to succeedList. A null or empty list is reported as NETWORK_NO_FILL.
                    if (nativeResponses != null && nativeResponses.size() > 0) {
                        NativeResponse mNativeResponse = nativeResponses.get(0);
                        String materialType = mNativeResponse.getAdMaterialType();
                        AdCategory adCategory = materialType.equals(NativeResponse.MaterialType.VIDEO.getValue()) ?
                                AdCategory.AD_TYPE_VIDEO : AdCategory.AD_TYPE_IMAGE;
                        // The category is written before succeedList, so anything run from
                        // succeedList already sees it on mLoadAdBase.
                        if (mLoadAdBase != null) {
                            mLoadAdBase.adCategory = adCategory;
                        }
                        succeedList(nativeResponses);
                    } else {
                        AdErrorCode adError = new AdErrorCode(
                                MediationErrorType.NETWORK_NO_FILL.code,
                                MediationErrorType.NETWORK_NO_FILL.message);
                        fail(adError, adError.code);
                    }
                }

                @Override
                public void onLpClosed() {

                }

                @Override
                public void onAdClick(NativeResponse nativeResponse) {

                }
            };

            // The listener is bound when the BaiduNative is built, so every outcome of the
            // makeRequest call below arrives through it.
            BaiduNative baiduNative = new BaiduNative(mContext, placementId, adListener);

            // 请求广告
            RequestParameters requestParameters = new RequestParameters
                    .Builder()
                    .downloadAppConfirmPolicy(1)
                    .build();

            baiduNative.makeRequest(requestParameters);
        }

        @Override
        public BaseStaticNativeAd<NativeResponse> onHulkAdSucceed(NativeResponse unifiedBannerADData) {
            BaiduStaticNativeExpressAd staticNativeExpressAd = new BaiduStaticNativeExpressAd(mContext, this, unifiedBannerADData);
            staticNativeExpressAd.setAdAction(unifiedBannerADData.isDownloadApp()? AdAction.TYPE_DOWNLOAD :AdAction.TYPE_BROWSER);
            return staticNativeExpressAd;
        }

        @Override
        public HulkAdType onHulkAdStyle() {
            return HulkAdType.TYPE_NATIVE;
        }

        @Override
        public boolean onHulkAdError(AdErrorCode error) {
            return false;
        }

        @Override
        public void onHulkAdDestroy() {
        }
    }
}
