package clov;

import java.io.File;

/**
 * Source of plugin part files fetched after install. Listeners hear when its set of parts
 * changes.
 */
public interface PartsUpdater {

    void addListener(PartsUpdateListener listener);

    void removeListener(PartsUpdateListener listener);

    /**
     * The fetched file of a part, or null when it has none.
     */
    File getPartFile(String partKey);
}
