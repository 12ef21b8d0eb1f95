/*
 * Handles actions 30 and 31 by logging the junk files click and opening the junk scan screen with
 * the home page as its source. Unlike the cleaner handlers, it starts no result request and passes
 * no scan result.
 */
package clov;

import android.app.Activity;
import android.content.Intent;

import com.rubbish.scanner.base.RubbishCleanScanActivity;

/** Apply the cleanup - card action for processing types. */
public class JunkCleanHandler implements ActionHandler {

    @Override
    public void handle(Activity activity, BaseListItem target, int actionType, ActionHandler next) {
        if (actionType == 30 || actionType == 31) {
            EventTracker.logClick("HomePage", "Junk Files", null);
            Intent intent = new Intent(activity, RubbishCleanScanActivity.class);
            intent.putExtra("key_statistic_constants_from_source", "HomePage");
            activity.startActivity(intent);
        } else {
            next.handle(activity, target, actionType, next);
        }

    }
}
