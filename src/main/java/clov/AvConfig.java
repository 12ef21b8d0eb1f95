package clov;

import com.miletix.filesgo.App;

/**
 * Antivirus display settings.
 */
public class AvConfig {

    /**
     * Whether the settings page shows the virus database's version and date: only once a database
     * has been installed.
     */
    public static boolean isDbInfoEnabled() {
        return AvDbManager.getDbUpdateTime() > 0 || AvDbManager.getDbVersion().length() > 0;
    }
}
