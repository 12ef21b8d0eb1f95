/*
 * View holder that shows a mediation native ad in a result list and reports its events to
 * analytics. bindData logs an "ad_show" event, then bindNativeAd chooses the native or banner
 * container, builds a NativeViewBinder for it, prepares the ad and installs a listener that logs
 * impressions and clicks. Dismissal and dislike clicks both call the bound item's listener through
 * onItemUpdated. On scene 308, when the remote config flag allows it, the call-to-action button
 * gets a shake animation that loops until the next bind cancels it. The shake animation is also
 * posted on EventBus. reportAdEvent maps the scene id to a feature and page name for EventTracker.
 */
package clov;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.BaseStickyViewHolder;
import com.miletix.filesgo.ui.result.AdEvent;
import com.miletix.filesgo.ui.result.ResultAdItem;
import com.renbetor.studio.cleaner.R;

import org.lorvaria.mediation.listener.NativeEventListener;
import org.lorvaria.mediation.openapi.INativeAd;
import org.lorvaria.mediation.openapi.NativeAdContainer;
import org.lorvaria.mediation.openapi.NativeViewBinder;

public class NativeAdViewHolder extends BaseStickyViewHolder implements View.OnClickListener {
    private NativeAdContainer adContainer;
    private FrameLayout bannerContainer;
    private ImageView dislikeButton;
    private ResultAdItem resultItem;
    private Context context;
    /**
     * Kept from the constructor and not read by any method in this class.
     */
    private String tag;
    private View itemView;
    private TextView ctaButton;
    /**
     * Scene id given by the creator; it selects the page name in reportAdEvent and enables the
     * shake only for 308.
     */
    private int sceneId;
    /**
     * The last shake started by startShake; bindData cancels it so a recycled holder does not keep
     * shaking for a new ad.
     */
    private Animation shakeAnimation;

    public NativeAdViewHolder(Context context, View itemView, int layoutId, String tag, int sceneId) {
        super(itemView);
        this.context = context;
        this.sceneId = sceneId;
        this.tag = tag;
        adContainer = itemView.findViewById(R.id.native_ad_container);
        bannerContainer = itemView.findViewById(R.id.banner_container);
        dislikeButton = itemView.findViewById(R.id.img_juhe_native_dislike);
        ctaButton = itemView.findViewById(R.id.call_to_action);
        this.itemView = itemView;
        if (dislikeButton != null) {
            // Dislike visibility comes from AdDislikeConfig at construction and is not changed on
            // rebind.
            dislikeButton.setVisibility(AdDislikeConfig.getDislikeVisibility());
        }
    }

