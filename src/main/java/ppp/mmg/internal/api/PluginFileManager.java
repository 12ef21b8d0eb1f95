package ppp.mmg.internal.api;

import java.io.File;

/**
 * Finds the file of each plugin part.
 */
public interface PluginFileManager {

    /**
     * Makes the part files ready to read; runs off the main thread.
     */
    void prepare();

    /**
     * The part's file, or null when this manager has none for it.
     */
    File getPartFile(String partKey);
}
