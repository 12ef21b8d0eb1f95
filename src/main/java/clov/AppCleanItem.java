package clov;

/** facebook card list entry. */
public class AppCleanItem extends HomeItem {
    public FileRecordManager.ScanResult scanResult;

    /**
     * Type 37 selects FacebookCard and AppCleanHandler, which casts to this class.
     */
    @Override
    public int getType() {
        return 37;
    }
}
