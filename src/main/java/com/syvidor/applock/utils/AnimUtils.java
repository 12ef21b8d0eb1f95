package com.syvidor.applock.utils;

import android.animation.ObjectAnimator;
import android.view.View;

public class AnimUtils {
    /** Shakes the view sideways, as after a wrong entry. */
    public static void animateError(View view) {
        ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, 20f, -20f, 12f, -12f, 5f, -5f, 0f)
                .setDuration(500).start();
    }
}
