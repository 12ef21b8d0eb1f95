package clov;

/**
 * Run-time ad switches of the current process, on top of the cloud ones of AdSwitches: whether a
 * load keeps going after its first ad, and whether main images are preloaded.
 */
public class AdSwitchManager {

    private static final AdSwitchManager instance = new AdSwitchManager();

    private volatile boolean enabled = true;
    private volatile boolean preloadEnabled = true;

    public static AdSwitchManager getInstance() {
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setPreloadEnabled(boolean preloadEnabled) {
        this.preloadEnabled = preloadEnabled;
    }

    public boolean isPreloadEnabled() {
        return preloadEnabled;
    }
}
