package com.zenlenix.ui.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of a scan: an icon, a label and a state image that spins while the row is scanned.
 * endScan lets the current turn finish and then shows the result image; getRemainingTime tells
 * how long that still takes.
 */
public class RubbishRotationView extends LinearLayout {

    private static final long TURN = 800;

    private final ImageView iconView;
    private final TextView labelView;
    private final ImageView stateView;
    private ObjectAnimator animator;
    private int resultRes;
    private long turnStart;
    private boolean ending;

    public RubbishRotationView(Context context) {
        this(context, null);
    }

    public RubbishRotationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(size, size));
        labelView = new TextView(context);
        LayoutParams labelParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        labelParams.leftMargin = size / 2;
        addView(labelView, labelParams);
        stateView = new ImageView(context);
        addView(stateView, new LayoutParams(size, size));
    }

    /** resultRes shows once the scan ended, iconRes heads the row. */
    public void setItem(int resultRes, int iconRes, String label, int textColor) {
        this.resultRes = resultRes;
        iconView.setImageResource(iconRes);
        labelView.setText(label);
        labelView.setTextColor(textColor);
        if (animator == null) {
            stateView.setImageResource(resultRes);
        }
    }

    public void startScan() {
        release();
        ending = false;
        stateView.setImageResource(android.R.drawable.ic_popup_sync);
        animator = ObjectAnimator.ofFloat(stateView, "rotation", 0f, 360f);
        animator.setDuration(TURN);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {
                turnStart = System.currentTimeMillis();
                if (ending) {
                    release();
                    stateView.setImageResource(resultRes);
                }
            }
        });
        turnStart = System.currentTimeMillis();
        animator.start();
    }

    public void endScan() {
        ending = true;
    }

    /** Milliseconds until the spinning stops; 0 when it does not spin. */
    public long getRemainingTime() {
        if (animator == null) {
            return 0;
        }
        return Math.max(0, TURN - (System.currentTimeMillis() - turnStart));
    }

    public void release() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
            stateView.setRotation(0);
        }
    }
}
