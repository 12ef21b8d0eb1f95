package clov;

/**
 * Told when the updater has new plugin part files.
 */
public interface PartsUpdateListener {
    void onPartsUpdate();
}
