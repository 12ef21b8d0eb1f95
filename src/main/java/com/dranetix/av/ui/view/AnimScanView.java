/*
 * Draws the antivirus scan animation: a circle image rotates without end at one turn per second,
 * while a second image pulses alpha 0→1→0 every two seconds and cycles through three virus icons
 * on each repeat. showVirusCount replaces the pulse with the threat count and "threats detected"
 * text. startAnimation and stopAnimation start and cancel both animators; the rotation animator is
 * built once and reused.
 */
package com.dranetix.av.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import clov.AnimatorUtils;
import com.renbetor.studio.cleaner.R;

/**
 * @Desc 扫描View
 */

public class AnimScanView extends FrameLayout {
    private ImageView backgroundView;
    private ImageView circleView;
    private ImageView animView;
    private TextView descView;

    private TextView virusNumView;

    private int virusCount = 0;

    /**
     * Reset to 0 when the pulse starts and incremented on each repeat; the modulo below turns
     * repeats 1, 2, 3 into icons 2, 3, 1.
     */
    private int frameIndex = 0;

    private AnimatorSet scanAnimator;

    private ObjectAnimator alphaAnimator;

    private final int[] virusIcons = new int[]{
            R.drawable.ic_antivirus_scan_trans_virus_1,
            R.drawable.ic_antivirus_scan_trans_virus_2,
            R.drawable.ic_antivirus_scan_trans_virus_3
    };

    public AnimScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.layout_antivirus_scan_view, this);
        backgroundView = findViewById(R.id.iv_background);
        circleView = findViewById(R.id.iv_circle_view);
        animView = findViewById(R.id.iv_anim_view);
        descView = findViewById(R.id.tv_scan_desc);
        virusNumView = findViewById(R.id.tv_scan_virus_num);
    }

    public void setBackgroundImage(int resId, int bodyResId, int armResId) {
        backgroundView.setImageResource(resId);
    }

    /**
     * A count of zero or less is ignored, so the scanning visuals stay as they are.
     */
    public void showVirusCount(int virusCount) {
        if (virusCount <= 0) {
            return;
        }
        this.virusCount = virusCount;
        animView.setVisibility(GONE);
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
        virusNumView.setVisibility(VISIBLE);
        virusNumView.setText("" + virusCount);
        descView.setText(R.string.card_title_threats_detected);
    }

    /**
     * The rotation set is created only on the first call. The alpha animator is cancelled and
     * rebuilt on every call, so only one pulse runs and listeners do not pile up on a single
     * animator.
     */
    public void startAnimation() {
        if (scanAnimator == null) {
            scanAnimator = new AnimatorSet();
            ObjectAnimator ob_circle_rotate = AnimatorUtils.ofFloat(circleView, "rotation", 0.0F, 360.0F);
            ob_circle_rotate.setRepeatCount(ValueAnimator.INFINITE);
            ob_circle_rotate.setInterpolator(new LinearInterpolator());
            // The set's duration applies to the rotation, giving one full turn per second.
            scanAnimator.setDuration(1000);
            scanAnimator.playTogether(ob_circle_rotate);
        }
        scanAnimator.start();
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
        alphaAnimator = AnimatorUtils.ofFloat(animView, "alpha", 0.0F, 1.0F, 0.0F);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.setDuration(2000);
        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                frameIndex = 0;
                animView.setImageResource(R.drawable.ic_antivirus_scan_trans_virus_1);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                int icNum = virusIcons.length;
                frameIndex++;
                // With three icons, the index wraps as 1, 2, 0, 1, and so on.
                animView.setImageResource(virusIcons[frameIndex % icNum]);
            }
        });
        alphaAnimator.start();
        // Shows the first icon at once, without waiting for the start callback.
        animView.setImageResource(R.drawable.ic_antivirus_scan_trans_virus_1);
    }

    public ImageView getCircleView() {
        return circleView;
    }

    public void stopAnimation() {
        if (scanAnimator != null) {
            scanAnimator.cancel();
        }
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
    }
}
