package com.zenlenix.utils;

import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.View;

/** Animator shorthands. */
public final class AnimUtils {

    private AnimUtils() {
    }

    public static ObjectAnimator ofFloat(View target, Property<View, Float> property, float... values) {
        return ObjectAnimator.ofFloat(target, property, values);
    }
}
