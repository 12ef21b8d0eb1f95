/*
 * Handles action 5 by logging the click, storing the APK card's scan result in the shared
 * FileRecordManager and opening the app manager for a result; other actions pass to next.
 */
package clov;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.cleaner.appmanager.AppManagerActivity;

/** Apk file manager card action handler. */
public class ApkManagerHandler implements ActionHandler {

    @Override
    public void handle(Activity activity, BaseListItem target, int actionType, ActionHandler next) {
        if (actionType == 5) {
            EventTracker.logClick("HomePage", "APK Files", null);
            ApkFileItem pos = (ApkFileItem) target;
            Intent it = new Intent(activity, AppManagerActivity.class);
            it.putExtra("key_intent_from_code", 102);
            FileRecordManager.getInstance().setScanResult(pos.scanResult);
            // The request code is the item's type, which is 5 for an ApkFileItem, so the result
            // comes back under the same code as the action.
            activity.startActivityForResult(it, target.getType());
            if (pos != null && pos.scanResult != null) {
                EventTracker.logCardClick("HomePage", "APK Files", null, "" + pos.scanResult.size);
            }
        } else {
            next.handle(activity, target, actionType, next);
        }

    }
}
