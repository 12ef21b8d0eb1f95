package clov;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device id of both SIM slots on MediaTek "Gemini" dual-SIM phones, as Lenovo's are.
 */
public class LenovoSimReader {
    private TelephonyManager tm;
    private Method getDeviceIdGemini;

    public LenovoSimReader(Context context) {
        try {
            tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            getDeviceIdGemini = TelephonyManager.class.getMethod("getDeviceIdGemini", int.class);
        } catch (Exception e) {
            getDeviceIdGemini = null;
        }
    }

    public boolean isAvailable() {
        return tm != null && getDeviceIdGemini != null;
    }

    public List<String> getDeviceIds() {
        List<String> ids = new ArrayList<>();
        try {
            for (int slot = 0; slot < 2; slot++) {
                ids.add((String) getDeviceIdGemini.invoke(tm, slot));
            }
        } catch (Exception e) {
            return null;
        }
        return ids;
    }
}
