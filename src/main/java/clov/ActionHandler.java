package clov;

import android.app.Activity;

/** Action processor interface. */
public interface ActionHandler {
    /**
     * @param actionType Action type.
     */
    void handle(Activity activity, BaseListItem target, int actionType, ActionHandler next);
}
