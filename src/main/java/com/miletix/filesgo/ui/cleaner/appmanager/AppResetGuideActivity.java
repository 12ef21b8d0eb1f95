/*
 * Shows a full-screen guide for clearing an app's data, with a pointing hand acting out the steps
 * in a loop. launchDelayed() posts a start carrying the package name and a size string. onCreate
 * reads them, loads the app's label, writes the size into the content text and starts the guide.
 * Depending on ROM and density checks, it loops either a single tap over step two or a full cycle
 * that slides the hand up, flashes the clicked image, fades step two in and out, and taps. A tap
 * on the button or the root view finishes the activity, and onDestroy removes listeners and
 * cancels the animators.
 */
package com.miletix.filesgo.ui.cleaner.appmanager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import clov.AppLabelLoader;
import clov.DensityUtils;
import clov.RomUtils;

import com.zenlenix.ui.activity.BaseActivity;
import com.renbetor.studio.cleaner.R;

import java.util.Locale;

/**
 * app清除数据引导页
 */
public class AppResetGuideActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Uses a fixed 600 ms delay.
     */
    public static void launch(Context context, String packageName, String packageSize) {
        launchDelayed(context, packageName, 600, packageSize);
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must be called on a
     * thread that has one. The null check runs when the post fires, not when it is made.
     */
    public static void launchDelayed(final Context context, final String packageName, long delayed, String packageSize) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }

                Intent intent = new Intent(context, AppResetGuideActivity.class);
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.putExtra(EXTRA_PACKAGE_NAME, packageName);
                intent.putExtra(EXTRA_PACKAGE_SIZE, packageSize);
                context.startActivity(intent);
            }
        }, delayed);
    }

    /**
     * Extra keys shared by launchDelayed() and readExtras().
     */
    private static final String EXTRA_PACKAGE_NAME = "extra_package_name";
    private static final String EXTRA_PACKAGE_SIZE = "extra_package_size";

    private String packageName;
    private String packageSize;

    private ImageView pointingHand;
    private View clickedImage;

    private AnimatorSet stepsAnimator;
    private ObjectAnimator handSlideAnimator;
    private AnimatorSet handTapAnimator;
    private ValueAnimator clickedPulse;
    private ValueAnimator stepTwoFadeIn;
    private ObjectAnimator handRiseAnimator;
    private ValueAnimator stepTwoFadeOut;

    private View stepOne;
    private View stepTwo;
    private TextView contentView;

    private TextView descView;

    private TextView titleView;

    /**
     * Set by playAnimation() so the guide is built and started only once; cleared in
     * resetAndCancel().
     */
    private boolean isAnimating;

    private Context appContext;

    private AppLabelLoader iconLoader = new AppLabelLoader();

    private TextView itemTitle;

    private ImageView itemIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appreset_guide);
        setStatusBarColor(getResources().getColor(R.color.black_alpha_70));

        initViews();
    }

    /**
     * Either field stays null when the intent lacks that extra.
     */
    private void readExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        packageName = intent.getStringExtra(EXTRA_PACKAGE_NAME);
        packageSize = intent.getStringExtra(EXTRA_PACKAGE_SIZE);
    }

    private void initViews() {
        // Must run first, because the label load and the storage text below read packageName and
        // packageSize.
        readExtras();
        appContext = getApplicationContext();

        pointingHand = findViewById(R.id.accessibility_guide_pointing_hand);
        clickedImage = findViewById(R.id.accessibility_guide_dialog_img_clicked);
        findViewById(R.id.accessibility_guide_button).setOnClickListener(this);
        findViewById(R.id.accessibility_guide_root).setOnClickListener(this);
        titleView = findViewById(R.id.tv_title);
        descView = findViewById(R.id.tv_desc);

        itemIcon = findViewById(R.id.iv_item_icon);

        itemTitle = findViewById(R.id.tv_item_title);

        stepOne = findViewById(R.id.accessibility_guide_dialog_step_one);
        stepTwo = findViewById(R.id.accessibility_guide_dialog_step_two);
        contentView = findViewById(R.id.accessibility_guide_dialog_content);

        // The label is loaded only for a non-empty package name.
        if (!(packageName == null || TextUtils.isEmpty(packageName) || itemTitle == null || iconLoader == null)) {
            iconLoader.loadLabel(itemTitle, packageName);
        }

        // Locale.US keeps the formatting independent of the device locale.
        contentView.setText(String.format(Locale.US, getString(R.string.string_app_reset_guide_storage_des), packageSize));

        // Runs last because the animators target the views found above.
        playGuide();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accessibility_guide_button:
            case R.id.accessibility_guide_root:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Three vendor ROM checks force the short auto-click loop; elsewhere, the full guide runs only
     * when supportsFullGuide(true) returns true. Every path uses a 500 ms start delay.
     */
    private void playGuide() {

        if (RomUtils.isFirstVendorRom() || RomUtils.isSecondVendorRom() || RomUtils.isThirdVendorRom()) {
            playAnimation(500, true);
            return;
        }

        if (DensityUtils.supportsFullGuide(true)) {
            playAnimation(500, false);
        } else {
            playAnimation(500, true);
        }
    }

    private void playAnimation(long startDelay, boolean autoClick) {

        // Guards against building and starting a second loop.
        if (isAnimating) {
            return;
        }
        isAnimating = true;

        // A 600 ms press: the hand tilts 30 degrees around its x axis and shrinks to 90% before
        // returning.
        handTapAnimator = new AnimatorSet();
        handTapAnimator.playTogether(
                ObjectAnimator.ofFloat(pointingHand, View.ROTATION_X, 0.f, 30.f, 0.f),
                ObjectAnimator.ofFloat(pointingHand, View.SCALE_X, 1.f, 0.9f, 1.f),
                ObjectAnimator.ofFloat(pointingHand, View.SCALE_Y, 1.f, 0.9f, 1.f));
        int animTime = 600;
        handTapAnimator.setDuration(animTime);

        stepsAnimator = new AnimatorSet();
        // Auto-click mode shows step two at full alpha, swaps the title, hides the description and
        // then loops only the tap.
        if (autoClick) {
            if (titleView != null) {
                titleView.setText(getResources().getString(R.string.string_clear_data_action));
            }
            if (descView != null) {
                descView.setVisibility(View.GONE);
            }
            stepTwo.setAlpha(1);
            stepsAnimator.playSequentially(handTapAnimator);
        } else {
            stepTwo.setAlpha(0);
            // Must run before playSequentially, which would otherwise receive null animators.
            buildAnimators();
            // One full cycle is slide up 600 ms, pulse 900 ms (450 forward plus 450 reversed),
            // rise 600, tap 600 and fade out 450, about 3150 ms in all. The slide's end listener
            // also starts handTapAnimator, so a tap plays as the hand reaches the target.
            stepsAnimator.playSequentially(
                    handSlideAnimator,
                    clickedPulse,
                    handRiseAnimator,
                    handTapAnimator,
                    stepTwoFadeOut
            );
        }
        stepsAnimator.setStartDelay(startDelay);
        // Loop the guide: restart after a short pause
        stepsAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // From the second run on, the set waits 300 ms instead of the initial startDelay,
                // since setStartDelay changes the set itself.
                stepsAnimator.setStartDelay(300);
                stepsAnimator.start();
            }
        });

        stepsAnimator.start();
    }

    private void buildAnimators() {

        // 78dp in pixels: how far the hand slides up to the target and back.
        float yAdjust = DensityUtils.dp2px(getApplicationContext(), 78);
        handSlideAnimator = ObjectAnimator.ofFloat(pointingHand, View.TRANSLATION_Y, 0, -yAdjust);
        handSlideAnimator.setDuration(600);
        handSlideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                handTapAnimator.start();
            }
        });

        // The clicked image's alpha rises from 0 to 0.5 and falls back over two 450 ms passes.
        clickedPulse = ValueAnimator.ofFloat(0, 0.5f);
        clickedPulse.setDuration(450);
        clickedPulse.setRepeatCount(1);
        clickedPulse.setRepeatMode(ValueAnimator.REVERSE);
        clickedPulse.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                clickedImage.setAlpha(value);
                // The fade-in starts once per pulse, while step two is not yet fully shown.
                if (!stepTwoFadeIn.isRunning() && stepTwo.getAlpha() < 1) {
                    stepTwoFadeIn.start();
                }
            }
        });

        // Not part of the sequence; it is started from the pulse listener, which reads this field
        // only when it runs, after it has been assigned here.
        stepTwoFadeIn = ValueAnimator.ofFloat(0, 1);
        stepTwoFadeIn.setDuration(450);
        stepTwoFadeIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                stepTwo.setAlpha(value);
            }
        });

        // Ends each cycle at alpha 0, so the next pulse fades step two in again.
        stepTwoFadeOut = ValueAnimator.ofFloat(1, 0);
        stepTwoFadeOut.setDuration(450);
        stepTwoFadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                stepTwo.setAlpha(value);
            }
        });

        // Returns the hand from -yAdjust to its resting translation.
        handRiseAnimator = ObjectAnimator.ofFloat(pointingHand, View.TRANSLATION_Y, -yAdjust, 0);
        handRiseAnimator.setDuration(600);
        handRiseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

            }
        });
    }

    private void cancelAnimators() {
        if (handSlideAnimator == null || clickedPulse == null || stepsAnimator == null) {
            // Auto-click mode builds only the steps set; stop its restart loop
            if (stepsAnimator != null) {
                stepsAnimator.removeAllListeners();
                stepsAnimator.cancel();
            }
            return;
        }

        // Listeners come off before cancel(); cancelling the set still calls onAnimationEnd, which
        // would otherwise start the loop again.
        handSlideAnimator.removeAllListeners();
        clickedPulse.removeAllListeners();
        stepsAnimator.removeAllListeners();
        handRiseAnimator.removeAllListeners();
        stepTwoFadeOut.removeAllUpdateListeners();
        stepTwoFadeIn.removeAllUpdateListeners();

        if (handSlideAnimator.isRunning()) {
            handSlideAnimator.cancel();
        }
        if (handTapAnimator.isRunning()) {
            handTapAnimator.cancel();
        }
        if (clickedPulse.isRunning()) {
            clickedPulse.cancel();
        }
        if (stepsAnimator.isRunning()) {
            stepsAnimator.cancel();
        }
        if (stepTwoFadeOut.isRunning()) {
            stepTwoFadeOut.cancel();
        }
        if (stepTwoFadeIn.isRunning()) {
            stepTwoFadeIn.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        resetAndCancel();
    }

    /**
     * Clears the guard and stops every animator, so no loop outlives the activity.
     */
    private void resetAndCancel() {
        isAnimating = false;
        cancelAnimators();
    }
}
