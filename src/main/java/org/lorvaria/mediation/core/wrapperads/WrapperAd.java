/*
 * Wraps one of four ad kinds (AbstractInterstitialAd, CachedAd, BaseStaticNativeAd, BaseSplashAd2)
 * behind a single BaseAd and forwards each query and action to whichever field is set. Most
 * methods check sourceAd, bidAd, nativeAd, feedAd in that order and act on the first non-null one,
 * so when several are set the later ones are ignored. Interstitial and reward listeners are
 * wrapped in dynamic proxies that have this object as their dismiss callback, which leads to
 * onAdDismissed: it notifies the caller's listeners, releases the proxies and destroys the wrapped
 * ad. Set the wrapped ad before attaching listeners, because the listener setters only forward to
 * ads that are already present.
 */
package org.lorvaria.mediation.core.wrapperads;

import android.view.ViewGroup;

import clov.AdDismissedListener;
import clov.BaseSplashAd2;
import clov.CachedAd;
import clov.InterstitialDismissProxy;
import clov.RewardDismissProxy;
import clov.AbstractInterstitialAd;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.lorvaria.mediation.core.base.BaseAd;
import org.lorvaria.mediation.core.natives.BaseStaticNativeAd;
import org.lorvaria.mediation.listener.AdInstallListener;
import org.lorvaria.mediation.listener.InterstitialEventListener;
import org.lorvaria.mediation.listener.RewardVideoEventListener;

public class WrapperAd extends BaseAd implements AdDismissedListener {
    /**
     * These fields are public, so callers can read them directly as well as through the setters;
     * every dispatch chain below skips a null field.
     */
    public BaseStaticNativeAd nativeAd;
    public AbstractInterstitialAd sourceAd;
    public CachedAd bidAd;
    public BaseSplashAd2 feedAd;

    //展示完毕关闭的listener
    private InterstitialEventListener interstitialListener;
    private RewardVideoEventListener rewardVideoListener;
    private AdInstallListener installListener;
    /**
     * Kept so that onAdDismissed can reach the caller's own listener and release the proxy;
     * rewardVideoProxy does the same for rewarded video.
     */
    private InterstitialDismissProxy interstitialProxy;
    private RewardDismissProxy rewardVideoProxy;

