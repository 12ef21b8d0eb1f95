/*
 * Abstract hook that handles a named action with a Bundle payload, given a Context.
 */
package org.n.account.core.contract;

import android.content.Context;
import android.os.Bundle;

public abstract class ActionHandler {

    public abstract void handle(Context context, String action, Bundle payload);

}
