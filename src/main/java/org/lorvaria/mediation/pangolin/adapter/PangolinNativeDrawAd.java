/*
 * Adapts the TTAdNative draw-feed ad API to the mediation layer's native ad contract. loadAd
 * creates a PangoLinNativeDrawLoader, which checks the app key, SDK init, placement id and ad
 * size, then builds an AdSlot and passes the list from loadDrawFeedAd to succeed or fail. A
 * successful list is wrapped in PangoLinStaticNativeAd, which uses only its first ad:
 * setContentNative maps that ad's fields into a NativeContentBuilder, and onPrepare fills the
 * caller's NativeStaticViewHolder, attaches the video view and registers click and impression
 * callbacks. Screen size is shared through static fields on TTAdManagerHolder and is used both for
 * the requested image size and for sizing the media view.
 */
package org.lorvaria.mediation.pangolin.adapter;

import com.renbetor.studio.cleaner.R;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import clov.ImageLoader;
import clov.NativeCtaConfig;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.lorvaria.mediation.bean.AdAction;
import org.lorvaria.mediation.bean.AdSize;
import org.lorvaria.mediation.bean.HulkAdType;
import org.lorvaria.mediation.core.base.BaseCustomNetWork;
import org.lorvaria.mediation.core.natives.BaseStaticNativeAd;
import org.lorvaria.mediation.core.natives.CtaViewType;
import org.lorvaria.mediation.core.natives.DefaultNativeAd;
import org.lorvaria.mediation.core.natives.NativeAdLoadCallback;
import org.lorvaria.mediation.core.natives.NativeAdLoader;
import org.lorvaria.mediation.core.natives.NativeStaticViewHolder;
import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.core.utils.AppActivityTracker;
import org.lorvaria.mediation.core.utils.MediationErrorType;
import org.lorvaria.mediation.pangolin.init.TTAdManagerHolder;
import org.lorvaria.mediation.statistics.DownloadActionEnum;
import org.lorvaria.mediation.statistics.DownloadEvent;
import org.lorvaria.mediation.statistics.EventReporter;

public class PangolinNativeDrawAd extends BaseCustomNetWork<DefaultNativeAd, NativeAdLoadCallback> {
    private final static String TAG = "Hulk.PangolinNativeDrawAd";
    private static final boolean DEBUG = false;
    /**
     * Holds only the loader from the most recent loadAd call, so destroy reaches that loader and
     * no earlier ones.
     */
    private PangoLinNativeDrawLoader mPangoLinNativeDrawLoader;

    /**
     * 初始化
     */
    @Override
    public void init(Context context) {
        super.init(context);
        // The static isPangolinInit flag makes SDK setup happen once per process rather than once
        // per adapter instance.
        if (!TTAdManagerHolder.isPangolinInit) {
            TTAdManagerHolder.init(context);
        }
    }

    public void destroy() {
        if (mPangoLinNativeDrawLoader != null) {
            mPangoLinNativeDrawLoader.destroy();
        }
    }

    @Override
    public boolean isSupport() {
        boolean isSupported;
        try {
            // Class.forName throws instead of returning null when the class is absent, so the
            // catch is what yields false. Catching Throwable also covers linkage errors such as
            // NoClassDefFoundError.
            isSupported = Class.forName("com.bytedance.sdk.openadsdk.TTAdNative") != null;
        } catch (Throwable e) {
            isSupported = false;
        }
        return isSupported;
    }

    @Override
    public void loadAd(Context context, DefaultNativeAd defaultNativeAd, NativeAdLoadCallback loadCallback) {
        // Each call replaces the previous loader without destroying it first.
        mPangoLinNativeDrawLoader = new PangoLinNativeDrawLoader(context, defaultNativeAd, loadCallback);
        mPangoLinNativeDrawLoader.load();
    }

    @Override
    public String getSourceParseTag() {
        // Both tags are fixed strings, and the failure text in loadNativeDrawAd uses the same
        // "pl:" prefix as getSourceTag.
        return "pldn";
    }

    @Override
    public String getSourceTag() {
        return "pl";
    }

