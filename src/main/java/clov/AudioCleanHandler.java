/*
 * Handles action 10 by storing the audio card's scan result in the shared FileRecordManager,
 * opening the audio cleaner with request code 10 and logging the card click with the result size;
 * other actions pass to next.
 */
package clov;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.cleaner.audioclean.AudioCleanerActivity;

/** Apply the cleanup - card action for processing types. */
public class AudioCleanHandler implements ActionHandler {

    @Override
    public void handle(Activity activity, BaseListItem target, int actionType, ActionHandler next) {
        if (actionType == 10) {
            // The cast needs an AudioItem target, and any other type throws ClassCastException.
            AudioItem pos = (AudioItem) target;
            Intent it = new Intent(activity, AudioCleanerActivity.class);
            it.putExtra("from_source", 2);
            FileRecordManager.getInstance().setScanResult(pos.scanResult);
            activity.startActivityForResult(it, actionType);
            if (pos != null && pos.scanResult != null) {
                EventTracker.logCardClick("HomePage", "Audios Clean", null, "" + pos.scanResult.size);
            }
        } else {
            next.handle(activity, target, actionType, next);
        }
    }
}
