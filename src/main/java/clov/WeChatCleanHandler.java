/*
 * Handles action 1 by storing the WeChat card's scan result in the shared FileRecordManager and
 * opening the app clean screen for a result under code 1. When a result exists it also logs a card
 * click and a WeChat clean event. Other actions pass to next.
 */
package clov;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.appclean.AppCleanActivity;

/** WeChat card action for processing types. */
public class WeChatCleanHandler implements ActionHandler {
    @Override
    public void handle(Activity activity, BaseListItem target, int actionType, ActionHandler next) {
        if (actionType == 1) {
            WeChatItem pos = (WeChatItem) target;
            Intent it = new Intent(activity, AppCleanActivity.class);
            FileRecordManager.getInstance().setScanResult(pos.scanResult);
            activity.startActivityForResult(it, actionType);
            if (pos != null && pos.scanResult != null) {
                EventTracker.logCardClick("HomePage", "WeChat Cleaner", null, "" + pos.scanResult.size);
                EventTracker.logEvent("weChatClean", null, "weChatCleanFoot", "weChatad");
            }

        } else {
            next.handle(activity, target, actionType, next);
        }

    }
}
