package clov;

import android.content.Context;

/**
 * Ad switches from the cloud file "ad_switch_config.prop": call-show recording and its tracking,
 * the sources whose impressions are reported (tx, pl, bd), the icon animation of the overlay ad,
 * and per interstitial index its switch ("&lt;i&gt;.inter.e"), strategy and position id; index 9 is
 * the exit ad ("exit.e").
 */
public class AdSwitchConfig extends PropertyConfig {
    private static volatile AdSwitchConfig instance;

    private AdSwitchConfig(Context context) {
        super(context, "ad_switch_config.prop");
    }

    public static AdSwitchConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (AdSwitchConfig.class) {
                if (instance == null) {
                    instance = new AdSwitchConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static AdSwitchConfig getInstance() {
        return getInstance(AppContextHolder2.getContext());
    }

    public boolean isEnabled() {
        return getInt("e", 1) == 1;
    }

    public boolean isCallShowAdEnabled() {
        return getInt("call.show.e", 1) == 1;
    }

    public boolean isCallShowAdTrackEnabled() {
        return getInt("call.show.track.e", 1) == 1;
    }

    public boolean isTxEnabled() {
        return getInt("tx.e", 1) == 1;
    }

    public boolean isPlEnabled() {
        return getInt("pl.e", 1) == 1;
    }

    public boolean isBdEnabled() {
        return getInt("bd.e", 1) == 1;
    }

    public boolean isIconAnimationEnabled() {
        return getInt("icon.anim.e", 1) == 1;
    }

    public boolean isExitAdEnabled() {
        return getInt("exit.e", 1) == 1;
    }

    public boolean isAdEnabled(int index) {
        if (index == 9) {
            return isExitAdEnabled();
        }
        return getInt(index + ".inter.e", 1) == 1;
    }

    public String getStrategy(int index) {
        return getString(index + ".inter.strategy", "");
    }

    public String getPositionId(int index) {
        return getString(index + ".inter.position", "");
    }
}
