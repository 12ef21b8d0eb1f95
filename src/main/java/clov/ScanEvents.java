package clov;

/**
 * What a storage walk reports to the scan.
 */
public interface ScanEvents {
    void onStatus(String path);

    void scanFile(String file);

    void finishScan();
}
