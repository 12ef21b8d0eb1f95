package com.zenlenix.glidemodel;

import android.content.Context;

import clov.ActivityHelper;

/** Whether an image may still be loaded for a context: not for a finishing or destroyed activity. */
public final class ContextChecker {

    private ContextChecker() {
    }

    public static boolean isValid(Context context) {
        return ActivityHelper.isActivityAlive(context);
    }
}
