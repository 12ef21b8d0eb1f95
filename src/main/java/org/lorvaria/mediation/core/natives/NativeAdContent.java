/*
 * Holds the display data and listener wiring for one native ad, on top of BaseAd. Loaders fill the
 * text, image URLs, category, action and flags through the final setters, and the client reads
 * them back to render the ad. Each event relay method passes platform events (impression, click,
 * dislike, download and video progress) to the matching listener and does nothing if that listener
 * is unset. Concrete ads must implement prepare to bind views and click targets, and destroy and
 * clear for teardown.
 */
package org.lorvaria.mediation.core.natives;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;

import org.lorvaria.mediation.bean.AdAction;
import org.lorvaria.mediation.bean.AdCategory;
import org.lorvaria.mediation.core.base.BaseAd;
import org.lorvaria.mediation.listener.AdInstallListener;
import org.lorvaria.mediation.listener.AdVideoListener;
import org.lorvaria.mediation.listener.DislikeListener;
import org.lorvaria.mediation.listener.NativeEventListener;

public abstract class NativeAdContent extends BaseAd {
    private boolean isExpressAd;
    private boolean isPangolinAd;
    private boolean isBanner;
    private boolean isNative;
    private boolean isInstallOffer; //判断该ad是不是app 下载的广告
    private String Title;
    private String Text;
    private String CallToAction;
    private String MainImageUrl;
    private String IconImageUrl;
    /**
     * The defaults mean both getters return a value before any setter runs; they return null only
     * if null is set explicitly.
     */
    private AdCategory adCategory = AdCategory.AD_TYPE_IMAGE;
    private AdAction adAction = AdAction.TYPE_DOWNLOAD;
    private Double StarRating;
    private NativeEventListener mNativeEventListener;
    /**
     * Held weakly, so the install listener can be garbage collected while this ad lives; once it
     * is, the download relays below become no-ops.
     */
    protected WeakReference<AdInstallListener> mAdInstallListener;
    /**
     * Public, so it can be assigned directly as well as through setDislikeListener; the dislike
     * relays read whichever value was set last.
     */
    public DislikeListener mtDislikeListener;
    protected AdVideoListener mAdVideoListener;


   /**
    * Each concrete ad binds its content to the holder's views here; clickViewList is raw-typed and
    * names the views that should react to clicks.
    */
   public abstract void prepare(NativeStaticViewHolder nativeStaticViewHolder, List clickViewList);

    public final NativeEventListener getNativeEventListener() {
        return mNativeEventListener;
    }

    public final void setmNativeEventListener(NativeEventListener mNativeEventListener) {
        this.mNativeEventListener = mNativeEventListener;
    }

    /**
     * Each call wraps the new listener in a fresh weak reference, replacing the old one; a null
     * listener gives a reference whose get() is null, which the download relays treat as unset.
     */
    public void setDownloadEventListener(AdInstallListener listener) {
        mAdInstallListener = new WeakReference<>(listener);
    }

    public void setAdVideoListener(final AdVideoListener listener) {
        mAdVideoListener = listener;
    }

    public final void setDislikeListener(DislikeListener dislikeListener) {
        mtDislikeListener=dislikeListener;
    }

    public final String getMainImageUrl() {
        return MainImageUrl;
    }

    /**
     * Same field as getAdCategory, so the two getters always agree.
     */
    public final AdCategory getNativeType() {
        return adCategory;
    }

    public final void setMainImageUrl(String mainImageUrl) {
        MainImageUrl = mainImageUrl;
    }

    public final AdCategory getAdCategory() {
        return adCategory;
    }

    public final void setAdCategory(AdCategory adCategory) {
        this.adCategory = adCategory;
    }

    public final AdAction getAdAction() {
        return adAction;
    }

    public final void setAdAction(AdAction adAction) {
        this.adAction = adAction;
    }

    public final String getIconImageUrl() {
        return IconImageUrl;
    }

    public final void setIconImageUrl(String iconImageUrl) {
        IconImageUrl = iconImageUrl;
    }

