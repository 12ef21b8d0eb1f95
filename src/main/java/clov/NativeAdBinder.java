package clov;

import org.lorvaria.mediation.listener.NativeEventListener;
import org.lorvaria.mediation.openapi.INativeAd;
import org.lorvaria.mediation.openapi.NativeViewBinder;

/**
 * Binds the SDK ad to the view ids held by the base class and forwards SDK events to the
 * interaction listener.
 */
public class NativeAdBinder extends AdBinderBase {

    public INativeAd nativeAd;

    public NativeAdBinder(NativeAd adWrapper, INativeAd nativeAd) {
        super(adWrapper);
        this.nativeAd = nativeAd;
    }

    /**
     * When the SDK returns no settings object, ads count as enabled.
     */
    public boolean isAdEnabled() {
        if (org.lorvaria.mediation.openapi.HulkSdk.getConfig() != null) {
            return org.lorvaria.mediation.openapi.HulkSdk.getConfig().getAdEnable();
        }
        return true;
    }

    @Override
    public void bindInteractionListener(NativeAdInteractionListener listener) {
        // When ads are disabled, neither events nor views are bound, so no click, dismiss or
        // impression is ever forwarded.
        if (!isAdEnabled()) {
            return;
        }
        // Events pass the base-class wrapper, not the SDK object. onShow is not raised here.
        nativeAd.setNativeEventListener(new NativeEventListener() {
            @Override
            public void onAdClicked() {
                listener.onClicked(ad);
            }

            @Override
            public void onAdDismissed() {
                listener.onDismissed(ad);
            }

            @Override
            public void onAdImpressed() {
                listener.onImpressed(ad);
            }
        });

        // The listener is set before prepare, so any event raised from prepare already has a
        // receiver.
        NativeViewBinder binder = new NativeViewBinder.Builder(layoutId)
                .titleId(titleId)
                .textId(textId)
                .iconImageId(iconId)
                .mediaViewId(mediaId)
                .callToActionId(callToActionId)
                .adChoiceViewGroupId(adChoiceId)
                .closeAdViewId(closeId)
                .setShowLk(showLk)
                .build();

        nativeAd.prepare(binder);
    }
}
