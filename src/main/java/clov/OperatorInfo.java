package clov;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * The SIM's operator code (MCC + MNC).
 */
public class OperatorInfo {

    public static String getSimOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? null : tm.getSimOperator();
    }

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }
}
