/*
 * Handles action 8 by logging the click, storing the document card's scan result in the shared
 * FileRecordManager and opening the document cleaner for a result under code 8; other actions pass
 * to next.
 */
package clov;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.cleaner.docclean.DocCleanerActivity;

/** Apply the cleanup - card action for processing types. */
public class DocCleanHandler implements ActionHandler {

    @Override
    public void handle(Activity activity, BaseListItem target, int actionType, ActionHandler next) {
        if (actionType == 8) {
            EventTracker.logClick("HomePage", "Document Cleaner", null);
            DocumentItem pos = (DocumentItem) target;
            Intent it = new Intent(activity, DocCleanerActivity.class);
            FileRecordManager.getInstance().setScanResult(pos.scanResult);
            activity.startActivityForResult(it, actionType);
            if (pos != null && pos.scanResult != null) {
                // This is logged only when a scan result exists, and its size is sent as a decimal
                // string.
                EventTracker.logCardClick("HomePage", "Document Cleaner", null, "" + pos.scanResult.size);
            }
        } else {
            next.handle(activity, target, actionType, next);
        }

    }
}
