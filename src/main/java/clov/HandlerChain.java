/*
 * Runs the added handlers in order as a chain. Each handle call runs the handler at the cursor and
 * passes the chain itself as next, so a handler that forwards reaches the following handler, and
 * past the last one the action is dropped. Call reset before each dispatch.
 */
package clov;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Action handler collection. */
public class HandlerChain implements ActionHandler {
    private List<ActionHandler> handlers = new ArrayList<>();
    private int index;

    public HandlerChain addHandler(ActionHandler handler) {
        handlers.add(handler);
        return this;
    }

    public void reset() {
        index = 0;
    }

    @Override
    public void handle(Activity activity, BaseListItem target, int actionType, ActionHandler next) {
        if (index == handlers.size()) {
            return;
        }
        ActionHandler handler = handlers.get(index);
        index++;
        handler.handle(activity, target, actionType, this);
    }
}
