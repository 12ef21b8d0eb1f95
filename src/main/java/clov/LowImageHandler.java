/*
 * Handles action 36 by storing the low image card's scan result in the shared FileRecordManager,
 * opening the low image screen for a result under code 36 and logging a Memes Cleaner card click;
 * other actions pass to next.
 */
package clov;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.cleaner.lowimageclean.LowImageActivity;

/** Low image card action handler. */
public class LowImageHandler implements ActionHandler {

    @Override
    public void handle(Activity activity, BaseListItem target, int actionType, ActionHandler next) {
        if (actionType == 36) {
            LowImageItem pos = (LowImageItem) target;
            Intent it = new Intent(activity, LowImageActivity.class);
            FileRecordManager.getInstance().setScanResult(pos.scanResult);
            activity.startActivityForResult(it, actionType);
            if (pos != null && pos.scanResult != null) {
                EventTracker.logCardClick("HomePage", "Memes Cleaner", null, "" + pos.scanResult.size);
            }
        } else {
            next.handle(activity, target, actionType, next);
        }

    }
}
