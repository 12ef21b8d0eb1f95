package clov;

import android.os.Build;

/**
 * Immersive status bars need Android 4.4.
 */
public class ImmersiveMode {

    public static boolean isDisabled() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }
}
