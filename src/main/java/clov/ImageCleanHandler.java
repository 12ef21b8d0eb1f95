/*
 * Handles action 4 by logging the click, storing the image card's scan result in the shared
 * FileRecordManager and opening the image cleaner for a result under code 4; other actions pass to
 * next.
 */
package clov;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.cleaner.image.ImageCleanerActivity;

/** Apply the cleanup - card action for processing types. */
public class ImageCleanHandler implements ActionHandler {

    @Override
    public void handle(Activity activity, BaseListItem target, int actionType, ActionHandler next) {
        if (actionType == 4) {
            EventTracker.logClick("HomePage", "Image Cleaner", null);
            ImageItem pos = (ImageItem) target;
            Intent it = new Intent(activity, ImageCleanerActivity.class);
            FileRecordManager.getInstance().setScanResult(pos.scanResult);
            activity.startActivityForResult(it, actionType);
            if (pos != null && pos.scanResult != null) {
                // The size is logged as text, so 5000 becomes "5000", and only when a scan result
                // exists.
                EventTracker.logCardClick("HomePage", "Image Cleaner", null, "" + pos.scanResult.size);
            }
        } else {
            next.handle(activity, target, actionType, next);
        }
    }
}
