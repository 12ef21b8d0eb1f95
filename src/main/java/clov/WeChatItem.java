package clov;

/**
 * List entries for the home screen.
 */

public class WeChatItem extends HomeItem {
    public FileRecordManager.ScanResult scanResult;

    /**
     * Type 1 selects WeChatCardHolder and WeChatCleanHandler, which casts to this class.
     */
    @Override
    public int getType() {
        return 1;
    }
}
