/*
 * Handles action 9 by storing the large file card's scan result in the shared FileRecordManager,
 * opening the large file screen for a result under code 9 and logging the card click; other
 * actions pass to next.
 */
package clov;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.cleaner.largefiles.LargeFileActivity;

/** Large file card action for processing types. */
public class LargeFileHandler implements ActionHandler {

    @Override
    public void handle(Activity activity, BaseListItem target, int actionType, ActionHandler next) {
        if (actionType == 9) {
            // This needs a non-null LargeFileItem target, or the cast or the scanResult read
            // throws.
            LargeFileItem pos = (LargeFileItem) target;
            Intent it = new Intent(activity, LargeFileActivity.class);
            FileRecordManager.getInstance().setScanResult(pos.scanResult);
            activity.startActivityForResult(it, actionType);
            if (pos != null && pos.scanResult != null) {
                EventTracker.logCardClick("HomePage", "Large Files", null, "" + pos.scanResult.size);
            }
        } else {
            next.handle(activity, target, actionType, next);
        }

    }
}
