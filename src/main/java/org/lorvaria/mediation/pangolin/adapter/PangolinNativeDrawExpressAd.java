/*
 * Adapts Pangolin's draw-style express ads to the mediation framework's native-ad pipeline: loadAd
 * builds a loader that requests one express ad, renders it, and reports success only after
 * rendering finishes. The nested wrapper holds the rendered view and later moves it into the
 * host's main view when the ad is shown. Clicks, impressions and download milestones from the SDK
 * flow back through the loader's single wrapper field. The SDK must be initialised through init
 * before a load can create its native ad client.
 */
package org.lorvaria.mediation.pangolin.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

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
import org.lorvaria.mediation.pangolin.init.TTAdManagerHolder;
import org.lorvaria.mediation.statistics.DownloadActionEnum;
import org.lorvaria.mediation.statistics.DownloadEvent;
import org.lorvaria.mediation.statistics.EventReporter;

public class PangolinNativeDrawExpressAd extends BaseCustomNetWork<DefaultNativeAd, NativeAdLoadCallback> {
    private static final boolean DEBUG = false;
    private static final String TAG = "Hulk.PangolinNativeDrawExpressAd";
    /**
     * Holds only the loader from the most recent loadAd call, so destroy reaches that loader alone
     * and earlier ones are not destroyed here.
     */
    private PangolinDrawNativeExpressLoader pangoLinDrawNativeExpressLoader;

    @Override
    public void init(Context context) {
        super.init(context);
        // The shared holder flag keeps SDK initialisation to once per process, even when several
        // adapters call init.
        if (!TTAdManagerHolder.isPangolinInit) {
            TTAdManagerHolder.init(context);
        }
    }

    @Override
    public String getSourceTag() {
        return "pl";
    }

    @Override
    public String getSourceParseTag() {
        return "plnde";
    }

    static class PangolinDrawNativeExpressLoader extends NativeAdLoader<TTNativeExpressAd> {
        private Context mContext;
        /**
         * Kept so the size branch in loadDrawExpressAd can read isShown from the same ad object
         * passed to the base loader.
         */
        private DefaultNativeAd mLoadAdBase;
        private TTAdNative mTTAdNative;
        private PangolinDrawExStaticNativeAd mPangolinDrawExStaticNativeAd;

        public PangolinDrawNativeExpressLoader(Context context, DefaultNativeAd defaultNativeAd, NativeAdLoadCallback nativeAdLoadCallback) {
            super(context, defaultNativeAd, nativeAdLoadCallback);
            this.mContext = context;
            this.mLoadAdBase = defaultNativeAd;
        }

        @Override
        public boolean onHulkAdError(AdErrorCode hulkErrorCode) {
            return false;
        }

        @Override
        public void onHulkAdLoad() {
            // The ad client is created before the placement check, so it exists even when the load
            // then fails for an empty placement id.
            mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);
            if (TextUtils.isEmpty(placementId)) {
                AdErrorCode errorCode = new AdErrorCode(MediationErrorType.PLACEMENTID_EMPTY.code, MediationErrorType.PLACEMENTID_EMPTY.message);
                fail(errorCode, errorCode.code);
                return;
            }
            loadDrawExpressAd(placementId);
        }

        @Override
        public BaseStaticNativeAd<TTNativeExpressAd> onHulkAdSucceed(TTNativeExpressAd data) {
            mPangolinDrawExStaticNativeAd = new PangolinDrawExStaticNativeAd(mContext, this, data);
            return mPangolinDrawExStaticNativeAd;
        }

        @Override
        public void onHulkAdDestroy() {
            if (mPangolinDrawExStaticNativeAd != null) {
                mPangolinDrawExStaticNativeAd.onDestroy();
            }
        }

        @Override
        public HulkAdType onHulkAdStyle() {
            return HulkAdType.TYPE_NATIVE;
        }

