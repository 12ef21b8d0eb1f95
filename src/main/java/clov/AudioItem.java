package clov;

/** List entries for the home screen. */
public class AudioItem extends HomeItem {
    public FileRecordManager.ScanResult scanResult;

    /**
     * Type 10 selects AudioCard and AudioCleanHandler, which casts to this class.
     */
    @Override
    public int getType() {
        return 10;
    }
}
