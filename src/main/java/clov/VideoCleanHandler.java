/*
 * Handles action 3 by storing the video card's scan result in the shared FileRecordManager,
 * opening the video cleaner with from_source 1 for a result under code 3 and logging the card
 * click; other actions pass to next.
 */
package clov;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.cleaner.videoclean.VideoCleanerActivity;

/** Apply the cleanup - card action for processing types. */
public class VideoCleanHandler implements ActionHandler {

    @Override
    public void handle(Activity activity, BaseListItem target, int actionType, ActionHandler next) {
        if (actionType == 3) {
            // A target that isn't a VideoItem fails this cast.
            VideoItem pos = (VideoItem) target;
            Intent it = new Intent(activity, VideoCleanerActivity.class);
            it.putExtra("from_source", 1);
            FileRecordManager.getInstance().setScanResult(pos.scanResult);
            activity.startActivityForResult(it, actionType);
            if (pos != null && pos.scanResult != null) {
                EventTracker.logCardClick("HomePage", "Videos Clean", null, "" + pos.scanResult.size);
            }
        } else {
            next.handle(activity, target, actionType, next);
        }
    }
}
