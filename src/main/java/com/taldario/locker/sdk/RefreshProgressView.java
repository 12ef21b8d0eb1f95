/*
 * Pull-to-refresh indicator: a FrameLayout that holds one SunView, scales with the pull progress
 * and spins while a refresh runs. A MaterialRefreshLayout drives it through reset, onPullProgress,
 * begin and stop. None of these methods reads the layout argument. The line, color and radius
 * setters pass straight through to the SunView.
 */
package com.taldario.locker.sdk;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

public class RefreshProgressView extends FrameLayout {

    public static final String TAG = RefreshProgressView.class.getSimpleName();

    public ObjectAnimator rotateAnimator;

    public SunView sunView;

    public RefreshProgressView(Context context) {
        this(context, null);
    }

    public RefreshProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addSunView();
    }

    /**
     * Returns the smaller argument, raised to at least 0 and capped by the larger one. With 1 as
     * one bound, progress 0.4 stays 0.4, 1.5 becomes 1 and -0.2 becomes 0.
     */
    private float clampBetween(float left, float right) {
        final float a = Math.min(left, right);
        final float b = Math.max(left, right);
        return Math.min(Math.max(a, 0), b);
    }

    private void addSunView() {
        final Context context = getContext();
        sunView = new SunView(context);
        addView(sunView);
    }

    public void startRotate(View v) {
        // The animator is built once and bound to the first view passed in. Later calls with a
        // different view still rotate that first view.
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(v, View.ROTATION, 0, 360);
            // One full turn every 2 seconds at constant speed, restarting from 0 with no end until
            // stop cancels it.
            rotateAnimator.setDuration(2000);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        // Skipping start while the animator runs keeps repeated begin calls from snapping the spin
        // back to 0 degrees.
        if (!rotateAnimator.isRunning())
            rotateAnimator.start();
    }

    public void stop(MaterialRefreshLayout contentView) {
        // Cancel leaves the sun at whatever angle it reached. The animator is kept for the next
        // startRotate.
        if (rotateAnimator != null)
            rotateAnimator.cancel();
    }

    public void onPullProgress(MaterialRefreshLayout contentView, float progress) {
        progress = clampBetween(1, progress);
        ViewCompat.setScaleX(this, progress);
        ViewCompat.setScaleY(this, progress);
    }

    public void reset(MaterialRefreshLayout contentView) {
        // Shrinks the indicator to near nothing until the next pull scales it back up through
        // onPullProgress.
        ViewCompat.setScaleX(this, 0.001f);
        ViewCompat.setScaleY(this, 0.001f);
    }

    public void begin(MaterialRefreshLayout contentView) {
        startRotate(sunView);
    }

    public void setLineLength(int lineLength) {
        sunView.setLineLength(lineLength);
    }

    public void setLineNum(int lineNum) {
        sunView.setLineNum(lineNum);
    }

    public void setLineWidth(int lineWidth) {
        sunView.setLineWidth(lineWidth);
    }

    public void setSunColor(int sunColor) {
        sunView.setSunColor(sunColor);
    }

    public void setSunRadius(int sunRadius) {
        sunView.setSunRadius(sunRadius);
    }
}
