/*
 * Handles action 6 by logging the click, storing the duplicate card's scan result in the shared
 * FileRecordManager and opening the duplicate cleaner for a result with code 6; other actions pass
 * to next.
 */
package clov;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.cleaner.duplicateclean.DuplicateCleanerActivity;

/** Apply the cleanup - card action for processing types. */
public class DuplicateCleanHandler implements ActionHandler {

    @Override
    public void handle(Activity activity, BaseListItem target, int actionType, ActionHandler next) {
        if (actionType == 6) {
            EventTracker.logClick("HomePage", "Duplicate Files", null);
            // The target must be a non-null DuplicateItem: another type fails the cast, and null
            // fails on the scanResult read.
            DuplicateItem pos = (DuplicateItem) target;
            FileRecordManager.getInstance().setScanResult(pos.scanResult);
            Intent it = new Intent(activity, DuplicateCleanerActivity.class);
            activity.startActivityForResult(it, actionType);
            if (pos != null && pos.scanResult != null) {
                EventTracker.logCardClick("HomePage", "Duplicate Files", null, "" + pos.scanResult.size);
            }
        } else {
            next.handle(activity, target, actionType, next);
        }

    }
}
