/*
 * Handles action 37 by putting the card's scan result into the shared FileRecordManager, opening
 * the app clean screen with request code 37 and logging a card click; other actions pass to next.
 */
package clov;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.appclean.AppCleanActivity;

/** facebook card action for processing types. */
public class AppCleanHandler implements ActionHandler {

    @Override
    public void handle(Activity activity, BaseListItem target, int actionType, ActionHandler next) {
        if (actionType == 37) {
            AppCleanItem pos = (AppCleanItem) target;
            Intent it = new Intent(activity, AppCleanActivity.class);
            FileRecordManager.getInstance().setScanResult(pos.scanResult);
            activity.startActivityForResult(it, actionType);
            if (pos != null && pos.scanResult != null) {
                // The size is sent as its decimal string, so 2048 becomes "2048".
                EventTracker.logCardClick("HomePage", "Facebook Cleaner", null, "" + pos.scanResult.size);
            }
        } else {
            next.handle(activity, target, actionType, next);
        }

    }
}
