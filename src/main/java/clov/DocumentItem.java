package clov;

/** Document card list entry. */
public class DocumentItem extends HomeItem {
    public FileRecordManager.ScanResult scanResult;

    /**
     * Type 8 selects DocumentCard and DocCleanHandler, which casts to this class.
     */
    @Override
    public int getType() {
        return 8;
    }
}