    public final String getCallToAction() {
        return CallToAction;
    }

    public final void setCallToAction(String callToAction) {
        CallToAction = callToAction;
    }

    public final String getTitle() {
        return Title;
    }

    public final void setTitle(String title) {
        Title = title;
    }

    public final String getText() {
        return Text;
    }

    public final void setText(String text) {
        Text = text;
    }

    public final void setStarRating(Double starRating) {
        StarRating = starRating;
    }

    public final boolean isBanner() {
        return isBanner;
    }

    public final boolean isPangolinAd() {
        return isPangolinAd;
    }

    public final void setPangolinAd(boolean pangolinAd) {
        isPangolinAd = pangolinAd;
    }

    public final boolean isExpressAd() {
        return isExpressAd;
    }

    public final void setExpressAd(boolean expressAd) {
        isExpressAd = expressAd;
    }

    public final void setBanner(boolean isBanner) {
        this.isBanner = isBanner;
    }

    public final boolean isNative() {
        return isNative;
    }

    public final void setNative(boolean aNative) {
        isNative = aNative;
    }

    public final void setInstallOffer(boolean installOffer) {
        isInstallOffer = installOffer;
    }

    /**
     * Impression and click are reported only if an event listener is set at that moment; an event
     * with no listener is dropped, not queued.
     */
    public void notifyAdImpressed() {
        if (mNativeEventListener != null) {
            mNativeEventListener.onAdImpressed();
        }
    }

    public void notifyAdClicked() {
        if (mNativeEventListener != null) {
            mNativeEventListener.onAdClicked();
        }
    }

    /**
     * Cancel and select go to the same dislike listener; position and value are passed through
     * unchanged.
     */
    public void dislikeCancel() {
        if (mtDislikeListener!=null){
            mtDislikeListener.onCancel();
        }
    }

    public void dislikeSelected(int position, String value) {
        if (mtDislikeListener!=null){
            mtDislikeListener.onSelected(position,value);
        }
    }

    /**
     * Both the reference and its referent are checked, because the holder is null until
     * setDownloadEventListener runs and the referent may have been collected since.
     */
    public void onDownloadStart(String packageName) {
        if (mAdInstallListener != null && mAdInstallListener.get() != null) {
            mAdInstallListener.get().onDownloadStart(packageName);
        }
    }

    public void onDownloadFailed(String packageName) {
        if (mAdInstallListener != null && mAdInstallListener.get() != null) {
            mAdInstallListener.get().onDownloadFailed(packageName);
        }
    }

    public void onDownloadFinished(String packageName) {
        if (mAdInstallListener != null && mAdInstallListener.get() != null) {
            mAdInstallListener.get().onDownloadFinished(packageName);
        }
    }

    public void onInstalled(String packageName) {
        if (mAdInstallListener != null && mAdInstallListener.get() != null) {
            mAdInstallListener.get().onInstalled(packageName);
        }
    }

    /**
     * The five video relays share one strong listener field, unlike the weak install listener, so
     * a registered video listener stays reachable as long as this ad is.
     */
    public void onVideoAdStartPlay() {
        if (mAdVideoListener != null) {
            mAdVideoListener.onVideoAdStartPlay();
        }
    }

    public void onVideoLoad() {
        if (mAdVideoListener != null) {
            mAdVideoListener.onVideoLoad();
        }
    }

    public void onVideoAdPaused() {
        if (mAdVideoListener != null) {
            mAdVideoListener.onVideoAdPaused();
        }
    }

    public void onVideoAdComplete() {
        if (mAdVideoListener != null) {
            mAdVideoListener.onVideoAdComplete();
        }
    }

    public void onVideoAdContinuePlay() {
        if (mAdVideoListener != null) {
            mAdVideoListener.onVideoAdContinuePlay();
        }
    }

    /**
     * Teardown for the concrete ad; clear takes the container view the ad was shown in, destroy
     * takes no view.
     */
    public abstract void destroy();

    public abstract void clear(final View container);
}