    /**
     * Loads draw-feed ads as a List<TTDrawFeedAd> and turns a successful list into a
     * PangoLinStaticNativeAd.
     */
    static class PangoLinNativeDrawLoader extends NativeAdLoader<List<TTDrawFeedAd>> {
        private PangoLinStaticNativeAd mPangoLinStaticNativeAd;
        private Context mContext;
        private TTAdNative mTTAdNative;

        public PangoLinNativeDrawLoader(Context context, DefaultNativeAd defaultNativeAd, NativeAdLoadCallback loadCallback) {
            super(context, defaultNativeAd, loadCallback);
            mContext = context;
        }


        @Override
        public void onHulkAdLoad() {
            // The app key is checked before any init attempt; if it is empty the load fails with
            // AD_SDK_NOT_INIT and no SDK call is made.
            if (TextUtils.isEmpty(TTAdManagerHolder.getAppKey(mContext))) {
                AdErrorCode adErrorCode = new AdErrorCode(MediationErrorType.AD_SDK_NOT_INIT.code, MediationErrorType.AD_SDK_NOT_INIT.message);
                fail(adErrorCode, adErrorCode.code);
            } else {
                // The init flag is checked again here, so loading does not depend on init(Context)
                // having run on the network object first.
                if (!TTAdManagerHolder.isPangolinInit) {
                    TTAdManagerHolder.init(mContext);

                }
                // The TTAdNative instance is created before the placement check, so it exists even
                // when the load then fails with PLACEMENTID_EMPTY.
                mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);
                if (TextUtils.isEmpty(placementId)) {
                    AdErrorCode adErrorCode = new AdErrorCode(MediationErrorType.PLACEMENTID_EMPTY.code, MediationErrorType.PLACEMENTID_EMPTY.message);
                    fail(adErrorCode, adErrorCode.code);
                } else {
                    loadNativeDrawAd(placementId);
                }
            }
        }


        @Override
        public BaseStaticNativeAd<List<TTDrawFeedAd>> onHulkAdSucceed(List<TTDrawFeedAd> ad) {
            // Kept in a field so onHulkAdDestroy can reach the ad built from the latest successful
            // load.
            mPangoLinStaticNativeAd = new PangoLinStaticNativeAd(mContext, this, ad);
            return mPangoLinStaticNativeAd;
        }

        @Override
        public boolean onHulkAdError(AdErrorCode errorCode) {
            return false;
        }

        @Override
        public void onHulkAdDestroy() {
            if (mPangoLinStaticNativeAd != null) {
                mPangoLinStaticNativeAd.onDestroy();
            }
        }

        @Override
        public HulkAdType onHulkAdStyle() {
            return HulkAdType.TYPE_NATIVE;
        }

