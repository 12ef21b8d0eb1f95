package clov;

import android.content.Context;

/**
 * Lazily created, process-wide accessor for the property configuration read from config.prop.
 */
public class ConfigPreferences extends PropertyConfig {

    private static ConfigPreferences instance;

    private ConfigPreferences(Context context) {
        super(context, "config.prop");
    }

    /**
     * The context of the first caller builds the instance, and contexts passed later are ignored.
     */
    public static ConfigPreferences getInstance(Context context) {
        synchronized (ConfigPreferences.class) {
            if (instance == null) {
                instance = new ConfigPreferences(context);
            }
        }
        return instance;
    }
}
