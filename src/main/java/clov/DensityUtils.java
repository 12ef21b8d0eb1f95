package clov;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Screen measures, and the device and account gates that decide whether guides, heads-up
 * notifications and ads are shown.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }

    /** {width, height} of the screen in pixels. */
    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /** Guide cards are drawn over the settings pages, which needs the overlay model of API 23. */
    public static boolean isGuideSupported(boolean enabled) {
        return enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAccessibilityGuideSupported(boolean enabled) {
        return isGuideSupported(enabled);
    }

    /** The layer-overlap permission exists only on the third vendor's ROM. */
    public static boolean isLayerGuideSupported(boolean enabled) {
        return isGuideSupported(enabled) && RomUtils.isThirdVendorRom();
    }

    /** Heads-up notifications came with API 21. */
    public static boolean isHeadsUpEnabled(boolean enabled) {
        return enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** The full guide plays the tap on "clear data" over the settings page. */
    public static boolean supportsFullGuide(boolean enabled) {
        return isGuideSupported(enabled);
    }

    /** No ads for a user who bought the ad-free right. */
    public static boolean isAdFree() {
        return VipManager.getInstance().hasRight();
    }
}
