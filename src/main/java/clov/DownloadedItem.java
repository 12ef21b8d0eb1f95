package clov;

/** Downloaded files card list entry. */
public class DownloadedItem extends HomeItem {
    public FileRecordManager.ScanResult scanResult;

    /**
     * Type 7 selects DownloadedCard and DownloadCleanHandler, which casts to this class.
     */
    @Override
    public int getType() {
        return 7;
    }
}
