package com.zenlenix.ui.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A percentage that counts up by itself: startGrowth climbs towards 99% while work runs,
 * stopGrowth runs it on to 100%.
 */
public class AutoGrowthTextView extends AppCompatTextView {

    private ValueAnimator animator;
    private int percent;

    public AutoGrowthTextView(Context context) {
        this(context, null);
    }

    public AutoGrowthTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startGrowth() {
        percent = 0;
        growTo(99, 5000);
    }

    public void stopGrowth() {
        growTo(100, 300);
    }

    private void growTo(int target, long duration) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(percent, target);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                percent = (Integer) animation.getAnimatedValue();
                setText(percent + "%");
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
