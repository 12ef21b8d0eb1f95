package clov;

import android.provider.Settings;

/**
 * The device identifier the ad statistics report: the device's Android id, null before the app
 * context is set.
 */
public class DeviceIdentifierProvider {

    public static String getIdentifier() {
        if (AppContextHolder2.getContext() == null) {
            return null;
        }
        return Settings.Secure.getString(AppContextHolder2.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
