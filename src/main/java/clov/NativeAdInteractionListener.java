package clov;

/**
 * Events from a displayed native ad. Each call passes the wrapper that raised it.
 */
public interface NativeAdInteractionListener {
    void onShow(NativeAd adWrapper);
    void onImpressed(NativeAd adWrapper);
    void onClicked(NativeAd adWrapper);
    void onDismissed(NativeAd adWrapper);
}
