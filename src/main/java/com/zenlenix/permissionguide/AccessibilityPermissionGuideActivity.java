/*
 * Shows a guide over the screen in which a hand slides up, presses with a tilt-and-shrink, and
 * flashes a highlighted image, in a loop that runs until the user taps anywhere. onCreate wires
 * the views, reads the auto-finish extra, then starts the loop after 500 ms. The loop restarts
 * itself from its own end listener with a 300 ms gap. With "extra_auto_finish" set, the activity
 * finishes itself after the third completed pass. onDestroy resets the counters and cancels
 * running animators after stripping the listeners that chain them, so the loop cannot restart.
 */
package com.zenlenix.permissionguide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import clov.AnimatorUtils;
import clov.DensityUtils;
import com.renbetor.studio.cleaner.R;
import com.zenlenix.ui.activity.BaseActivity;

public class AccessibilityPermissionGuideActivity extends BaseActivity implements View.OnClickListener {
    private ImageView pointingHand;
    private View clickedImage;
    private ObjectAnimator translateAnimator;
    private ValueAnimator alphaAnimator;
    private AnimatorSet handAnimator;
    private AnimatorSet pulseSequence;
    private boolean animationStarted;
    private boolean autoFinish;
    /**
     * Counts completed passes of the pulse sequence and is only consulted when autoFinish is true.
     */
    private int autoFinishCount;
    /**
     * Static, so it is shared by all instances; here it is only cleared in onDestroy.
     */
    private static Handler handler = new Handler();

    @Override
    protected boolean showTitleBar() {
        return false;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews needs the inflated layout, and startAnimation dereferences pointingHand and
        // clickedImage, so these steps must run in this order.
        setContentView(R.layout.activity_accessibility_guide);

        initViews();
        readExtras();
        setStatusBarColor(getResources().getColor(R.color.black_alpha_70));

        startAnimation(500);
    }

    private void readExtras() {
        Intent intent = getIntent();
        if(intent == null) {
            return;
        }

        // Defaults to false, so without the extra the loop runs until the user taps.
        autoFinish = intent.getBooleanExtra("extra_auto_finish", false);
    }

    private void initViews() {
        pointingHand = findViewById(R.id.accessibility_guide_pointing_hand);
        clickedImage = findViewById(R.id.accessibility_guide_dialog_img_clicked);

        findViewById(R.id.accessibility_guide_btn).setOnClickListener(this);
        // The button and the root share one listener, so a tap anywhere on the layout closes the
        // guide.
        findViewById(R.id.accessibility_guide_root).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.accessibility_guide_btn
                || v.getId() == R.id.accessibility_guide_root) {
            finish();
        }
    }

    private void startAnimation(long delay) {
        // Keeps a second call from building a second set of animators over the first; resetState
        // clears the flag.
        if(animationStarted) {
            return;
        }
        animationStarted = true;

        // Converting 40 dp to pixels makes the hand rise by the same physical distance at any
        // screen density.
        float translateYDelta = DensityUtils.dp2px(getApplicationContext(), 40f);
        handAnimator = new AnimatorSet();
        // Each property goes out and back (0→30→0, 1→0.9→1) within 600 ms, so every press ends in
        // the hand's resting pose.
        handAnimator.playTogether(
                AnimatorUtils.ofFloat(pointingHand, View.ROTATION_X, 0, 30, 0),
                AnimatorUtils.ofFloat(pointingHand, View.SCALE_X, 1, 0.9f, 1),
                AnimatorUtils.ofFloat(pointingHand, View.SCALE_Y, 1, 0.9f, 1)
        );

        handAnimator.setDuration(600);
        translateAnimator = AnimatorUtils.ofFloat(pointingHand, View.TRANSLATION_Y, 0, -translateYDelta);
        translateAnimator.setDuration(600);
        // The press starts from the slide's end instead of being part of pulseSequence, so it
        // overlaps the following flash rather than delaying it.
        translateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                handAnimator.start();
            }
        });

        // clickedImage fades from 0 to 0.5 over 450 ms, then one REVERSE repeat returns it to 0,
        // for 900 ms in total.
        alphaAnimator = ValueAnimator.ofFloat(0, 0.5f);
        alphaAnimator.setDuration(450);
        alphaAnimator.setRepeatCount(1);
        alphaAnimator.setRepeatMode(ValueAnimator.REVERSE);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                clickedImage.setAlpha(alpha);
            }
        });

        pulseSequence = new AnimatorSet();
        pulseSequence.playSequentially(translateAnimator, alphaAnimator);
        // The first pass waits the delay passed in from onCreate (500 ms); later passes use the
        // 300 ms set in the end listener, so one later pass takes 300 + 600 + 900 ms.
        pulseSequence.setStartDelay(delay);
        pulseSequence.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Example with autoFinish: the ends of passes 1 and 2 raise the count to 1 and 2
                // and restart the sequence; the third end reaches 3 and finishes without
                // restarting.
                if(autoFinish) {
                    autoFinishCount++;
                    if(autoFinishCount >= 3) {
                        finish();
                        return;
                    }
                }
                pulseSequence.setStartDelay(300);
                pulseSequence.start();
            }
        });
        pulseSequence.start();
    }

    private void cancelAnimations() {
        // These fields are null only if startAnimation never ran.
        if (translateAnimator == null || alphaAnimator == null || pulseSequence == null) {
            return;
        }

        // Listeners go first because cancel also delivers onAnimationEnd, which would otherwise
        // restart pulseSequence or start handAnimator.
        translateAnimator.removeAllListeners();
        alphaAnimator.removeAllListeners();
        pulseSequence.removeAllListeners();

        if (translateAnimator.isRunning()) {
            translateAnimator.cancel();
        }

        if (handAnimator.isRunning()) {
            handAnimator.cancel();
        }
        if (alphaAnimator.isRunning()) {
            alphaAnimator.cancel();
        }
        if (pulseSequence.isRunning()) {
            pulseSequence.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        resetState();

        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void resetState() {
        autoFinishCount = 0;
        animationStarted = false;

        cancelAnimations();
    }
}
