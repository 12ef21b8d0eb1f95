/*
 * Plain mutable record of one installed package's sizes, install and last-use times and display
 * label.
 */
package clov;

public class AppCacheInfo {
    public String packageName;
    public long size;
    public long cacheSize;
    public boolean hasUsageStats;
    public long installTime;
    public long lastUsedTime;
    public CharSequence label;
}
