/*
 * Animates the hint text on the lock screen: an unlock label and a charging label fade in and out
 * in turn. All timing runs through one main-looper Handler whose message codes form loops. Code 0
 * fades the unlock text in and queues 1, and 1 fades it out and queues 0. Codes 3 and 2 alternate
 * the charging cycle the same way. setCharging clears every pending message before it starts the
 * cycle for the new state. Tapping the shimmer area shakes the whole layout sideways.
 */
package com.taldario.locker.sdk;

import com.renbetor.studio.cleaner.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ShimmerUnlockController implements View.OnClickListener {

    public final Context context;
    public EnhancedTextView unlockText;
    public TextView chargingText;
    public RelativeLayout layout;
    /**
     * The handler is bound to the main looper, so the fades in handleMessage touch views on the UI
     * thread.
     */
    public final Handler handler = new AnimHandler();
    /**
     * Read both when scheduling and inside fade-end callbacks, so a change in the middle of an
     * animation changes which label appears next.
     */
    public boolean charging = false;

    public ShimmerUnlockController(Context context, RelativeLayout layout) {
        this.context = context;
        this.layout = layout;
        setupViews(layout);
    }

    private void setupViews(RelativeLayout layout) {
        LShimmerFrameLayout shimmerLayout = layout.findViewById(R.id.unlock_shimmer_layout);
        shimmerLayout.setDuration(3000);
        shimmerLayout.setOnClickListener(this);
        shimmerLayout.setBaseAlpha(0.5f);

        unlockText = layout.findViewById(R.id.ll_unlock_shimmer);
        chargingText = layout.findViewById(R.id.charging_shimmer);

        Typeface alphabet_iv = Typeface.createFromAsset(context.getAssets(), "Alphabet-IV.ttf");
        unlockText.setTypeface(alphabet_iv);
        final String d = context.getString(R.string.locker_descripition);
        // Longer labels get smaller text and tighter padding. Under 15 characters, the layout
        // defaults stay. From 15 to 29 characters, the text is 12dp with 13dp padding. At 30 or
        // more, the text is 10dp with 12dp padding.
        if (!TextUtils.isEmpty(d)) {
            unlockText.setText(d.toUpperCase());
            int len = d.toUpperCase().length();
            if (len >= 15) {
                unlockText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.dpToPx(context, 12f));
                int tb = DimenUtils.dpToPx(context, 13f);
                if (len >= 30) {
                    unlockText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.dpToPx(context, 10f));
                    tb = DimenUtils.dpToPx(context, 12f);
                }
                unlockText.setTopBottomPadding(tb, tb);
            }
        }
    }

    private void hideText() {
        // Dropping every pending message stops both fade loops before the labels change.
        handler.removeCallbacksAndMessages(null);
        // When charging, the unlock label is faded from alpha 0 to 1 with zero duration and the
        // charging label is hidden. Otherwise only the unlock label is hidden.
        if (charging) {
            AnimUtils.fade(unlockText, true, 0L, 0f, 1f);
            chargingText.setVisibility(View.INVISIBLE);
        } else {
            unlockText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * While charging, the display is reset and the charging cycle restarts after 2 s through
     * message 3. Otherwise a hidden unlock label returns after 3 s (message 0), and a visible one
     * fades out after 6 s (message 1).
     */
    private void scheduleNext() {
        if (charging) {
            hideText();
            handler.removeMessages(3);
            handler.sendEmptyMessageDelayed(3, 2_000);
        } else {
            if (unlockText != null && unlockText.getVisibility() != View.VISIBLE) {
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 3_000);
            } else {
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 6_000);
            }
        }
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
        // Every pending step of either loop is discarded before the loop for the new mode is
        // queued.
        handler.removeCallbacksAndMessages(null);
        if (charging) {
            if (unlockText != null && unlockText.getVisibility() != View.VISIBLE) {
                AnimUtils.fade(unlockText, true, 200L, 0f, 1f);
            }

            handler.removeMessages(3);
            handler.sendEmptyMessageDelayed(3, 2_000L);
        } else {
            if (unlockText != null && unlockText.getVisibility() != View.VISIBLE) {
                // When charging ends while the unlock label is hidden, the charging label fades
                // out first. Only then does the unlock label fade in, so the two labels do not
                // overlap.
                AnimUtils.fade(chargingText, false, 200L, 1f, 0f, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        AnimUtils.fade(unlockText, true, 200L, 0f, 1f);
                    }
                });
            }
            handler.removeMessages(1);
            // The normal loop resumes with a fade-out of the unlock label after 6.4 s.
            handler.sendEmptyMessageDelayed(1, 6_400L);
        }
    }

    public void refresh(boolean visible) {
        if (visible) {
            scheduleNext();
        } else {
            hideText();
        }
    }

    @Override
    public void onClick(View v) {
        // Shakes the whole layout along X by 8dp as a hint on tap.
        if (v.getId() == R.id.unlock_shimmer_layout) {
            AnimUtils.shake(layout, View.TRANSLATION_X,
                    DimenUtils.dpToPx(v.getContext(), 8f));
        }
    }

    public class AnimHandler extends Handler {

        public AnimHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Codes 0 and 1 reschedule each other, so the unlock label shows for about 6 s and
                // is hidden for about 3 s each round, until the messages are removed.
                case 0:
                    AnimUtils.fade(unlockText, true, 600L, 0f, 1f);
                    handler.sendEmptyMessageDelayed(1, 6_000);
                    break;
                case 1:
                    AnimUtils.fade(unlockText, false, 800L, 1f, 0f);
                    handler.sendEmptyMessageDelayed(0, 3_000);
                    break;
                // Code 2 swaps the charging label out for the unlock label and queues 3 after 3.2
                // s. Code 3 swaps back and queues 2 after 7.2 s.
                case 2:
                    AnimUtils.fade(
                            chargingText, false, 600L, 1f, 0f, new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(final Animator animation) {
                                    super.onAnimationEnd(animation);
                                    AnimUtils.fade(unlockText, true, 600L, 0f, 1f);
                                }
                            }
                    );
                    handler.sendEmptyMessageDelayed(3, 3_200);
                    break;
                case 3:
                    AnimUtils.fade(
                            unlockText, false, 600L, 1f, 0f, new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(final Animator animation) {
                                    // The charging flag is read when the fade ends, so leaving
                                    // charging mid-fade brings back the unlock label instead.
                                    if (charging) {
                                        AnimUtils.fade(chargingText, true, 600L, 0f, 1f);
                                    } else {
                                        AnimUtils.fade(unlockText, true, 200L, 0f, 1f);
                                    }
                                }
                            }
                    );
                    handler.sendEmptyMessageDelayed(2, 7_200);
                    break;
            }
        }
    }
}
