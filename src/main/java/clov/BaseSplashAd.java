/*
 * Splash-ad callbacks are turned into one-shot notifications here: each guarded notify method sets
 * a flag so its record hook runs once, then forwards the event to the listener. setEventListener
 * wraps that listener in a dynamic proxy backed by a SplashDismissProxy, whose dismiss callback is
 * this object. When a dismissal arrives, onAdDismissed lets the proxy dispatch skip or time-over,
 * releases it and calls destroy. Download and install callbacks go straight to the install
 * listener when one has been set. Subclasses supply display, destruction and the record hooks.
 */
package clov;

import android.view.ViewGroup;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.lorvaria.mediation.core.base.BaseAd;
import org.lorvaria.mediation.listener.AdInstallListener;
import org.lorvaria.mediation.listener.SplashEventListener;

public abstract class BaseSplashAd<EventListener extends SplashEventListener, Parmeter> extends BaseAd implements AdDismissedListener {
    private static final String TAG = "Hulk.BaseSplashAd";
    private static final boolean DEBUG = false;
    protected EventListener mEventListener;
    protected AdInstallListener mAdInstallListener;   //下载、安装的监听对象
    private boolean isDisplayed;
    private boolean isClicked;
    private boolean isExposure;

    private boolean isCallShowAd;

    public abstract boolean isAdLoaded();

    private SplashDismissProxy mSplashEventListenerHandler;

    abstract public void show(ViewGroup container);

    abstract public void destroy();

    abstract public boolean isDestroyed();

    abstract public void recordImp();

    abstract public void recordClick();

    abstract public void recordDismiss();

    abstract public void recordExposure();

    abstract public void recordCallShowAd();

    public void setEventListener(EventListener eventListener) {
        // The handler is built before the proxy is created, so if proxy creation throws, the
        // exception is swallowed and the unwrapped listener is stored, while the handler still
        // gets this object as its dismiss callback.
        mSplashEventListenerHandler = new SplashDismissProxy(eventListener);
        try {
            eventListener = (EventListener) Proxy.newProxyInstance(
                    eventListener.getClass().getClassLoader(),
                    new Class[]{SplashEventListener.class},
                    mSplashEventListenerHandler);
        } catch (Exception e) {
        }
        mSplashEventListenerHandler.setDismissCallback(this);
        mEventListener = eventListener;
    }

    public void setDownloadEventListener(AdInstallListener downLoadEventListener) {
        mAdInstallListener = downLoadEventListener;
    }

    public EventListener getEventListener() {
        return mEventListener;
    }

    public boolean isDisplayed() {
        return isDisplayed;
    }

    public boolean isClicked() {
        return isClicked;
    }

    /**
     * Repeated clicks record and notify only once per instance, because nothing here resets
     * isClicked.
     */
    public void notifyAdClicked() {
        if (!isClicked) {
            isClicked = true;
            recordClick();
            if (mEventListener != null) {
                mEventListener.onAdClicked();
            }
        }
    }

    /**
     * The same once-only rule as clicks applies: only the first call records an impression and
     * tells the listener.
     */
    public void notifyAdDisplayed() {
        if (!isDisplayed) {
            isDisplayed = true;
            recordImp();
            if (mEventListener != null) {
                mEventListener.onAdImpressed();
            }
        }
    }

    /**
     * Skip and time-over are not guarded by a flag, so each call notifies the listener and records
     * a dismiss again.
     */
    public void notifyAdSkip() {
        if (mEventListener != null) {
            mEventListener.onAdSkip();
        }
        recordDismiss();
    }

    public void notifyAdTimeOver() {
        if (mEventListener != null) {
            mEventListener.onAdTimeOver();
        }
        recordDismiss();
    }

    /**
     * Exposure is recorded once but not forwarded to the event listener.
     */
    public void notifyAdExposure() {
        if (!isExposure) {
            isExposure = true;
            recordExposure();
        }
    }

    public void notifyCallShowAd() {
        // The switch is checked before the flag, so calls made while disabled leave isCallShowAd
        // false and a call after enabling can still record.
        if (!AdSwitchConfig.getInstance(AppContextHolder2.getContext()).isEnabled()) {
            return;
        }

        if (!isCallShowAd) {
            isCallShowAd = true;
            recordCallShowAd();
        }
    }

    public void onDownloadStart(String pkgName) {
        if (mAdInstallListener != null)
            mAdInstallListener.onDownloadStart(pkgName);
    }

    public void onDownloadFailed(String pkgName) {
        if (mAdInstallListener != null)
            mAdInstallListener.onDownloadFailed(pkgName);
    }

    public void onDownloadFinished(String pkgName) {
        if (mAdInstallListener != null)
            mAdInstallListener.onDownloadFinished(pkgName);
    }

    public void onInstalled(String pkgName) {
        if (mAdInstallListener != null) mAdInstallListener.onInstalled(pkgName);
    }

    /**
     * The order matters: the proxy dispatches skip or time-over first, then is released, and only
     * then is the ad destroyed.
     */
    @Override
    public void onAdDismissed(Method method) {
        if (mSplashEventListenerHandler != null) {
            mSplashEventListenerHandler.dispatchSkipOrTimeOver(method);
            mSplashEventListenerHandler.release();
        }
        destroy();
    }
}
