package clean;

/**
 * Settings of the junk scan: how long a finished scan's junk list is shown again without a new
 * scan (50 minutes, like the scanners' own results).
 */
public class ScanConfig {
    private static final ScanConfig instance = new ScanConfig();

    public static ScanConfig getInstance() {
        return instance;
    }

    public long getCacheValidTime() {
        return 50L * 60 * 1000;
    }
}
