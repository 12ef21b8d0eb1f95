package clov;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device id of each SIM slot on Spreadtrum dual-SIM phones, which register one
 * telephony service per slot under a name PhoneFactory gives.
 */
public class PadbioSimReader {
    private final Context context;
    private Method getServiceName;

    public PadbioSimReader(Context context) {
        this.context = context;
        try {
            Class<?> clazz = Class.forName("com.android.internal.telephony.PhoneFactory");
            getServiceName = clazz.getMethod("getServiceName", String.class, int.class);
        } catch (Exception e) {
            getServiceName = null;
        }
    }

    public boolean isAvailable() {
        return getServiceName != null;
    }

    public List<String> getDeviceIds() {
        List<String> ids = new ArrayList<>();
        try {
            for (int slot = 0; slot < 2; slot++) {
                String name = (String) getServiceName.invoke(null, Context.TELEPHONY_SERVICE, slot);
                TelephonyManager tm = (TelephonyManager) context.getSystemService(name);
                ids.add(tm != null ? tm.getDeviceId() : null);
            }
        } catch (Exception e) {
            return null;
        }
        return ids;
    }
}
