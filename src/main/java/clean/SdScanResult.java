package clean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What a walk of the shared storage found, by kind, and the files that may have copies
 * (duplicateGroups: files of equal size, by size).
 */
public class SdScanResult {
    public List<CacheItem> bigFiles = new ArrayList<>();
    public List<CacheItem> uninstalledFiles = new ArrayList<>();
    public List<CacheItem> customFolders = new ArrayList<>();
    public List<CacheItem> adFiles = new ArrayList<>();
    public List<CacheItem> residualFiles = new ArrayList<>();
    public List<CacheItem> tempFiles = new ArrayList<>();
    public List<CacheItem> adCacheFiles = new ArrayList<>();
    public List<CacheItem> packageFiles = new ArrayList<>();
    public List<CacheItem> emptyFolders = new ArrayList<>();
    public List<CacheItem> apkFiles = new ArrayList<>();
    // Every plain file seen, for the duplicate search.
    public List<CacheItem> allFiles = new ArrayList<>();
    public HashMap<Long, List<CacheItem>> duplicateGroups = new HashMap<>();
}
