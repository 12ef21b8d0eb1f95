/*
 * Handles action 7 by logging the click, handing the downloaded card's scan result to the shared
 * FileRecordManager and opening the download cleaner for a result under code 7; other actions pass
 * to next.
 */
package clov;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.cleaner.downloadclean.DownLoadCleanerActivity;

/** Apply the cleanup - card action for processing types. */
public class DownloadCleanHandler implements ActionHandler {

    @Override
    public void handle(Activity activity, BaseListItem target, int actionType, ActionHandler next) {
        if (actionType == 7) {
            EventTracker.logClick("HomePage", "Downloaded Cleaner", null);
            DownloadedItem pos = (DownloadedItem) target;
            Intent it = new Intent(activity, DownLoadCleanerActivity.class);
            // This overwrites whatever scan result an earlier card left in the shared manager.
            FileRecordManager.getInstance().setScanResult(pos.scanResult);
            activity.startActivityForResult(it, actionType);
            if (pos != null && pos.scanResult != null) {
                EventTracker.logCardClick("HomePage", "Downloaded Cleaner", null, "" + pos.scanResult.size);
            }
        } else {
            next.handle(activity, target, actionType, next);
        }
    }
}
