package clov;

import android.content.Context;

/**
 * Load switches of the cloud file "hulk_load_switch.prop": keep loading a group after its first
 * ad ("continuous.e"), and preload the main image of loaded ads ("main.image.preload.e").
 */
public class AdSwitches extends PropertyConfig {
    private static volatile AdSwitches instance;

    private AdSwitches(Context context) {
        super(context, "hulk_load_switch.prop");
    }

    public static AdSwitches getInstance(Context context) {
        if (instance == null) {
            synchronized (AdSwitches.class) {
                if (instance == null) {
                    instance = new AdSwitches(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public boolean isContinuousLoadEnabled() {
        return AdSwitchManager.getInstance().isEnabled() && getInt("continuous.e", 0) == 1;
    }

    public boolean isMainImagePreloadEnabled() {
        return AdSwitchManager.getInstance().isPreloadEnabled() && getInt("main.image.preload.e", 0) == 1;
    }
}
