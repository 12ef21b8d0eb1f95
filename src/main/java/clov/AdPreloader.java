package clov;

import android.content.Context;

/**
 * Loads the home screen's ads ahead of use, and keeps the floating-ball switch (the
 * "float_manual_switch" file that AppLockSettings reads at start).
 */
public class AdPreloader {

    /** The home screen's overlay native ad, shown later by AdOverlayManager. */
    public static void preloadNative(Context context) {
        NonStandardAdManager.loadAd(context, null);
    }

    /** The result-page interstitial (index 2). */
    public static void preloadInterstitial(Context context) {
        InterstitialAdManager.getInstance(context).loadAd(2);
    }

    public static boolean isFloatBallEnabled(Context context) {
        return context.getSharedPreferences("float_manual_switch", Context.MODE_PRIVATE).getBoolean("float_switch", false);
    }

    public static void setFloatBallEnabled(boolean enabled) {
        PrefsHelper2.putFileBoolean(AppContextHolder2.getContext(), "float_manual_switch", "float_switch", enabled);
    }

    /** The cloud config may turn the floating ball off ("config.prop", "float_ball_enable" 0). */
    public static boolean canShowFloatBall(Context context) {
        return AdFrequencyConfig.getInt(context, "config.prop", "float_ball_enable", 1) == 1;
    }
}
