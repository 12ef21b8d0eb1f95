package org.lorvaria.mediation.openapi;

import android.app.Application;

import org.lorvaria.mediation.core.ActivityLifecycleRegistrar;

/**
 * State of the in-process mediation: loaders refuse to run until init has stored a configuration.
 */
public class HulkSdk {

    private static volatile HulkConfiguration sConfig;
    private static volatile boolean sInitialized;

    /**
     * Only the first call registers the activity callbacks; later calls replace the configuration.
     */
    public static synchronized void init(Application application, HulkConfiguration configuration) {
        sConfig = configuration;
        if (!sInitialized) {
            ActivityLifecycleRegistrar.register(application);
            sInitialized = true;
        }
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static HulkConfiguration getConfig() {
        return sConfig;
    }
}
