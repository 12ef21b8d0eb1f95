package clov;

/**
 * List entries for the home screen.
 */
public class WhatsAppItem extends HomeItem {
    public FileRecordManager.ScanResult scanResult;

    /**
     * Type 33 selects WhatsAppCardHolder.
     */
    @Override
    public int getType() {
        return 33;
    }
}
