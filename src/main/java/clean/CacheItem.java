package clean;

import java.io.Serializable;
import java.util.List;

/**
 * One thing a junk scan found: a file or folder (path), an application's cache (packageName), a
 * running process, or a group of such items (children). type tells the cleaner how to remove it:
 * 1/3 application cache, 2/4 cache folder, 5 ad cache, 6 process, 9 memory, 11 folder,
 * 12 temporary file, 14 residual data, 0 plain file.
 */
public class CacheItem implements Serializable {
    public int type;
    public int subType;
    public long size;
    public String path;
    public String packageName;
    // Filter key of an item matched by key rather than by path.
    public String key;
    public boolean usePath = true;
    // Order within a duplicate group: the highest rank is the copy that is kept.
    public long rank;
    public List<CacheItem> children;
}
