package clov;

/** Duplicate files card list entry. */
public class DuplicateItem extends HomeItem {
    public FileRecordManager.ScanResult scanResult;

    /**
     * Type 6 selects DuplicateCard and DuplicateCleanHandler, which casts to this class.
     */
    @Override
    public int getType() {
        return 6;
    }
}
