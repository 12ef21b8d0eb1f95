package clov;

import android.content.Context;

/**
 * Where the account server is: the base URL the app's config gives.
 */
public class ServerConfig {
    private static ServerConfig instance;

    public static synchronized ServerConfig getInstance(Context context) {
        if (instance == null) {
            instance = new ServerConfig();
        }
        return instance;
    }

    public String getBaseUrl() {
        return SdkConfig.getConfig().getServerUrl();
    }
}
