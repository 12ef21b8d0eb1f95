package clov;

import android.content.Context;

/**
 * Base of the configs that each read one remote ".prop" file; the values come through
 * AdFrequencyConfig, which prefers the cloud copy in files/ over the one in assets/.
 */
public class PropertyConfig {
    protected Context context;
    private final String propFile;

    public PropertyConfig(Context context, String propFile) {
        this.context = context;
        this.propFile = propFile;
    }

    public int getInt(String key, int def) {
        return AdFrequencyConfig.getInt(context, propFile, key, def);
    }

    public long getLong(String key, long def) {
        return AdFrequencyConfig.getLong(context, propFile, key, def);
    }

    public String getString(String key, String def) {
        return AdFrequencyConfig.getString(context, propFile, key, def);
    }
}
