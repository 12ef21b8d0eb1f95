/*
 * Handles action 27 by logging the memory boost click and opening the boost screen for a result
 * with request code 27. It reads nothing from the target, and other actions pass to next.
 */
package clov;

import android.app.Activity;
import android.content.Intent;

import com.miletix.filesgo.ui.boost.NotificationBoostActivity;

/**
 * Memory boost card click handler.
 */
public class MemoryBoostHandler implements ActionHandler {

	@Override
	public void handle(Activity activity, BaseListItem target, int actionType, ActionHandler next) {
		if (actionType == 27) {
			EventTracker.logClick("HomePage", "Memory Boost", null);
			Intent intent = new Intent(activity, NotificationBoostActivity.class);
			activity.startActivityForResult(intent, actionType);
		} else {
			next.handle(activity, target, actionType, next);
		}
	}

}
