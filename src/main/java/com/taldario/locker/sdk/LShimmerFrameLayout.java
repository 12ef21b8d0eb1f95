package com.taldario.locker.sdk;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Lets its content pulse between a base alpha and full, as a shimmer over the unlock hint.
 */
public class LShimmerFrameLayout extends FrameLayout {
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f, 0f);
    private float baseAlpha = 0.3f;

    public LShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setAlpha(baseAlpha + (1f - baseAlpha) * (float) animation.getAnimatedValue());
            }
        });
    }

    public void setDuration(int duration) {
        animator.setDuration(duration);
    }

    public void setBaseAlpha(float alpha) {
        baseAlpha = alpha;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }
}
