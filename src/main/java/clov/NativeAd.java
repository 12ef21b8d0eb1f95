package clov;

/**
 * A native ad from one source, behind a common wrapper used for display and event reporting.
 */
public interface NativeAd {
    String getSource();
    void setInteractionListener(NativeAdInteractionListener listener);
    String getAdType();
    String getPlacementId();
    NativeViewConfig getViewConfig();
    boolean isLoaded();
    void pause();
    void resume();
    @Deprecated
    void release();
    String getTitle();
    String getUnitId();
    String getSourceType();
    void clear();
}
