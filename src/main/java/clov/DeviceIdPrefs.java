package clov;

import android.content.Context;

/**
 * Where DeviceIdentifier keeps the device ids it has read, as a JSON array.
 */
public class DeviceIdPrefs {
    public static final String KEY_IDS = "device_ids";

    public static String getPrefsName(Context context) {
        return context.getPackageName() + "_device_ids";
    }
}
