package clov;

import android.content.Context;
import android.text.TextUtils;

import java.util.Arrays;

/**
 * The placement filter of the cloud file "hulk_placement_filter.prop": when "e" is 1 only the
 * ad placement ids listed in "allow.ids" (comma separated) are requested.
 */
public class ConfigManager extends PropertyConfig {
    private static volatile ConfigManager instance;

    private ConfigManager(Context context) {
        super(context, "hulk_placement_filter.prop");
    }

    public static ConfigManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public boolean isFilterEnabled() {
        return getInt("e", 0) == 1;
    }

    public boolean isAllowed(String placementId) {
        String ids = getString("allow.ids", "");
        return !TextUtils.isEmpty(placementId) && Arrays.asList(ids.split("\\s*,\\s*")).contains(placementId);
    }

    public boolean isPlacementAllowed(String placementId) {
        return isAllowed(placementId);
    }
}