    public void setNativeAd(BaseStaticNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void setBidAd(CachedAd bidAd) {
        this.bidAd = bidAd;
    }

    public void setSourceAd(AbstractInterstitialAd sourceAd) {
        this.sourceAd = sourceAd;
    }

    public void setFeedAd(BaseSplashAd2 feedAd) {
        this.feedAd = feedAd;
    }

    @Override
    public String getPlacementId() {
        if (null != sourceAd) {
            return sourceAd.getPlacementID();
        } else if (null != bidAd) {
            return bidAd.getPlacementId();
        } else if (null != nativeAd) {
            return nativeAd.getPlacementId();
        } else if (null != feedAd) {
            return feedAd.getPlacementId();
        }
        // An empty wrapper yields an empty string rather than null.
        return "";
    }

    /*
     * 控制全屏dismiss的回调
     * @param interstitialListener
     * InterstitialEventListener
     */
    public void setInterstitialListener(InterstitialEventListener interstitialListener) {
        // A null listener returns at once and leaves any earlier listener and proxy in place.
        if (null == interstitialListener) {
            return;
        }
        interstitialProxy = new InterstitialDismissProxy(interstitialListener);
        try {
            // The proxy implements InterstitialEventListener with the listener's own class loader
            // and has interstitialProxy as its handler, so every event call on it passes through
            // InterstitialDismissProxy.
            Object obj = Proxy.newProxyInstance(interstitialListener.getClass().getClassLoader(), new Class[]{InterstitialEventListener.class}, interstitialProxy);
            interstitialListener = (InterstitialEventListener) obj;
        } catch (Exception e) {
        }
        // Lets the proxy call back into onAdDismissed.
        interstitialProxy.setDismissCallback(this);
        // Unlike the getters, this tries nativeAd first; feedAd never receives an interstitial
        // listener.
        if (null != nativeAd) {
            nativeAd.setNativeEventListener(interstitialListener);
        } else if (null != sourceAd) {
            sourceAd.setEventListener(interstitialListener);
        } else if (null != bidAd) {
            bidAd.setEventListener(interstitialListener);
        }
        // What is stored here is the object handed to the wrapped ad, normally the proxy, so
        // getInterstitialListener returns that object and not the caller's original.
        this.interstitialListener = interstitialListener;
    }

    public void setRewardVideoListener(RewardVideoEventListener rewardVideoListener) {
        if (null == rewardVideoListener) {
            return;
        }
        rewardVideoProxy = new RewardDismissProxy(rewardVideoListener);
        try {
            Object obj = Proxy.newProxyInstance(rewardVideoListener.getClass().getClassLoader(), new Class[]{RewardVideoEventListener.class}, rewardVideoProxy);
            rewardVideoListener = (RewardVideoEventListener) obj;
        } catch (Exception e) {
        }
        rewardVideoProxy.setDismissCallback(this);
        // Only sourceAd or bidAd can take a reward listener; with only nativeAd or feedAd set, the
        // proxy is built and stored but attached to nothing.
        if (null != sourceAd) {
            sourceAd.setEventListener(rewardVideoListener);
        } else if (null != bidAd) {
            bidAd.setEventListener(rewardVideoListener);
        }
        this.rewardVideoListener = rewardVideoListener;
    }


    /**
     * Stored even when null and forwarded without a proxy, in the same nativeAd-first order as
     * setInterstitialListener.
     */
    public void setInstallListener(AdInstallListener installListener) {
        this.installListener = installListener;
        if (null != nativeAd) {
            nativeAd.setDownloadEventListener(installListener);
        } else if (null != sourceAd) {
            sourceAd.setDownloadEventListener(installListener);
        } else if (null != bidAd) {
            bidAd.setDownloadEventListener(installListener);
        }
    }

    public InterstitialEventListener getInterstitialListener() {
        return interstitialListener;
    }

    public RewardVideoEventListener getRewardVideoListener() {
        return rewardVideoListener;
    }

    @Override
    public boolean isExpired() {
        if (null != sourceAd) {
            return sourceAd.isExpired();
        } else if (null != bidAd) {
            return bidAd.isExpired();
        } else if (null != nativeAd) {
            return nativeAd.isExpired();
        } else if (null != feedAd) {
            return feedAd.isExpired();
        }
        return false;
    }

    @Override
    public boolean isValidAd() {
        // Example: a bidAd that reports loaded but expired makes this false, even though
        // isAdDestroyed is false.
        return isAdLoaded() && !isExpired() && !isAdDestroyed();
    }

    public boolean isAdDestroyed() {
        if (null != sourceAd) {
            return sourceAd.isDestroyed();
        } else if (null != bidAd) {
            return bidAd.isDestroyed();
        } else if (null != nativeAd) {
            return nativeAd.isDestroyed();
        } else if (null != feedAd) {
            return feedAd.isDestroyed();
        }
        return false;
    }

    /**
     * Only the first non-null wrapped ad is destroyed; the listener fields are cleared, but the
     * proxies and wrapped-ad references stay, so the status getters keep delegating afterwards.
     */
    public void destroyAd() {
        if (null != sourceAd) {
            sourceAd.destroy();
        } else if (null != bidAd) {
            bidAd.destroy();
        } else if (null != nativeAd) {
            nativeAd.destroy();
        } else if (null != feedAd) {
            feedAd.destroy();
        }
        interstitialListener = null;
        rewardVideoListener = null;
        installListener = null;
    }

    public boolean isAdLoaded() {
        if (null != sourceAd) {
            return sourceAd.isAdLoaded();
        } else if (null != bidAd) {
            return bidAd.isAdLoaded();
        } else if (null != nativeAd) {
            // Native and feed ads count as loaded as soon as they are set, because no load flag is
            // queried for them.
            return true;
        } else if (null != feedAd) {
            return true;
        }
        return false;
    }

    public boolean isAdDisplayed(){
        if (null != sourceAd) {
            return sourceAd.isDisplayed();
        } else if (null != bidAd) {
            return bidAd.isDisplayed();
        } else if (null != nativeAd) {
            // For native ads, a recorded impression stands in for the displayed state.
            return nativeAd.isRecordedImpression();
        } else if (null != feedAd) {
            return feedAd.isDisplayed();
        }
        return false;
    }

    public boolean isAdClicked(){
        if (null != sourceAd) {
            return sourceAd.isClicked();
        } else if (null != bidAd) {
            return bidAd.isClicked();
        } else if (null != nativeAd) {
            return nativeAd.isRecordedClicked();
        } else if (null != feedAd) {
            return feedAd.isClicked();
        }
        return false;
    }

    /**
     * There is no nativeAd branch, so a wrapper holding only a native ad shows nothing; only
     * feedAd uses the container.
     */
    public void showAd(ViewGroup container) {
        if (null != sourceAd) {
            sourceAd.show();
        } else if (null != bidAd) {
            bidAd.show();
        } else if (null != feedAd) {
            feedAd.show(container);
        }
    }

    public String getSourceTypeTag() {
        if (null != sourceAd) {
            return sourceAd.sourceTypeTag;
        } else if (null != bidAd) {
            return bidAd.sourceTypeTag;
        } else if (null != nativeAd) {
            return nativeAd.sourceTypeTag;
        } else if (null != feedAd) {
            return feedAd.sourceTypeTag;
        }
        return "";
    }

    public String getSourceTag() {
        if (null != sourceAd) {
            return sourceAd.sourceTag;
        } else if (null != bidAd) {
            return bidAd.sourceTag;
        } else if (null != nativeAd) {
            return nativeAd.sourceTag;
        } else if (null != feedAd) {
            return feedAd.sourceTag;
        }
        return "";
    }

    @Override
    public String getSampleClassName() {
        if (null != sourceAd) {
            return sourceAd.sampleClassName;
        } else if (null != bidAd) {
            return bidAd.sampleClassName;
        } else if (null != nativeAd) {
            return nativeAd.sampleClassName;
        } else if (null != feedAd) {
            return feedAd.sampleClassName;
        }
        return "";
    }

    public String getUnitId() {
        if (null != sourceAd) {
            return sourceAd.getUnitId();
        } else if (null != bidAd) {
            return bidAd.getUnitId();
        } else if (null != nativeAd) {
            return nativeAd.getUnitId();
        } else if (null != feedAd) {
            return feedAd.getUnitId();
        }
        return "";
    }

    @Override
    public void onAdDismissed(Method method) {
        if (null != interstitialProxy) {
            if (null != interstitialProxy.getListener()) {
                interstitialProxy.getListener().onAdDismissed();
            }
            interstitialProxy.release();
        }
        if (null != rewardVideoProxy) {
            if (null != rewardVideoProxy.getListener()) {
                rewardVideoProxy.getListener().onAdDismissed();
            }
            rewardVideoProxy.release();
        }
        // Runs after the notifications, so the listeners are told before destroyAd clears the
        // listener fields.
        destroyAd();
    }

    @Override
    public long getExpiredTime() {
        // Always 0, whatever ad is wrapped.
        return 0;
    }

    @Override
    public int getCost() {
        if (null != sourceAd) {
            return sourceAd.getCost();
        } else if (null != bidAd) {
            return bidAd.getCost();
        } else if (null != nativeAd) {
            return nativeAd.getCost();
        } else if (null != feedAd) {
            return feedAd.getCost();
        }
        // With nothing wrapped, the cost is -1.
        return -1;
    }

    public void setFromCache(boolean isFromCache) {
        // The flag is written on the wrapped ad and, when present, on its mBaseAdParameter, so
        // both places read the same value.
        BaseAd ad = null;
        if (null != sourceAd) {
            sourceAd.isFromCache = isFromCache;
            ad = sourceAd;
        } else if (null != bidAd) {
            bidAd.isFromCache = isFromCache;
            ad = bidAd;
        } else if (null != nativeAd) {
            nativeAd.isFromCache = isFromCache;
            ad = nativeAd;
        } else if (null != feedAd) {
            feedAd.isFromCache = isFromCache;
            ad = feedAd;
        }
        if (ad != null && ad.mBaseAdParameter != null) {
            ad.mBaseAdParameter.isFromCache = isFromCache;
        }
    }

    public boolean isRewarded() {
        // Only a bid ad can report a reward; every other kind yields false.
        if (null != bidAd) {
            return bidAd.isRewarded();
        }
        return false;
    }
}
