package com.zenlenix.glidemodel;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

/** Whether an image may still be loaded for a context: not for a finishing or destroyed activity. */
public final class ContextChecker {

    private ContextChecker() {
    }

    public static boolean isValid(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                break;
            }
            context = base;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !(Build.VERSION.SDK_INT >= 17 && activity.isDestroyed());
        }
        return context != null;
    }
}
