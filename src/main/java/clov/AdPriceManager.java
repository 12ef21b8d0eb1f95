package clov;

import android.content.Context;

/**
 * Prices set for sources in the cloud file "hulk_ad_price.prop", keyed "&lt;position&gt;.&lt;placement&gt;";
 * 0 when a source has none.
 */
public class AdPriceManager extends PropertyConfig {
    private static volatile AdPriceManager instance;

    private AdPriceManager(Context context) {
        super(context, "hulk_ad_price.prop");
    }

    public static AdPriceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdPriceManager.class) {
                if (instance == null) {
                    instance = new AdPriceManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public int getPrice(String positionId, String placementId) {
        return getInt(positionId + "." + placementId, 0);
    }
}
