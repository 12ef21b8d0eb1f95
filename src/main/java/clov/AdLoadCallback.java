package clov;

/**
 * fromCache is true when the ad came from the cache or the shared preloader, and false after a
 * fresh load.
 */
public interface AdLoadCallback {
    void onLoaded(NativeAd adWrapper, boolean fromCache);
    void onError(String message);
}
