package clov;

import android.os.Build;

/**
 * The User-Agent of the app's account requests.
 */
public class UserAgents {

    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        return agent != null ? agent : "Android " + Build.VERSION.RELEASE + "; " + Build.MODEL;
    }
}
