/*
 * ContextProvider2 backed by an Activity, so isFinishing reflects that Activity's real state.
 */
package org.n.account.core.contract;

import android.app.Activity;
import android.content.Context;

public class ActivityContext implements ContextProvider2 {

    Activity activity;

    public ActivityContext(Context context) {
        // Casts straight away, so passing a Context that is not an Activity throws
        // ClassCastException here.
        this.activity = (Activity) context;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public boolean isFinishing() {
        return activity.isFinishing();
    }
}