    private void bindNativeAd(final INativeAd ad) {
        NativeViewBinder bind;
        // Native ads use the templated container with title, summary, icon, media, call-to-action,
        // close and ad-choice ids; any other ad uses the bare banner container. Only one of the
        // two is visible at a time.
        if (ad.isNative()) {
            adContainer.setVisibility(View.VISIBLE);
            bannerContainer.setVisibility(View.GONE);
            bind = new NativeViewBinder.Builder(adContainer)
                    .titleId(R.id.ads_titile)
                    .textId(R.id.ads_summary)
                    .iconImageId(R.id.ads_icon)
                    .mediaViewId(R.id.ads_image)
                    .callToActionId(R.id.call_to_action)
                    .closeAdViewId(R.id.img_juhe_native_dislike)
                    .adChoiceViewGroupId(com.renbetor.studio.cleaner.R.id.ads_choice)
                    .build();
        } else {
            adContainer.setVisibility(View.GONE);
            bannerContainer.setVisibility(View.VISIBLE);

            // The holder can be bound again for another ad, so the banner container is emptied
            // before the new ad is prepared into it.
            bannerContainer.removeAllViews();

            bind = new NativeViewBinder.Builder(bannerContainer)
                    .adChoiceViewGroupId(R.id.banner_container)
                    .build();
        }

        // The ad's ids are read once into finals so the listener below can log them without
        // querying the ad again.
        final String placementId = ad.getPlacementId();
        final String unitId = ad.getUnitId();
        final String sourceType = ad.getSourceType();
        final String source = ad.getSource();
        // The ad is prepared with the binder before the event listener is set.
        ad.prepare(bind);
        ad.setNativeEventListener(new NativeEventListener() {
            @Override
            public void onAdImpressed() {
                reportAdEvent(sceneId, ad, "ad_impression", placementId, unitId, source, sourceType);
            }

            @Override
            public void onAdClicked() {
                reportAdEvent(sceneId, ad, "ad_click", placementId, unitId, source, sourceType);
            }

            @Override
            public void onAdDismissed() {
                // A dismissed ad is reported to the item listener in the same way as a dislike
                // click, so the list owner can update or remove the entry.
                if (resultItem != null && resultItem.listener != null) {
                    resultItem.listener.onItemUpdated(resultItem);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the dislike view id is acted on; clicks from any other view are ignored.
        if (v.getId() == R.id.img_juhe_native_dislike) {
            if (resultItem != null && resultItem.listener != null) {
                resultItem.listener.onItemUpdated(resultItem);
            }
        }
    }

    @Override
    public void bindData(Object o) {
        if (o != null && o instanceof ResultAdItem) {
            resultItem = (ResultAdItem) o;
            // An item without an ad leaves the views unchanged and logs nothing.
            if (resultItem.hulkNativeAd != null) {
                if (shakeAnimation != null) {
                    shakeAnimation.cancel();
                }
                INativeAd ad = resultItem.hulkNativeAd;
                final String placementId = ad.getPlacementId();
                final String unitId = ad.getUnitId();
                final String sourceType = ad.getSourceType();
                final String source = ad.getSource();
                // "ad_show" is logged on every bind, so scrolling the same ad back into view logs
                // it again.
                reportAdEvent(sceneId, resultItem.hulkNativeAd, "ad_show", placementId, unitId, source, sourceType);

                bindNativeAd(resultItem.hulkNativeAd);
                // The flag is read from "juhe_result_ads_config.prop" with a default of 1, so the
                // shake is on unless the config sets another value.
                if (AdFrequencyConfig.getInt(context.getApplicationContext(), "juhe_result_ads_config.prop",
                        "btn_amin_enable", 1) == 1) {
                    if (sceneId == 308) {
                        startShake(ctaButton, 4, 1000);
                    }
                }
            }
        }
    }

    /**
     * The shakeOffset and shakeDuration arguments are not used; the motion comes entirely from the
     * R.anim.shake resource.
     */
    public void startShake(View view, float shakeOffset, long shakeDuration) {
        shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake);
        shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restart so the button keeps shaking
                animation.reset();
                // Because the animation restarts itself on end, it only stops when it is
                // cancelled, as bindData does before binding a new ad.
                animation.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(shakeAnimation);
        // The running animation is posted on the default EventBus so subscribers elsewhere can
        // reach it.
        org.greenrobot.eventbus.EventBus.getDefault().post(new AdEvent(shakeAnimation));
    }

    /**
     * The name argument is passed on as the source name; callers in this class pass
     * ad.getSource().
     */
    public static void reportAdEvent(int sceneId, INativeAd ad, String evenName, String placementId,
                                     String unitId, String name, String sourceType) {
        String adString = "";
        // Browser and other actions log "view", download logs "install", dial logs "dial", and any
        // other action logs an empty string.
        switch (ad.getAdAction()) {
            default:
                break;
            case TYPE_BROWSER:
            case TYPE_OTHER:
                adString = "view";
                break;
            case TYPE_DOWNLOAD:
                adString = "install";
                break;
            case TYPE_DIAL:
                adString = "dial";
                break;
        }
        // Scene ids 302, 303, 305, 307, 308, 315, 318 and 319 each map to a feature and page name;
        // any other id logs nothing. For example scene 305 with a download ad and "ad_click" logs
        // ("AntiVirus", unitId, "ad_click", "VirusResultPage", name, "native", sourceType,
        // "install", placementId, "").
        switch (sceneId) {
            default:
                break;
            case 315:
                EventTracker.logAdEvent("FullScan", unitId,
                        evenName, "FullScanResultPage",
                        name, "native", sourceType,
                        adString, placementId, "");
                break;
            case 305:
                EventTracker.logAdEvent("AntiVirus", unitId,
                        evenName, "VirusResultPage",
                        name, "native", sourceType,
                        adString, placementId, "");
                break;
            case 303:
                EventTracker.logAdEvent("JunkFiles", unitId,
                        evenName, "JunkFilesResultPage",
                        name, "native", sourceType,
                        adString, placementId, "");
                break;
            case 302:
                EventTracker.logAdEvent("CpuCooler", unitId,
                        evenName, "CpuCoolerResultPage",
                        name, "native", sourceType,
                        adString, placementId, "");
                break;
            case 307:
                EventTracker.logAdEvent("MemoryBoost", unitId,
                        evenName, "MemoryBoostResultPage",
                        name, "native", sourceType,
                        adString, placementId, "");
                break;
            case 308:
                EventTracker.logAdEvent("NotifyCleaner", unitId
                        , evenName, "NotifyCleanerResultPage",
                        name, "native", sourceType, adString, placementId, "");
                break;
            case 319:
                EventTracker.logAdEvent("notifylist", unitId, evenName, "NotifyCleanerListPage"
                        , name, "native", sourceType, adString, placementId, "");
                break;
            case 318:
                EventTracker.logAdEvent("functionpage", unitId, evenName, "MenuPage"
                        , name, "native", sourceType, adString, placementId, "");
                break;
        }
    }

    /**
     * Width in pixels of the default display, read from the window manager's display metrics.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dMetrics);
        return dMetrics.widthPixels;
    }

    /**
     * Height in pixels of the default display, read the same way as the width.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dMetrics);
        return dMetrics.heightPixels;
    }
}