        private void loadDrawExpressAd(String codeId) {
            // mAdSize, placementId and isSupportDeepLink are inherited loader fields; a null size
            // fails the load at once with the ADSIZE_EMPTY code and sends no request.
            if (mAdSize == null) {
                AdErrorCode errorCode = new AdErrorCode(MediationErrorType.ADSIZE_EMPTY.code, MediationErrorType.ADSIZE_EMPTY.message);
                fail(errorCode, errorCode.code);
                return;
            }

            int width;
            int height;
            // When isShown is set, the whole display size converted from pixels to dp is
            // requested; otherwise the holder computes a size from the margin, width and height
            // settings and the result is read from its static fields.
            if (mLoadAdBase.isShown) {
                width = TTAdManagerHolder.px2dip(mContext, mContext.getResources().getDisplayMetrics().widthPixels);
                height = TTAdManagerHolder.px2dip(mContext, mContext.getResources().getDisplayMetrics().heightPixels);
            } else {
                TTAdManagerHolder.computeExpressAdWidth(mContext, mAdMargin, mAdWidth, mAdHeight);
                width = TTAdManagerHolder.expressAdWidthDp;
                height = TTAdManagerHolder.expressAdHeightDp;
            }

            //创建广告请求参数AdSlot,具体参数含义参考文档
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setAdCount(1)
                    .setSupportDeepLink(isSupportDeepLink)
                    .setExpressViewAcceptedSize(width, height)//期望模板广告view的size,单位dp
                    .setImageAcceptedSize(640, 320)
                    .build();
            // The request asks for one ad; the listener ends it in one of three ways: an SDK
            // error, no fill, or a render result from the first ad.
            mTTAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    // Failure details are tagged with the source, so code 20001 with message "no
                    // ad" becomes "pl:20001:no ad".
                    fail(TTAdManagerHolder.getErrorCode(code, message), "pl:" + code + ":" + message);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // A null list, an empty list and a null first element are all reported as
                    // NETWORK_NO_FILL; any ads after the first are ignored.
                    if (ads == null || ads.size() == 0) {
                        AdErrorCode errorCode = new AdErrorCode(MediationErrorType.NETWORK_NO_FILL.code, MediationErrorType.NETWORK_NO_FILL.message);
                        fail(errorCode, errorCode.code);
                        return;
                    } else {
                        TTNativeExpressAd expressAd = ads.get(0);
                        if (expressAd == null) {
                            AdErrorCode errorCode = new AdErrorCode(MediationErrorType.NETWORK_NO_FILL.code, MediationErrorType.NETWORK_NO_FILL.message);
                            fail(errorCode, errorCode.code);
                            return;
                        }
                        expressAd.setCanInterruptVideoPlay(true);//设置是否允许video在详情页播放
                        // Click and impression callbacks reach the wrapper only after
                        // onHulkAdSucceed has created it; before that they are dropped.
                        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                if (mPangolinDrawExStaticNativeAd != null) {
                                    mPangolinDrawExStaticNativeAd.notifyAdClicked();
                                }
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                if (mPangolinDrawExStaticNativeAd != null) {
                                    mPangolinDrawExStaticNativeAd.notifyAdImpressed();
                                }
                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                                // A render failure fails the whole load, because success is
                                // reported only from onRenderSuccess.
                                fail(TTAdManagerHolder.getErrorCode(code, msg), "pl:" + code + ":" + msg);
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                // The wrapper field is assigned only in onHulkAdSucceed, so the
                                // rendered view is stored after succeed runs; if no wrapper exists
                                // at that point, the view is not kept and onPrepare later returns
                                // without attaching anything.
                                succeed(expressAd);
                                if (mPangolinDrawExStaticNativeAd != null) {
                                    mPangolinDrawExStaticNativeAd.setBannerView(view);
                                }
                            }
                        });
                        //render在ExpressAdInteractionListener之后调用
                        expressAd.render();
                    }
                }
            });
        }

        /**
         * Wraps one rendered express ad: it keeps the SDK ad for destroy and download tracking,
         * and keeps the rendered view for onPrepare.
         */
        static class PangolinDrawExStaticNativeAd extends BaseStaticNativeAd<TTNativeExpressAd> {
            private TTNativeExpressAd mTTNativeExpressAd;
            /**
             * Set from onRenderSuccess; stays null if rendering never succeeds, and onPrepare then
             * attaches nothing.
             */
            private View mBannerView;

            public PangolinDrawExStaticNativeAd(Context context, NativeAdLoader<TTNativeExpressAd> adLoader, TTNativeExpressAd data) {
                super(context, adLoader, data);
                mTTNativeExpressAd = data;
            }

            private void setBannerView(View bannerView) {
                mBannerView = bannerView;
            }

            @Override
            public void setContentNative(TTNativeExpressAd ad) {
                if (ad == null) {
                    return;
                }
                // Marks the content as a Pangolin express native image ad that is not a banner;
                // the express view carries the visible content.
                new NativeContentBuilder(this, mBaseAdParameter).withPangolinAd(true)
                        .withAdCategory(AdCategory.AD_TYPE_IMAGE)
                        .withBanner(false)
                        .withNative(true)
                        .withExpressAd(true)
                        .build();
            }

            @Override
            protected void onPrepare(NativeStaticViewHolder nativeStaticViewHolder, List<View> clickViews) {
                // The show notification is sent before any checks, so it fires even when the view
                // cannot be attached.
                notifyCallShowAd();
                if (mTTNativeExpressAd == null || nativeStaticViewHolder.mainView == null || mBannerView == null) {
                    return;
                }
                // Android rejects adding a view that already has a parent, so a view still
                // attached elsewhere is only logged and left where it is.
                if (mBannerView.getParent() != null) {
                    Log.d(TAG, "mBannerView getParent = " + mBannerView.getParent().toString());
                    return;
                }

                // viewCount is given in seconds and converted to milliseconds, so a viewCount of 5
                // sets a slide interval of 5000.
                if (mBaseAdParameter != null && mBaseAdParameter.viewCount > 0) {
                    mTTNativeExpressAd.setSlideIntervalTime(mBaseAdParameter.viewCount * 1000);
                }

                // Hide the holder's first child and drop its second one before adding the express view
                if (nativeStaticViewHolder.mainView.getChildAt(0) != null) {
                    nativeStaticViewHolder.mainView.getChildAt(0).setVisibility(View.GONE);
                }
                if (nativeStaticViewHolder.mainView.getChildAt(1) != null) {
                    nativeStaticViewHolder.mainView.removeViewAt(1);
                }
                nativeStaticViewHolder.mainView.removeView(mBannerView);
                // The express view is wrapped in content-sized FrameLayout parameters and centred,
                // so it keeps its rendered size inside the main view.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                nativeStaticViewHolder.mainView.addView(mBannerView, layoutParams);

                // The download listener is attached only when the interaction type is 4; for other
                // types the download callbacks below never arrive through this wrapper.
                if (mTTNativeExpressAd.getInteractionType() == 4) {
                    mTTNativeExpressAd.setDownloadListener(mDownloadListener);
                }
            }


            private final TTAppDownloadListener mDownloadListener = new TTAppDownloadListener() {
                // Per-listener flags, so each ad reports download completion and installation at
                // most once however often the SDK repeats the callback.
                boolean isDownloadFinish;
                boolean isInstall;

                @Override
                public void onIdle() {
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    PangolinDrawExStaticNativeAd.super.onDownloadFailed(appName);
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    /* 下载结束的回调，主SDK判重 */
                    if (isDownloadFinish) {
                        return;
                    }
                    // The flag is set before reporting, so a repeated callback returns early and
                    // never sends a second DONE event.
                    isDownloadFinish = true;
                    PangolinDrawExStaticNativeAd.super.onDownloadFinished(appName);
                    //上报下载完成
                    if (mBaseAdParameter != null) {
                        // endTime is stamped before the event is built, so the DONE report is
                        // built after this completion time is recorded.
                        mBaseAdParameter.endTime = SystemClock.elapsedRealtime();
                        EventReporter.sendAsync(
                                new DownloadEvent().putDownloadInfo(mBaseAdParameter, mBaseAdParameter.getBestWaitCost(), DownloadActionEnum.DONE));
                    }
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    /* 安装完成的回调，主SDK判重 */
                    if (isInstall) {
                        return;
                    }
                    isInstall = true;
                    PangolinDrawExStaticNativeAd.super.onInstalled(appName);
                    if (mBaseAdParameter != null) {
                        // The install report stamps showTime and sends the INSTALLED action with
                        // the parameter's timeout cost rather than its best wait cost.
                        mBaseAdParameter.showTime = SystemClock.elapsedRealtime();
                        EventReporter.sendAsync(
                                new DownloadEvent().putDownloadInfo(mBaseAdParameter, mBaseAdParameter.getTimeoutCost(), DownloadActionEnum.INSTALLED));
                    }
                }
            };

            @Override
            protected void onDestroy() {
                // Releases the SDK ad; the loader's onHulkAdDestroy reaches this only through the
                // wrapper it created.
                if (mTTNativeExpressAd != null) {
                    mTTNativeExpressAd.destroy();
                }
            }

            /**
             * The expiry of one hour works out to 3,600,000 milliseconds.
             */
            @Override
            public long getExpiredTime() {
                // 默认 1 小时过期
                return 60 * 60 * 1000L;
            }

            /**
             * Pangolin's dislike dialog is not shown; this override does nothing.
             */
            @Override
            public void showDislikeDialog() {
            }
        }
    }

    @Override
    public boolean isSupport() {
        // The adapter reports support only when the Pangolin native ad class can be loaded; any
        // Throwable during lookup, including a missing class, gives false.
        try {
            Class<?> aClass = Class.forName("com.bytedance.sdk.openadsdk.TTAdNative");
            if (aClass != null) {
                return true;
            }
        } catch (Throwable t) {
        }
        return false;
    }

    @Override
    public void loadAd(Context context, DefaultNativeAd adBase, NativeAdLoadCallback nativeAdLoadCallback) {
        // Each call replaces the stored loader, then starts a load whose outcome is delivered
        // through the given callback.
        pangoLinDrawNativeExpressLoader = new PangolinDrawNativeExpressLoader(context, adBase, nativeAdLoadCallback);
        pangoLinDrawNativeExpressLoader.load();
    }

    public void destroy() {
        // Only the latest loader is destroyed, which in turn releases the express ad held by its
        // wrapper.
        if (pangoLinDrawNativeExpressLoader != null) {
            pangoLinDrawNativeExpressLoader.destroy();
        }
    }

}
