package clov;

/** Video card list entry. */
public class VideoItem extends HomeItem {
    public FileRecordManager.ScanResult scanResult;

    /**
     * Type 3 selects VideoCard and VideoCleanHandler, which casts to this class.
     */
    @Override
    public int getType() {
        return 3;
    }
}
