package clov;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device id of each SIM slot through the platform's multi-SIM API (Android 5.1 and
 * later).
 */
public class SubscriptionSimReader {
    private final Context context;

    public SubscriptionSimReader(Context context) {
        this.context = context;
    }

    /**
     * Available when the platform reports at least one active subscription.
     */
    public boolean isAvailable() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return false;
        }
        try {
            SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            return sm != null && sm.getActiveSubscriptionInfoCount() > 0;
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * One id per slot, null for a slot that gives none.
     */
    public List<String> getDeviceIds() {
        List<String> ids = new ArrayList<>();
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            Method getDeviceId = TelephonyManager.class.getMethod("getDeviceId", int.class);
            int slots = sm.getActiveSubscriptionInfoCountMax();
            for (int slot = 0; slot < slots; slot++) {
                ids.add((String) getDeviceId.invoke(tm, slot));
            }
        } catch (Exception e) {
            return null;
        }
        return ids;
    }
}
