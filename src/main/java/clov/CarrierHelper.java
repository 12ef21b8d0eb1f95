package clov;

import android.content.Context;
import android.telephony.TelephonyManager;

/** The mobile network operator's name, "" without a SIM network. */
public class CarrierHelper {

    public static String getCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperatorName();
    }
}
