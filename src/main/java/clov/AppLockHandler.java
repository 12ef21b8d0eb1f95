/*
 * Handles action 40 by logging the app lock click and opening the app lock password screen through
 * its static start method; every other action goes on to next.
 */
package clov;

import android.app.Activity;

import com.syvidor.applock.activity.AppLockPasswordActivity;

/** App lock card action handler. */
public class AppLockHandler implements ActionHandler {
    @Override
    public void handle(Activity activity, BaseListItem target, int actionType, ActionHandler next) {
        if (actionType == 40) {
            EventTracker.logClick("HomePage", "Applock", null);
            AppLockPasswordActivity.start(activity);
        } else {
            next.handle(activity, target, actionType, next);
        }
    }
}
