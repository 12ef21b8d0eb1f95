package clov;

/** Large file card list entry. */
public class LargeFileItem extends HomeItem {
    public FileRecordManager.ScanResult scanResult;

    /**
     * Type 9 selects LargeFilesCard and LargeFileHandler, which casts to this class.
     */
    @Override
    public int getType() {
        return 9;
    }
}
