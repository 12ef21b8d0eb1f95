package com.taldario.locker.sdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.View;

public class AnimUtils {

    /** Fades the view from one alpha to another; it is made visible first, or invisible after a fade-out. */
    public static void fade(View view, boolean show, long duration, float from, float to) {
        fade(view, show, duration, from, to, null);
    }

    public static void fade(final View view, final boolean show, long duration, float from, float to,
                            final Animator.AnimatorListener listener) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.setAlpha(from);
        if (show) {
            view.setVisibility(View.VISIBLE);
        }
        view.animate().alpha(to).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!show) {
                    view.setVisibility(View.INVISIBLE);
                }
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }
        }).start();
    }

    /** Shakes the view along the property by the given distance, as a "no". */
    public static void shake(View view, Property<View, Float> property, float distance) {
        ObjectAnimator.ofFloat(view, property, 0, distance, -distance, distance / 2, -distance / 2, 0)
                .setDuration(400).start();
    }
}
