package com.zenlenix.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text button that sends a light ripple across itself every few seconds once startRipple was
 * called; setDelayTime sets the pause between two ripples.
 */
public class RippledTextView extends AppCompatTextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long delayTime = 1000;
    private ValueAnimator animator;
    private float fraction = -1;

    public RippledTextView(Context context) {
        this(context, null);
    }

    public RippledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    public void startRipple() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(900);
        animator.setStartDelay(delayTime);
        animator.setRepeatCount(0);
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                if (!canceled) {
                    animation.setStartDelay(0);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!canceled) {
                                animation.start();
                            }
                        }
                    }, delayTime);
                }
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (fraction > 0 && fraction < 1) {
            paint.setAlpha((int) (90 * (1 - fraction)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f * fraction, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }
}
