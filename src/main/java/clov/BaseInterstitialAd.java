package clov;

import org.lorvaria.mediation.core.base.BaseAd;
import org.lorvaria.mediation.listener.AdInstallListener;
import org.lorvaria.mediation.listener.InterstitialEventListener;

/**
 * Base class for full-screen ads. Click, display and exposure events are reported only once per
 * instance. Dismiss is reported on every call.
 */
public abstract class BaseInterstitialAd<EventListener extends InterstitialEventListener, Parmeter>
extends BaseAd {
    private static final String TAG = "Hulk.BaseInterstitialAd";private static final boolean DEBUG = false;
    protected AdInstallListener mAdInstallListener;
    protected EventListener mEventListener;
    private boolean isDisplayed;
    private boolean isClicked;
    private InnerEventListener mInnerEventListener;

    /**
     * 是否曝光过了, 每条广告只记录一次
     */
    private boolean isExposure;


    public abstract void show();


    public void setEventListener(EventListener eventListener) {
        this.mEventListener = eventListener;
    }
    public void setDownloadEventListener(AdInstallListener eventListener) {
        this.mAdInstallListener = eventListener;
    }
    public EventListener getEventListener() {
        return mEventListener;
    }
    public void setInnerrEventListener(InnerEventListener eventListener) {
        this.mInnerEventListener = eventListener;
    }

    public boolean isDisplayed() {
        return isDisplayed;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public interface InnerEventListener {

        void onAdDisplayed();

        void onAdClicked();

        void onAdDismissed();

    }

    /**
     * The flag is set only after the listeners run, so a re-entrant call made from a listener is
     * not blocked.
     */
    public void notifyAdClicked() {
        if(!isClicked){
            recordClick();
            if(mEventListener != null && !isClicked) {
                mEventListener.onAdClicked();
            }
            if (mInnerEventListener != null && !isClicked) {
                mInnerEventListener.onAdClicked();
            }
            isClicked = true;
        }
    }

    /**
     * Records the impression before notifying listeners. Later calls do nothing.
     */
    public void notifyAdDisplayed() {
        if(!isDisplayed){
            recordImp();
            if(mEventListener != null) {
                mEventListener.onAdImpressed();
            }
            if (mInnerEventListener != null) {
                mInnerEventListener.onAdDisplayed();
            }
            isDisplayed = true;

        }
    }

    /**
     * Not guarded: each call records another dismiss and notifies again.
     */
    public void notifyAdDismissed() {
        recordDismiss();
        if(mEventListener != null) {
            mEventListener.onAdDismissed();
        }
        if (mInnerEventListener != null) {
            mInnerEventListener.onAdDismissed();
        }
    }

    /**
     * The flag is set before recording, so a re-entrant call cannot record twice.
     */
    public void notifyAdExposure() {
        if (isExposure) {
            return;
        }
        isExposure = true;
        recordExposure();
    }

    public void onDownloadStart(String info) {
        if (mAdInstallListener != null) {
            mAdInstallListener.onDownloadStart(info);
        }
    }
    public void onDownloadFailed(String info) {
        if (mAdInstallListener != null) {
            mAdInstallListener.onDownloadFailed(info);
        }
    }

    public void onDownloadFinished(String info) {
        if (mAdInstallListener != null) {
            mAdInstallListener.onDownloadFinished(info);
        }
    }
    public void onInstalled(String info) {
        if (mAdInstallListener != null) {
            mAdInstallListener.onInstalled(info);
        }
    }

    /**
     * 广告是否加载完成
     *
     * @return boolean
     */
    public abstract boolean isAdLoaded();

    public abstract boolean isDestroyed();

    public abstract void recordClick();

    public abstract void recordImp();

    public abstract void recordDismiss();

    public abstract void recordExposure();

    public abstract void destroy();


    private boolean isCallShowAd;

    public abstract void recordCallShowAd();

    /**
     * Records only while the switch is enabled. The flag stays clear while the switch is off, so a
     * later call can still record.
     */
    public void notifyCallShowAd() {

        if(AdSwitchConfig.getInstance(AppContextHolder2.getContext()).isCallShowAdEnabled() && !isCallShowAd){
            isCallShowAd = true;
            recordCallShowAd();
        }
    }

}
