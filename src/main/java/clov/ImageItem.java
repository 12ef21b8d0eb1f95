package clov;

/** image card list entry. */
public class ImageItem extends HomeItem {
    public FileRecordManager.ScanResult scanResult;

    /**
     * Type 4 selects ImageCard and ImageCleanHandler, which casts to this class.
     */
    @Override
    public int getType() {
        return 4;
    }
}
