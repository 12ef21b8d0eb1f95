package com.zenlenix.utils;

import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.View;

import clov.AnimatorUtils;

/** Animator shorthands. */
public final class AnimUtils {

    private AnimUtils() {
    }

    public static ObjectAnimator ofFloat(View target, Property<View, Float> property, float... values) {
        return AnimatorUtils.ofFloat(target, property, values);
    }
}
