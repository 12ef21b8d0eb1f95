package com.miletix.filesgo.ui.boost.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

/**
 * Animations of the memory boost screen, and the callback it reports to.
 */
public class BoostViewHelper {

    public interface Callback {
        /** The boost animation and its result have been shown. */
        void onBoostFinished();

        /** The user left the boost screen. */
        void onExit();
    }

    /** Moves the view by (dx, dy) while it shrinks and fades out, then runs end. */
    static AnimatorSet flyIn(View view, float dx, float dy, long delay, final Runnable end) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, dx),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0, dy),
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 0.2f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 0.2f),
                ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f));
        set.setStartDelay(delay);
        set.setDuration(600);
        set.setInterpolator(new AccelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                end.run();
            }
        });
        set.start();
        return set;
    }

    /** Turns the view round and round until cancelled. */
    static ObjectAnimator spin(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ROTATION, 0f, 360f);
        animator.setDuration(1000);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
        return animator;
    }
}
