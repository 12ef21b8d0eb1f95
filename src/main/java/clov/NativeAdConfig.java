package clov;

/**
 * Settings for one native ad slot. A width of 0 or less means the margin is used instead.
 */
public interface NativeAdConfig {
    String getAppId();
    String getPlacementId();
    String getCacheKey();
    int getAdSize();
    int getWidthDp();
    int getMarginDp();
    boolean isCircularLoad();
    AdEvent.AdEventBuilder getTracker();
}
