package clean;

/**
 * Reports each file or package a scanner has measured.
 */
public interface ScanProgressCallback {
    void onProgress(String path, long size, int category, String cacheName, int age);
}
