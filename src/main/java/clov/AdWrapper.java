package clov;

/**
 * An app-side native ad over one loaded SDK ad. Shows, impressions, clicks and the end of the ad
 * are reported through the slot config's tracker and passed on to the interaction listener.
 */
public abstract class AdWrapper implements NativeAd {
    private final String source;
    private final String sourceType;
    private final String placementId;
    private final NativeAdConfig config;
    private NativeAdInteractionListener listener;
    private AdBinderBase binder;
    private boolean clicked;
    private boolean shown;

    public AdWrapper(String source, String sourceType, String placementId, NativeAdConfig config) {
        this.source = source;
        this.sourceType = sourceType;
        this.placementId = placementId;
        this.config = config;
    }

    public abstract String getText();

    public abstract String getMainImageUrl();

    public abstract String getActionText();

    public abstract boolean isExpired();

    public abstract void destroy();

    public abstract AdBinderBase createBinder();

    public abstract boolean isVideo();

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public String getSourceType() {
        return sourceType;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public String getAdType() {
        return "native";
    }

    public boolean isClicked() {
        return clicked;
    }

    @Override
    public void setInteractionListener(NativeAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public NativeViewConfig getViewConfig() {
        if (binder == null) {
            binder = createBinder();
            binder.listener = new NativeAdInteractionListener() {
                @Override
                public void onShow(NativeAd ad) {
                    shown = true;
                    config.getTracker().adShow(ad).send();
                    if (listener != null) {
                        listener.onShow(ad);
                    }
                }

                @Override
                public void onImpressed(NativeAd ad) {
                    config.getTracker().adImpression(ad).send();
                    if (listener != null) {
                        listener.onImpressed(ad);
                    }
                }

                @Override
                public void onClicked(NativeAd ad) {
                    clicked = true;
                    config.getTracker().adClick(ad).send();
                    if (listener != null) {
                        listener.onClicked(ad);
                    }
                }

                @Override
                public void onDismissed(NativeAd ad) {
                    binder.onDismissed();
                    if (listener != null) {
                        listener.onDismissed(ad);
                    }
                }
            };
        }
        return binder;
    }

    @Override
    public boolean isLoaded() {
        return !isExpired();
    }

    /** A static native ad runs nothing that could be paused. */
    @Override
    public void pause() {
    }

    /** A static native ad runs nothing that could be resumed. */
    @Override
    public void resume() {
    }

    /** Ends the ad: a shown ad is reported gone, then the SDK ad is destroyed. */
    @Override
    public void release() {
        if (shown) {
            config.getTracker().adGone(this, "release").send();
            shown = false;
        }
        destroy();
    }
}
