package clov;

/**
 * Events of AvDbManager.startDownload.
 */
public interface DownloadListener {
    /**
     * The end of the download: 0 installed, -1 failed.
     */
    void onResult(int result);

    /**
     * Percent downloaded, 0 to 100.
     */
    void onProgress(int progress);

    /**
     * The server accepted the request and the download begins.
     */
    void onComplete();
}
