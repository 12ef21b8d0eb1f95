package clov;

/** APK file list entry. */
public class ApkFileItem extends HomeItem {
    public FileRecordManager.ScanResult scanResult;

    /**
     * Type 5 selects ApkCardViewHolder and ApkManagerHandler, which casts to this class.
     */
    @Override
    public int getType() {
        return 5;
    }
}
