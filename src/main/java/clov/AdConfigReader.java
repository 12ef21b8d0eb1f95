package clov;

import android.content.Context;

/**
 * The ".prop" reader under the name the ad and scene code use; the same files as AdFrequencyConfig.
 */
public class AdConfigReader extends AdFrequencyConfig {

    public static int getConfigInt(Context context, String file, String key, int def) {
        return getInt(context, file, key, def);
    }
}
