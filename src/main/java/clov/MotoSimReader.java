package clov;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device id of each SIM slot on dual-SIM phones that ship MSimTelephonyManager, as
 * Motorola's do.
 */
public class MotoSimReader {
    private Object manager;
    private Method getDeviceId;
    private Method getPhoneCount;

    public MotoSimReader() {
        try {
            Class<?> clazz = Class.forName("android.telephony.MSimTelephonyManager");
            manager = clazz.getMethod("getDefault").invoke(null);
            getDeviceId = clazz.getMethod("getDeviceId", int.class);
            getPhoneCount = clazz.getMethod("getPhoneCount");
        } catch (Exception e) {
            manager = null;
        }
    }

    public boolean isAvailable() {
        return manager != null;
    }

    public List<String> getDeviceIds() {
        List<String> ids = new ArrayList<>();
        try {
            int count = (Integer) getPhoneCount.invoke(manager);
            for (int slot = 0; slot < count; slot++) {
                ids.add((String) getDeviceId.invoke(manager, slot));
            }
        } catch (Exception e) {
            return null;
        }
        return ids;
    }
}
