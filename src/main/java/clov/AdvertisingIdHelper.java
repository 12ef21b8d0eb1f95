package clov;

import android.content.Context;
import android.provider.Settings;

/**
 * The advertising id the system keeps in its secure settings, with the user's limit-tracking
 * choice (kept in TrackingConfig); null where the system keeps none.
 */
public class AdvertisingIdHelper {

    public static String getAdvertisingId(Context context) {
        TrackingConfig.limitAdTracking = Settings.Secure.getInt(context.getContentResolver(), "limit_ad_tracking", 0) != 0;
        return Settings.Secure.getString(context.getContentResolver(), "advertising_id");
    }
}
