package clean;

import android.content.pm.PackageStats;

/**
 * The cache bytes of one package, from the sizes the package manager reported.
 */
public class PackageStatsParser {

    public static class Result {
        public String packageName;
        public long cacheSize;
    }

    public static Result parse(PackageStats stats) {
        if (stats == null) {
            return null;
        }
        Result result = new Result();
        result.packageName = stats.packageName;
        result.cacheSize = stats.cacheSize + stats.externalCacheSize;
        return result;
    }
}
