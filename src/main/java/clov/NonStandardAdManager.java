package clov;

import android.content.Context;

public class NonStandardAdManager {

    private static AdLoader loader;
    private static HomeNonStandardItem item;

    /**
     * Every call replaces the static loader and item. Failure reports are dropped.
     */
    public static void loadAd(Context context, final AdLoadCallback callback) {
        item = new HomeNonStandardItem();
        loader = new AdLoader(context, item, new AdFailureReporter() {
            @Override
            public void reportFailure(String dataType, String placementId, String appId, String uid, String errorCode, String sid, boolean isSlotPreload) {
            }

            @Override
            public void reportLastFailure(String sid, String appId, boolean isSlotPreload) {
            }
        });
        loader.loadWithCallback(0, 0, callback);
    }

    /**
     * Sends a show event only when switch 1 is on and loadAd has run at least once.
     */
    public static void showCachedAd(Context context) {
        if (!AdPrefs.getInstance(context).isIndexEnabled(1)) {
            return;
        }
        if (item != null) {
            AdEvent.AdEventBuilder tracker = item.getTracker();
            tracker.pv().send();
        }
    }

}
