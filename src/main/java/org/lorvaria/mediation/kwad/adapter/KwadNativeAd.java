/*
 * Loads one Kwad native ad and binds it to the host's layout through the mediation layer's native
 * ad model. The KwadStaticNativeAd loader initialises the SDK, requests a single ad and has
 * onHulkAdSucceed wrap the first KsNativeAd in a KwadStaticNative. setContentNative copies the
 * title, description, call-to-action text and icon URL into the base class. onPrepare then fills
 * the view holder: it registers the main view for the SDK's click and impression tracking, chooses
 * a video or image for the media area by material type, and sets the texts and icon. For download
 * ads it also keeps the call-to-action label in step with download progress. onDestroy releases
 * the download listener and the image views used during onPrepare.
 */
package org.lorvaria.mediation.kwad.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import clov.ImageLoader;
import clov.SdkHelper;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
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

public class KwadNativeAd extends BaseCustomNetWork<DefaultNativeAd, NativeAdLoadCallback> {
    private static final boolean DEBUG = false;
    private static final String TAG = "Hulk.KwadNativeAd";
    /**
     * Holds the loader from the latest loadAd call; each call replaces it, and destroy leaves it
     * alone.
     */
    private KwadStaticNativeAd kwadStaticNativeAd;

    @Override
    public void init(final Context context) {
        super.init(context);
        SdkHelper.initSdk(context);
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
    public void loadAd(final Context context, final DefaultNativeAd defaultNativeAd, final NativeAdLoadCallback loadCallback) {
        kwadStaticNativeAd = new KwadStaticNativeAd(context, defaultNativeAd, loadCallback);
        kwadStaticNativeAd.load();
    }

    public void destroy() {
    }

    /**
     * For this adapter the parse tag and the source tag are the same value.
     */
    @Override
    public String getSourceParseTag() {
        return "kw";
    }

    @Override
    public String getSourceTag() {
        return "kw";
    }

    static class KwadStaticNativeAd extends NativeAdLoader<KsNativeAd> {
        public KwadStaticNativeAd(Context context, DefaultNativeAd defaultNativeAd, NativeAdLoadCallback loadCallback) {
            super(context, defaultNativeAd, loadCallback);
        }


        /**
         * The SDK is initialised again before every request. The load stops with KW_SDK_NOT_INIT
         * if initialisation still has not taken effect.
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
                // A non-numeric placementId throws here, and the catch below ends the load with a
                // failure.
                KsScene scene = new KsScene.Builder(Long.valueOf(placementId))
                        .adNum(1)
                        .build();
                KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {

                    @Override
                    public void onError(int code, String msg) {
                        // Converts maps the SDK code to a mediation error, and the reason keeps
                        // the raw values, e.g. code 5 with message "x" gives "kw:5:x".
                        AdErrorCode errorCode = Converts.convertErrorCode(code, msg);
                        fail(errorCode, "kw:" + code + ":" + msg);
                    }

                    @Override
                    public void onNativeAdLoad(List<KsNativeAd> list) {
                        // adNum(1) requests one ad, and only the first entry is used. A null or
                        // empty list counts as no fill.
                        if (list != null && list.size() > 0) {
                            final KsNativeAd ksNativeAd = list.get(0);

                            KwadStaticNativeAd.this.succeed(ksNativeAd);

                        } else {
                            fail(new AdErrorCode(MediationErrorType.NETWORK_NO_FILL.code, MediationErrorType.NETWORK_NO_FILL.message), MediationErrorType.NETWORK_NO_FILL.code);
                        }
                    }
                });
            } catch (Exception e) {
                // The exception message is kept in the reason, e.g. "kw:For input string: "abc""
                // for a placement id that is not a number.
                AdErrorCode errorCode = new AdErrorCode(MediationErrorType.NETWORK_NO_FILL.code, MediationErrorType.NETWORK_NO_FILL.message);
                fail(errorCode, "kw:" + e.getMessage());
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

        @Override
        public BaseStaticNativeAd<KsNativeAd> onHulkAdSucceed(KsNativeAd result) {
            // Each successful load yields a new KwadStaticNative bound to this loader and the
            // loaded ad.
            return new KwadStaticNative(mContext, this, result);
        }


    }


    static class KwadStaticNative extends BaseStaticNativeAd<KsNativeAd> {
        private Context mContext;
        private KsNativeAd ksNativeAd;
        /**
         * Created by setAndAddView for image material types only. It stays null for video ads and
         * is recycled in onDestroy when set.
         */
        private ImageView mMediaView;
        /**
         * Set in onPrepare only when the holder has an icon view and an icon URL is present.
         * onDestroy recycles it if set.
         */
        private ImageView mAdIconView;

        public KwadStaticNative(Context context, NativeAdLoader apiLoader, KsNativeAd apiNative) {
            super(context, apiLoader, apiNative);
            mContext = context;
            this.ksNativeAd = apiNative;
        }

        @Override
        protected void onDestroy() {
            ksNativeAd.getActionDescription();

            // Clearing the download listener stops progress callbacks from writing into the
            // call-to-action view after destroy.
            ksNativeAd.setDownloadListener(null);
            if (mMediaView != null) {
                ImageLoader.recycleView(mContext, mMediaView);
            }
            if (mAdIconView != null) {
                ImageLoader.recycleView(mContext, mAdIconView);
            }
        }

        @Override
        public void showDislikeDialog() {

        }

        /**
         * 构造文案信息
         */
        @Override
        public void setContentNative(KsNativeAd ksNativeAd) {
            // The main image URL is left null because onPrepare fills the media area itself,
            // according to the material type.
            new BaseStaticNativeAd.NativeContentBuilder(KwadStaticNative.this, mBaseAdParameter)
                    .withText(ksNativeAd.getAdDescription())
                    .withCallToAction(getCall2ActionContent())
                    .withTitle(ksNativeAd.getAppName())
                    .withIconImageUrl(ksNativeAd.getAppIconUrl())
                    .withMainImageUrl(null)
                    .withBanner(false)
                    .withNative(true).build();

        }

        /**
         * Prefers the SDK's action description when it is non-empty. Otherwise, interaction type 1
         * (a download ad) gives "立即下载" (download now), and any other type gives "查看详情" (view
         * details). For example, an empty description with type 2 yields "查看详情".
         */
        private String getCall2ActionContent() {
            if (!TextUtils.isEmpty(ksNativeAd.getActionDescription())) {
                return ksNativeAd.getActionDescription();
            } else if (ksNativeAd.getInteractionType() != 1) {
                return "查看详情";
            } else {
                return "立即下载";
            }
        }


        @Override
        protected void onPrepare(NativeStaticViewHolder viewHolder, List<View> hulkCloseViewList) {
            // The show call is reported before the null check, so it is counted even when there is
            // no ad to bind.
            notifyCallShowAd();
            if (ksNativeAd == null) {
                return;
            }

            List<View> clickViewList = viewHolder.getViewList();
            if (clickViewList.size() != 0) {
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                };
                for (View view : clickViewList) {
                    view.setOnClickListener(onClickListener);
                }
            }

            if (viewHolder.mainView != null) {
                // Binding happens only when the holder has a main view. Without one, nothing below
                // is set: no media, no texts and no icon.
                ksNativeAd.registerViewForInteraction(viewHolder.mainView, clickViewList, new KsNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, KsNativeAd ad) {
                        KwadStaticNative.this.notifyAdClicked();
                    }

                    @Override
                    public void onAdShow(KsNativeAd ad) {
                        KwadStaticNative.this.notifyAdImpressed();
                    }
                });
                int materialType = ksNativeAd.getMaterialType();
                // 1: video view, 2: first image, 3: first valid image of the list
                switch (materialType) {
                    case 1:
                        // The SDK's video view is moved out of any previous parent, because a View
                        // can have only one parent. It is then placed into the holder's media
                        // view, if there is one.
                        View videoView = ksNativeAd.getVideoView(mContext, true);
                        if (videoView != null) {
                            if (videoView.getParent() != null) {
                                ((ViewGroup) videoView.getParent()).removeAllViews();
                            }
                            if (viewHolder.mediaView != null) {
                                viewHolder.mediaView.removeAllViews();
                                viewHolder.mediaView.addView(videoView);
                            }
                        }
                        break;
                    case 2:
                        // The media area is replaced with a new ImageView before any image is
                        // loaded into it.
                        setAndAddView(viewHolder);
                        // If the image list is null or empty, get(0) throws, and the catch loads
                        // the app icon URL into the media view instead.
                        try {
                            ImageLoader.loadMainImage(mContext, ksNativeAd.getImageList().get(0).getImageUrl(), mMediaView);
                        } catch (Exception e) {
                            ImageLoader.loadMainImage(mContext, ksNativeAd.getAppIconUrl(), mMediaView);
                        }
                        break;
                    case 3:
                        setAndAddView(viewHolder);

                        // Loads the first non-null image that reports itself valid. If no image is
                        // valid, the new media view stays blank. Material types other than 1, 2
                        // and 3 leave the media area untouched.
                        List<KsImage> imageList = ksNativeAd.getImageList();
                        if (imageList != null && !imageList.isEmpty()) {
                            for (int i = 0; i < imageList.size(); i++) {
                                KsImage image = ksNativeAd.getImageList().get(i);
                                if (image != null && image.isValid()) {
                                    ImageLoader.loadImage(mContext, image.getImageUrl(), mMediaView);
                                    break;
                                }
                            }
                        }
                        break;
                }
                if (viewHolder.titleView != null) {
                    TextView textView = viewHolder.titleView;
                    String title = ksNativeAd.getAppName();
                    // A null title or description leaves whatever text the view already shows.
                    if (textView != null && title != null) {
                        textView.setText(title);
                    }
                }
                if (viewHolder.textView != null) {
                    TextView textView = viewHolder.textView;
                    String text = ksNativeAd.getAdDescription();
                    if (textView != null && text != null) {
                        textView.setText(text);
                    }
                }

                if (viewHolder.callToActionView != null) {
                    TextView call2ActionButton = viewHolder.callToActionView;
                    // The button shows the raw action description, without the fallback labels
                    // that getCall2ActionContent applies. For download ads, bindDownloadListener
                    // may later replace it.
                    String ctaText = ksNativeAd.getActionDescription();
                    if (call2ActionButton != null) {
                        call2ActionButton.setText(ctaText);
                        bindDownloadListener(call2ActionButton, ksNativeAd);
                    }
                }


                // The outer check uses the icon URL stored through setContentNative. The inner
                // branch hides the icon view when the SDK's own icon URL is empty.
                if (viewHolder.adIconView != null && !TextUtils.isEmpty(getIconImageUrl())) {
                    mAdIconView = viewHolder.adIconView;
                    if (TextUtils.isEmpty(ksNativeAd.getAppIconUrl())) {
                        viewHolder.adIconView.setVisibility(View.GONE);
                    } else {
                        viewHolder.adIconView.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(mContext, ksNativeAd.getAppIconUrl(), viewHolder.adIconView);
                    }
                }

            }
        }

        /**
         * Builds a fresh ImageView on every call, centred to fit, full width and wrap-content
         * height. If the holder has no media view, images load into a view that is never attached.
         */
        private void setAndAddView(NativeStaticViewHolder viewHolder) {
            mMediaView = new ImageView(mContext);
            mMediaView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mMediaView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (viewHolder.mediaView != null) {
                viewHolder.mediaView.removeAllViews();
                viewHolder.mediaView.addView(mMediaView);
            }
        }

        private void bindDownloadListener(final TextView call2Action, final KsNativeAd ad) {
            // only download-type ads report download progress
            if (ad.getInteractionType() != 1) {
                return;
            }

            // The label follows the download state. Idle restores the action description or "立即下载"
            // (download now). Progress 42 shows as "42/100". Finished shows "立即安装" (install now),
            // and installed shows "立即打开" (open now). Download start and failure leave the label
            // unchanged.
            ad.setDownloadListener(new KsAppDownloadListener() {
                @Override
                public void onIdle() {
                    if (!TextUtils.isEmpty(ad.getActionDescription()))
                        call2Action.setText(ad.getActionDescription());
                    else {
                        call2Action.setText("立即下载");
                    }
                }

                @Override
                public void onDownloadStarted() {
                }

                @Override
                public void onProgressUpdate(int progress) {
                    call2Action.setText(String.format("%s/100", progress));
                }

                @Override
                public void onDownloadFinished() {
                    call2Action.setText("立即安装");
                }

                @Override
                public void onInstalled() {
                    call2Action.setText("立即打开");
                }

                @Override
                public void onDownloadFailed() {
                }

            });
        }
    }


}
