/*
 * Handles action 32 by opening the fast antivirus scan screen with the home page as its source.
 * For an AntivirusItem target it then logs a show event chosen from its risk level, and a click
 * event that carries the ad unit id. Any other action goes to next.
 */
package clov;

import android.app.Activity;
import android.content.Intent;

import com.ads.view.AdCache;
import com.dranetix.av.ui.activity.AntiVirusFastScanActivity;

/** Antivirus card action handler. */
public class AntivirusHandler implements ActionHandler {

    @Override
    public void handle(Activity activity, BaseListItem target, int actionType, ActionHandler next) {
        if (actionType == 32) {
            Intent intent = new Intent(activity, AntiVirusFastScanActivity.class);
            intent.putExtra("AD_FROM_SOURCE", "HomePage");
            activity.startActivity(intent);
            if (target instanceof AntivirusItem) {
                // Risk 6 logs the no-scan-for-days label, 3 or 4 logs "Risk", 1, 2 or 5 logs
                // "Safe", and 0 logs "never scan". Any other level, such as the starting -1, logs
                // no show event, but the click below still fires.
                switch (((AntivirusItem) target).riskLevel) {
                    case 6:
                        EventTracker.logShow("Antivirus", null, "HomePage", "x days no scan");
                        break;
                    case 3:
                    case 4:
                        EventTracker.logShow("Antivirus", null, "HomePage", "Risk");
                        break;
                    case 1:
                    case 2:
                    case 5:
                        EventTracker.logShow("Antivirus", null, "HomePage", "Safe");
                        break;
                    case 0:
                        EventTracker.logShow("Antivirus", null, "HomePage", "never scan");
                        break;
                    default:
                        break;
                }

                EventTracker.logClick("HomePage", "Antivirus", "Antivirus",
                        P_ID, AdCache.getAdUnitId(activity.getApplicationContext(), 305), "PV", "");
            }
        } else {
            next.handle(activity, target, actionType, next);
        }

    }

    private static final String P_ID = "3020003";
}
