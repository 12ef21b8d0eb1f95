package clov;

/** Low image card list entry. */
public class LowImageItem extends HomeItem {
    public FileRecordManager.ScanResult scanResult;

    /**
     * Type 36 selects MemesCard and LowImageHandler, which casts to this class.
     */
    @Override
    public int getType() {
        return 36;
    }
}
