package org.lorvaria.mediation.openapi;

import android.content.Context;
import android.content.Intent;

import clov.AdType;
import clov.InterstitialAdProvider;
import clov.ResolverFactory;

import org.lorvaria.mediation.core.base.WrapperAdBase;
import org.lorvaria.mediation.core.wrapperads.InterAdActivity;
import org.lorvaria.mediation.core.wrapperads.NatAdActivity;
import org.lorvaria.mediation.core.wrapperads.OutInterAdActivity;
import org.lorvaria.mediation.core.wrapperads.OutNatAdActivity;
import org.lorvaria.mediation.core.wrapperads.OutSplAdActivity;
import org.lorvaria.mediation.core.wrapperads.ShowingAdRegistry;
import org.lorvaria.mediation.core.wrapperads.SplAdActivity;
import org.lorvaria.mediation.core.wrapperads.WrapperAd;
import org.lorvaria.mediation.core.wrapperads.WrapperAdCache;
import org.lorvaria.mediation.listener.AdInstallListener;
import org.lorvaria.mediation.listener.InterstitialAdListener;
import org.lorvaria.mediation.listener.InterstitialEventListener;

/**
 * The IInterstitialAd screens get. It loads through an InterstitialAdProvider and shows the
 * loaded ad full screen in the wrapper activity of its kind: native ads in NatAdActivity, network
 * interstitials in InterAdActivity, splash ads in SplAdActivity, or the subclass the host's
 * OpenApiConfig names for each (the Out* twins from showOutAd).
 */
public class InterstitialAdWrapper extends WrapperAdBase implements IInterstitialAd {

    private final Context context;
    private final String unitId;
    private final InterstitialAdProvider provider;
    private WrapperAd wrapperAd;
    private InterstitialEventListener eventListener;
    private AdInstallListener installListener;
    private int titleBarColorId;
    private boolean destroyed;

    public InterstitialAdWrapper(Context context, String unitId, String source, InterstitialAdOptions options) {
        this.context = context.getApplicationContext();
        this.unitId = unitId;
        this.provider = new InterstitialAdProvider(context, unitId, source, options);
        this.provider.setAd(this);
    }

    /**
     * Called by the provider with each loaded ad.
     */
    public void setWrapperAd(WrapperAd wrapperAd) {
        this.wrapperAd = wrapperAd;
    }

    public WrapperAd getWrapperAd() {
        return wrapperAd;
    }

    @Override
    public void preLoad() {
        provider.refresh();
    }

    @Override
    public void load() {
        provider.load();
    }

    @Override
    public void realTimeLoad() {
        provider.load();
    }

    @Override
    public void destroy() {
        destroyed = true;
        provider.destroy();
        if (wrapperAd != null) {
            wrapperAd.destroyAd();
        }
    }

    @Override
    public void setAdListener(InterstitialAdListener listener) {
        provider.setListener(listener);
    }

    @Override
    public void setEventListener(InterstitialEventListener listener) {
        this.eventListener = listener;
    }

    @Override
    public void setTitleBarColorId(int id) {
        this.titleBarColorId = id;
    }

    @Override
    public void setDownloadEventListener(AdInstallListener listener) {
        this.installListener = listener;
    }

    @Override
    public void showAd() {
        show(false);
    }

    /**
     * isCloseView is not used: the binder's close view id decides whether a close button shows.
     */
    @Override
    public void showAd(InterViewBinder interViewBinder, boolean isCloseView) {
        showAd(interViewBinder);
    }

    @Override
    public void showAd(InterViewBinder interViewBinder) {
        NatAdActivity.setViewBinder(interViewBinder);
        show(false);
    }

    @Override
    public void showOutAd() {
        show(true);
    }

    /**
     * Hands the loaded ad to its wrapper activity through WrapperAdCache; an ad that is not
     * loaded, expired or destroyed is not shown.
     */
    private void show(boolean out) {
        if (wrapperAd == null || !wrapperAd.isValidAd()) {
            return;
        }
        wrapperAd.setInterstitialListener(eventListener);
        wrapperAd.setInstallListener(installListener);
        start(context, wrapperAd, out, titleBarColorId);
    }

    /**
     * Starts the wrapper activity that shows the ad, or lets a reward-type ad show itself.
     */
    static void start(Context context, WrapperAd wrapperAd, boolean out, int titleBarColorId) {
        if (wrapperAd.nativeAd == null && wrapperAd.feedAd == null && wrapperAd.sourceAd == null) {
            // A reward-type ad shows its own full-screen page.
            wrapperAd.showAd(null);
            return;
        }
        Class<?> activity;
        if (wrapperAd.nativeAd != null) {
            activity = out ? OutNatAdActivity.class : ResolverFactory.resolveClass(AdType.TYPE_NATIVE, NatAdActivity.class);
        } else if (wrapperAd.feedAd != null) {
            activity = out ? OutSplAdActivity.class : ResolverFactory.resolveClass(AdType.TYPE_SPLASH, SplAdActivity.class);
            ShowingAdRegistry.put("" + wrapperAd.feedAd.hashCode(), wrapperAd);
        } else {
            activity = out ? OutInterAdActivity.class : ResolverFactory.resolveClass(AdType.TYPE_INTERSTITIAL, InterAdActivity.class);
        }
        String placementId = wrapperAd.getPlacementId();
        WrapperAdCache.putAd(placementId, wrapperAd);
        Intent intent = new Intent(context, activity);
        intent.putExtra("placementId", placementId);
        if (titleBarColorId != 0) {
            intent.putExtra("colorId", titleBarColorId);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void cancel() {
        provider.destroy();
    }

    @Override
    public boolean isAdLoaded() {
        return wrapperAd != null && wrapperAd.isAdLoaded();
    }

    @Override
    public boolean isLoading() {
        return provider.isLoading();
    }

    @Override
    public String getUnitId() {
        return unitId;
    }

    @Override
    public boolean isNativeAd() {
        return wrapperAd != null && wrapperAd.nativeAd != null;
    }

    @Override
    public INativeAd getNativeAd() {
        return isNativeAd() ? new NativeAdWrapper(context, wrapperAd.nativeAd) : null;
    }

    @Override
    public int getCost() {
        return wrapperAd != null ? wrapperAd.getCost() : -1;
    }

    @Override
    public boolean isExpired() {
        return wrapperAd != null && wrapperAd.isExpired();
    }

    @Override
    public boolean isImpressed() {
        return wrapperAd != null && wrapperAd.isAdDisplayed();
    }

    @Override
    public boolean isClicked() {
        return wrapperAd != null && wrapperAd.isAdClicked();
    }

    @Override
    public boolean isDestroyed() {
        return destroyed || (wrapperAd != null && wrapperAd.isAdDestroyed());
    }

    @Override
    public String getPlacementId() {
        return wrapperAd != null ? wrapperAd.getPlacementId() : "";
    }

    @Override
    public String getSource() {
        return wrapperAd != null ? wrapperAd.getSourceTag() : "";
    }

    @Override
    public String getSourceType() {
        return wrapperAd != null ? wrapperAd.getSourceTypeTag() : "";
    }
}
