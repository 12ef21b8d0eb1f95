package clov;

/**
 * One module's sync state as the cloud config delivers it; ModuleRecord turns it into a row.
 * The digest is a list of ints, read by index.
 */
public interface ModuleInfoSource {
    String moduleName();

    int crc32();

    int moduleInterval();

    long lastUpdateTime();

    int digestLength();

    int digest(int index);
}
