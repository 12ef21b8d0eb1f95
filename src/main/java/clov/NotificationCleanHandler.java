/*
 * Handles action 34 by logging the click, calling ConnectivityHelper.launch, saving the
 * first_enter_nc_func flag as true and posting a PlaceholderThree event on the default EventBus
 * for its subscribers; other actions pass to next.
 */
package clov;

import android.app.Activity;

import org.greenrobot.eventbus.EventBus;

/**
 * Notification cleaner card action handler.
 */
public class NotificationCleanHandler implements ActionHandler {

    @Override
    public void handle(Activity activity, BaseListItem target, int actionType, ActionHandler next) {
        if (actionType == 34) {
            EventTracker.logClick("HomePage", "Notification Cleaner", null);
            ConnectivityHelper.launch(activity);
            PrefsHelper2.putBoolean(activity,
                    "first_enter_nc_func", true);
            EventBus.getDefault().post(new PlaceholderThree());
        } else {
            next.handle(activity, target, actionType, next);
        }
    }
}
