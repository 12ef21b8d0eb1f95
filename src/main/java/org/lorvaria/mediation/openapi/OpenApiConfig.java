package org.lorvaria.mediation.openapi;

import java.util.ArrayList;

/**
 * Class names a host offers in place of the wrapper activities, one list per ad kind; the
 * placement index config picks one of them.
 */
public class OpenApiConfig {
    private final ArrayList<String> nativeClassNames;
    private final ArrayList<String> interstitialClassNames;
    private final ArrayList<String> splashClassNames;

    public OpenApiConfig(ArrayList<String> nativeClassNames, ArrayList<String> interstitialClassNames,
                         ArrayList<String> splashClassNames) {
        this.nativeClassNames = nativeClassNames;
        this.interstitialClassNames = interstitialClassNames;
        this.splashClassNames = splashClassNames;
    }

    public ArrayList<String> getNativeClassNames() {
        return nativeClassNames;
    }

    public ArrayList<String> getInterstitialClassNames() {
        return interstitialClassNames;
    }

    public ArrayList<String> getSplashClassNames() {
        return splashClassNames;
    }
}