        private void loadNativeDrawAd(String slotId) {
            // mAdSize is only checked for null here; the image size actually requested comes from
            // the static screen dimensions below.
            if (mAdSize == null) {
                AdErrorCode adErrorCode = new AdErrorCode(MediationErrorType.ADSIZE_EMPTY.code, MediationErrorType.ADSIZE_EMPTY.message);
                fail(adErrorCode, adErrorCode.code);

            } else {
                // The screen size is cached in static fields on TTAdManagerHolder and read lazily
                // from display metrics. If either value is still zero afterwards, both fall back
                // to AdSize.TYPE_FULL_SCREEN, so the AdSlot never asks for a zero-sized image.
                if (TTAdManagerHolder.widthPixels == 0 || TTAdManagerHolder.heightPixels == 0) {
                    TTAdManagerHolder.getDisplayMetrics(mContext);
                    if (TTAdManagerHolder.widthPixels == 0 || TTAdManagerHolder.heightPixels == 0) {
                        TTAdManagerHolder.widthPixels = AdSize.TYPE_FULL_SCREEN.getWidth();
                        TTAdManagerHolder.heightPixels = AdSize.TYPE_FULL_SCREEN.getHeight();
                    }
                }
                // setAdCount(mAdCount) can return several ads, but onPrepare, showDislikeDialog
                // and setContentNative each use only index 0.
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(slotId)
                        .setSupportDeepLink(isSupportDeepLink)
                        .setImageAcceptedSize(TTAdManagerHolder.widthPixels, TTAdManagerHolder.heightPixels)
                        .setAdCount(mAdCount)
                        .build();
                mTTAdNative.loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        AdErrorCode errorCode = TTAdManagerHolder.getErrorCode(code, message);
                        // The failure text combines the SDK's code and message; for example code
                        // 40000 with message "x" gives "pl:40000:x", while the AdErrorCode comes
                        // from TTAdManagerHolder's mapping.
                        fail(errorCode, "pl:" + code + ":" + message);
                    }

                    @Override
                    public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                        // Only the first entry is checked for null because it is the only one the
                        // static ad reads. A list whose later entries are null is still passed to
                        // succeed as is.
                        if (list == null || list.isEmpty() || list.get(0) == null) {
                            AdErrorCode adErrorCode = new AdErrorCode(MediationErrorType.NETWORK_NO_FILL.code, MediationErrorType.NETWORK_NO_FILL.message);
                            fail(adErrorCode, adErrorCode.code);
                            return;
                        }
                        succeed(list);
                    }

                });
            }
        }


        /**
         * 穿山甲 信息流原生对象详情
         */
        static class PangoLinStaticNativeAd extends BaseStaticNativeAd<List<TTDrawFeedAd>> {

            private Context mContext;
            private List<TTDrawFeedAd> ttDrawFeedAds;

            /**
             * Keeps its own reference to the list so the methods below can pick the first ad
             * without going through the base class.
             */
            public PangoLinStaticNativeAd(Context context, NativeAdLoader<List<TTDrawFeedAd>> loader, List<TTDrawFeedAd> drawFeedAdList) {
                super(context, loader, drawFeedAdList);
                ttDrawFeedAds = drawFeedAdList;
                mContext = context;
            }

            @Override
            protected void onPrepare(NativeStaticViewHolder adViewHolder, List<View> clickViewList) {
                // This runs before any of the early returns below, so it happens even when there
                // is no ad to bind.
                notifyCallShowAd();
                TTDrawFeedAd ad = null;
                if (ttDrawFeedAds != null && ttDrawFeedAds.size() > 0) {
                    ad = ttDrawFeedAds.get(0);
                } else {
                    return;
                }
                if (ad == null) {
                    return;
                }
                try {
                    // A failure while setting the pause icon is swallowed so the rest of the
                    // binding still runs.
                    if (adViewHolder.pauseIcon != null) {
                        ad.setCanInterruptVideoPlay(true);
                        ad.setPauseIcon(adViewHolder.pauseIcon, adViewHolder.interruptVideoSize);
                    }
                } catch (Exception e) {
                    // 暂停图标设置失败时忽略
                }

                // Without a mainView or mediaView nothing is bound: no text is set, the video is
                // not attached and no interaction listener is registered.
                if (adViewHolder.mainView == null || adViewHolder.mediaView == null) {
                    return;
                }
                // The activity comes from the tracker's weak reference; if it is gone, the SDK is
                // simply not given an activity for app downloads.
                WeakReference<Activity> ref = AppActivityTracker.getInstance().getActivityRef();
                if (ref != null && ref.get() != null) {
                    ad.setActivityForDownloadApp(ref.get());
                }

                // Interaction type 4 is the same value that setContentNative maps to
                // AdAction.TYPE_DOWNLOAD, so the download listener is attached only to download
                // ads.
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(mDownloadListener); // 注册下载监听器
                }
                // The URL loaded is getIconImageUrl(), which setContentNative fills from
                // item.getIcon(). The SDK's TTImage is used only to check that the icon is valid.
                if (adViewHolder.adIconView != null && !TextUtils.isEmpty(getIconImageUrl())) {
                    TTImage image = ad.getIcon();
                    if (image != null && image.isValid()) {
                        ImageLoader.loadImage(mContext, getIconImageUrl(), adViewHolder.adIconView);
                    }
                }

                // The SDK's logo bitmap is wrapped in a new right-aligned ImageView. The container
                // is cleared first, so calling onPrepare again does not stack logos.
                if (adViewHolder.adChoiceViewGroup != null && ad.getAdLogo() != null) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.RIGHT;
                    ImageView logo = new ImageView(mContext);
                    logo.setLayoutParams(params);
                    logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    logo.setImageBitmap(ad.getAdLogo());
                    adViewHolder.adChoiceViewGroup.removeAllViews();
                    adViewHolder.adChoiceViewGroup.addView(logo);
                }

                //MediaView  //添加视频组件
                if (adViewHolder.mediaView != null) {
                    // The media container is cleared before the SDK view is attached, so a view
                    // from an earlier bind does not remain.
                    adViewHolder.mediaView.removeAllViews();
                    View adView = ad.getAdView();
                    // A View can have only one parent and addView throws if it already has one, so
                    // the SDK view is attached only while it is detached. In the other case the
                    // cleared mediaView stays empty.
                    if (adView != null && adView.getParent() == null) {
                        // Full-view layouts get the SDK view directly. Otherwise it is letterboxed
                        // into a frame sized to the cached screen aspect ratio.
                        if (adViewHolder.isAdFullView) {
                            adViewHolder.mediaView.addView(adView);
                        } else {
                            // If the screen size or the measured mediaView height is not positive,
                            // the view is added unscaled; this also covers a mediaView that has
                            // not been laid out yet.
                            if (TTAdManagerHolder.heightPixels > 0 && TTAdManagerHolder.widthPixels > 0 && adViewHolder.mediaView.getHeight() > 0) {
                                // The frame keeps mediaView's height and derives its width from
                                // the screen ratio. For example, with a 1080x1920 screen the ratio
                                // is about 1.778, so a 900-pixel-high mediaView gets a frame
                                // (int)(900 / 1.778) = 506 pixels wide, centred.
                                double ratio = (double) TTAdManagerHolder.heightPixels / TTAdManagerHolder.widthPixels;
                                if (ratio > 0) {
                                    FrameLayout layout = new FrameLayout(mContext);
                                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (adViewHolder.mediaView.getHeight() / ratio), adViewHolder.mediaView.getHeight());
                                    params.gravity = Gravity.CENTER;
                                    layout.setLayoutParams(params);
                                    layout.addView(adView);
                                    adViewHolder.mediaView.addView(layout);
                                    // The black background fills the space left on either side of
                                    // the centred, narrower frame.
                                    adViewHolder.mediaView.setBackgroundColor(mContext.getResources().getColor(android.R.color.black));
                                } else {
                                    adViewHolder.mediaView.addView(adView);
                                }
                            } else {
                                adViewHolder.mediaView.addView(adView);
                            }
                        }
                    }
                }
                // mediaView is registered as the creative area, while the clickable views come
                // from setCTAViews, including any views the caller passes in.
                List<View> mCreativeViews = new ArrayList<>();
                mCreativeViews.add(adViewHolder.mediaView);
                List<View> mClickableViews = new ArrayList<>();
                mClickableViews.addAll(setCTAViews(adViewHolder, clickViewList));
                if (adViewHolder.titleView != null) {
                    TextView titleView = adViewHolder.titleView;
                    String title = ad.getTitle();
                    if (titleView != null && title != null) {
                        titleView.setText(title);
                    }
                }
                if (adViewHolder.textView != null) {
                    TextView textView = adViewHolder.textView;
                    String description = ad.getDescription();
                    if (textView != null && description != null) {
                        textView.setText(description);
                    }
                }
                if (adViewHolder.callToActionView != null) {
                    TextView callToActionView = adViewHolder.callToActionView;
                    // An empty button text from the SDK is replaced by a fixed label, so the
                    // call-to-action view is never left blank.
                    String callBtn = ad.getButtonText();
                    if (callToActionView != null) {
                        if (callToActionView != null) {
                            if (TextUtils.isEmpty(callBtn)) {
                                callToActionView.setText("查看详情");
                            } else {
                                callToActionView.setText(callBtn);
                            }

                        }
                    }
                }
                // Clicks and impressions are registered whether or not a callToActionView exists.
                if (adViewHolder.mainView != null) {
                    // Both plain clicks and creative clicks report through notifyAdClicked, and
                    // the SDK's show callback reports through notifyAdImpressed.
                    ad.registerViewForInteraction(adViewHolder.mainView, mCreativeViews, mClickableViews, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                            notifyAdClicked();
                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ttAd) {
                            notifyAdClicked();
                        }

                        @Override
                        public void onAdShow(TTNativeAd ttNativeAd) {
                            notifyAdImpressed();
                        }
                    });
                }
            }

            //添加CTA 到集合当中
            private List<View> setCTAViews(NativeStaticViewHolder adViewHolder, List<View> clickViewList) {
                List<View> clickViews = new ArrayList<>();
                // When there is no ad parameter, or the CTA config's sources do not contain its
                // sourceTag, every present text, icon and button view is clickable. Otherwise only
                // the views whose CtaViewType is in the config's CTA types are added.
                if (mBaseAdParameter == null || !NativeCtaConfig.getInstance(mContext).getSource().contains(mBaseAdParameter.sourceTag)) {
                    if (adViewHolder.titleView != null) {
                        clickViews.add(adViewHolder.titleView);
                    }
                    if (adViewHolder.textView != null) {
                        clickViews.add(adViewHolder.textView);
                    }
                    if (adViewHolder.adIconView != null) {
                        clickViews.add(adViewHolder.adIconView);
                    }
                    if (adViewHolder.callToActionView != null) {
                        clickViews.add(adViewHolder.callToActionView);
                    }
                } else {
                    // Each view is added only if it is non-null and its type is configured. For
                    // example, with ICON and BUTTON configured, the title and description stay
                    // unclickable.
                    boolean asImage = adViewHolder.adIconView != null;
                    boolean asTitle = adViewHolder.titleView != null;
                    boolean asDesc = adViewHolder.textView != null;

                    if (asImage && NativeCtaConfig.getInstance(mContext).getCtaType().contains(CtaViewType.ICON)) {
                        clickViews.add(adViewHolder.adIconView);
                    }
                    if (asTitle & NativeCtaConfig.getInstance(mContext).getCtaType().contains(CtaViewType.TITLE)) {
                        clickViews.add(adViewHolder.titleView);
                    }
                    if (asDesc & NativeCtaConfig.getInstance(mContext).getCtaType().contains(CtaViewType.DESCRIPTION)) {
                        clickViews.add(adViewHolder.textView);
                    }
                    boolean asBtn = adViewHolder.callToActionView != null;
                    if (NativeCtaConfig.getInstance(mContext).getCtaType().contains(CtaViewType.BUTTON) & asBtn) {
                        clickViews.add(adViewHolder.callToActionView);
                    }
                }
                // The caller's extra views are appended without de-duplication, so a view already
                // added above can appear twice.
                if (clickViewList != null && clickViewList.size() > 0) {
                    clickViews.addAll(clickViewList);
                }

                return clickViews;
            }


            /**
             * Does nothing without a live tracked activity, because the SDK's dislike dialog is
             * created from an activity. The callback forwards selection and cancel to the base
             * class, and onRefuse has no effect.
             */
            private void bindDislikeAction(TTDrawFeedAd ttFeedAd) {
                WeakReference<Activity> ref = AppActivityTracker.getInstance().getActivityRef();
                Activity nowActivity = ref != null && ref.get() != null ? ref.get() : null;
                if (nowActivity != null) {
                    TTAdDislike ttAdDislike = ttFeedAd.getDislikeDialog(nowActivity);
                    if (ttAdDislike != null) {
                        ttAdDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                            @Override
                            public void onSelected(int position, String value) {
                                dislikeSelected(position, value);
                            }

                            @Override
                            public void onCancel() {
                                dislikeCancel();
                            }

                            @Override
                            public void onRefuse() {

                            }
                        });
                    }
                    if (ttAdDislike != null) {
                        ttAdDislike.showDislikeDialog();
                    }

                }
            }

            @Override
            public void showDislikeDialog() {
                // Like onPrepare, this uses only the first ad in the list and returns quietly when
                // the list is empty or its first entry is null.
                TTDrawFeedAd ad = null;
                if (ttDrawFeedAds != null && ttDrawFeedAds.size() > 0) {
                    ad = ttDrawFeedAds.get(0);
                }
                if (ad == null) return;
                bindDislikeAction(ad);
            }

            @Override
            protected void onDestroy() {
            }

            @Override
            public void setContentNative(List<TTDrawFeedAd> object) {
                // Maps the first ad's interaction type to an AdAction: 2 and 3 both give
                // TYPE_BROWSER, 4 gives TYPE_DOWNLOAD, 5 gives TYPE_DIAL, and any other value,
                // such as 1, gives TYPE_OTHER.
                if (object != null && object.size() > 0) {
                    TTDrawFeedAd item = object.get(0);
                    AdAction actionType;
                    switch (item.getInteractionType()) {
                        case 2:
                            actionType = AdAction.TYPE_BROWSER;
                            break;
                        case 3:
                            actionType = AdAction.TYPE_BROWSER;
                            break;
                        case 4:
                            actionType = AdAction.TYPE_DOWNLOAD;
                            break;
                        case 5:
                            actionType = AdAction.TYPE_DIAL;
                            break;
                        default:
                            actionType = AdAction.TYPE_OTHER;
                    }
                    final NativeContentBuilder contentBuilder = new NativeContentBuilder(this, mBaseAdParameter);
                    // The icon and main image URLs are null when the SDK has no icon, or when its
                    // image list is null, empty or starts with a null entry. Only the first image
                    // is used as the main image.
                    contentBuilder.withBanner(false)
                            .withNative(true)
                            .withPangolinAd(true)
                            .withAdAction(actionType)
                            .withCallToAction(item.getButtonText())
                            .withIconImageUrl(item.getIcon() != null ? item.getIcon().getImageUrl() : null)
                            .withMainImageUrl(item.getImageList() != null && !item.getImageList().isEmpty() && item.getImageList().get(0) != null ? item.getImageList().get(0).getImageUrl() : null)
                            .withTitle(item.getTitle())
                            .withText(item.getDescription())
                            .build();
                }

            }

            /**
             * The flags belong to this one listener instance, so each PangoLinStaticNativeAd
             * reports at most one DONE and one INSTALLED event, even if the SDK repeats the
             * callbacks.
             */
            private final TTAppDownloadListener mDownloadListener = new TTAppDownloadListener() {
                boolean isInstall;
                boolean isDownloadFinish;

                @Override
                public void onIdle() {
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                             String appName) {
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                                             String appName) {


                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                                             String appName) {

                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName,
                                               String appName) {
                    if (isDownloadFinish) {
                        return;
                    }
                    isDownloadFinish = true;
                    if (mBaseAdParameter != null) {
                        // endTime is stamped before the event is built, so putDownloadInfo sees
                        // the updated parameter together with getBestWaitCost().
                        mBaseAdParameter.endTime = SystemClock.elapsedRealtime();
                        EventReporter.sendAsync(new DownloadEvent().
                                putDownloadInfo(mBaseAdParameter, mBaseAdParameter.getBestWaitCost(), DownloadActionEnum.DONE));
                    }

                }


                @Override
                public void onInstalled(String fileName, String appName) {
                    if (isInstall) {
                        return;
                    }
                    isInstall = true;
                    if (mBaseAdParameter != null) {
                        // showTime is overwritten with the install moment before the INSTALLED
                        // event is built with getTimeoutCost().
                        mBaseAdParameter.showTime = SystemClock.elapsedRealtime();
                        EventReporter.sendAsync(new DownloadEvent().
                                putDownloadInfo(mBaseAdParameter, mBaseAdParameter.getTimeoutCost(), DownloadActionEnum.INSTALLED));
                    }
                }
            };

        }


    }

}
