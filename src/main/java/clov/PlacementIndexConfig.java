package clov;

import android.content.Context;

/**
 * Singleton holding settings from the "hulk_c_a_f.prop" file. The volatile field makes the
 * double-checked lock in getInstance publish a fully built object.
 */
public class PlacementIndexConfig extends PropertyConfig {
    private static volatile PlacementIndexConfig instance;
    private PlacementIndexConfig(Context appContext) {
        super(appContext, "hulk_c_a_f.prop");
    }

    public static PlacementIndexConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (PlacementIndexConfig.class) {
                if (instance == null) {
                    // Keeps the application context so the singleton does not hold on to an
                    // Activity.
                    instance = new PlacementIndexConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        // The switch is on only when "e" is exactly 1. A missing key or any other value reads as
        // off.
        return getInt("e", 0) == 1;
    }

    /**
     * Returns at least 1. A value that is not numeric, or is below 1, gives 1. For example "3"
     * gives 3, while "0" and "abc" both give 1.
     */
    public int getNativeIndex() {
        String indexValue = getString("native.index", "1");
        int index = 1;
        if (indexValue != null) {
            try {
                index = Integer.parseInt(indexValue);
            } catch (NumberFormatException e) {
                index = 1;
            }
        }
        if (index >= 1) {
            return index;
        }
        return 1;
    }

    /**
     * Same rule as getNativeIndex for "inter.index": the result is always 1 or more.
     */
    public int getInterIndex() {
        String indexValue = getString("inter.index", "1");
        int index = 1;
        if (indexValue != null) {
            try {
                index = Integer.parseInt(indexValue);
            } catch (NumberFormatException e) {
                index = 1;
            }
        }
        if (index >= 1) {
            return index;
        }
        return 1;
    }

    /**
     * Same rule as getNativeIndex for "splash.index": the result is always 1 or more.
     */
    public int getSplashIndex() {
        String indexValue = getString("splash.index", "1");
        int index = 1;
        if (indexValue != null) {
            try {
                index = Integer.parseInt(indexValue);
            } catch (NumberFormatException e) {
                    index = 1;
            }
        }
        if (index >= 1) {
            return index;
        }
        return 1;
    }
}
