/*
 * Handles action 2 by opening the app manager and logging the uninstall click. With permission
 * granted and an UninstallItem target it logs "1" plus the timestamp and app count; without
 * permission it logs "0" and nulls. Other actions pass to next.
 */
package clov;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.cleaner.appmanager.AppManagerActivity;

/** Uninstall card action handler. */
public class UninstallHandler implements ActionHandler {
    @Override
    public void handle(Activity activity, BaseListItem target, int actionType, ActionHandler next) {
        if (actionType == 2) {
            activity.startActivity(new Intent(activity, AppManagerActivity.class));
            if (PermissionHelper.isGranted(activity)) {
                if (target instanceof UninstallItem) {
                    // For example, timestamp 0 and count 3 log "0", "1" and "3".
                    EventTracker.logClick("HomePage", "Uninstall", null, "" + ((UninstallItem) target).timestamp, "1", ((UninstallItem) target).count + "");
                }
            } else {
                EventTracker.logClick("HomePage", "Uninstall", null, null, "0", null);
            }
        } else {
            next.handle(activity, target, actionType, next);
        }

    }
}
