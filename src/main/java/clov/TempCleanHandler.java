package clov;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.appclean.AppCleanActivity;

/** WhatsApp card action: opens the app cleaner with the card's scan result. */
public class TempCleanHandler implements ActionHandler {

    @Override
    public void handle(Activity activity, BaseListItem target, int actionType, ActionHandler next) {
        if (actionType == 33) {
            WhatsAppItem pos = (WhatsAppItem) target;
            Intent it = new Intent(activity, AppCleanActivity.class);
            FileRecordManager.getInstance().setScanResult(pos.scanResult);
            activity.startActivityForResult(it, actionType);
            if (pos.scanResult != null) {
                EventTracker.logCardClick("HomePage", "WhatsApp Cleaner", null, "" + pos.scanResult.size);
            }
        } else {
            next.handle(activity, target, actionType, next);
        }
    }
}
