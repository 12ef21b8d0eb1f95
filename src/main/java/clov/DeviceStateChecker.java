package clov;

import android.app.KeyguardManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

/**
 * Tells whether the user is busy (in a call or playing audio) or the device is locked, so that no
 * popup interrupts.
 */
public class DeviceStateChecker {

    private static DeviceStateChecker instance;
    private final Context context;

    private DeviceStateChecker(Context context) {
        this.context = context;
    }

    public static synchronized DeviceStateChecker getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceStateChecker(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isBusy() {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio != null && (audio.isMusicActive() || audio.getMode() == AudioManager.MODE_IN_CALL
                || audio.getMode() == AudioManager.MODE_IN_COMMUNICATION)) {
            return true;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null && tm.getCallState() != TelephonyManager.CALL_STATE_IDLE;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The screen is off or the keyguard is showing.
     */
    public boolean isLocked() {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm != null && !pm.isInteractive()) {
            return true;
        }
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardLocked();
    }
}
