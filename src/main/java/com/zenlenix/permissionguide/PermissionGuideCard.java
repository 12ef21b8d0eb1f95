package com.zenlenix.permissionguide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import clov.DisplayUtils;

/**
 * The guide card laid over a settings page: a title, optional description and steps, and the
 * rows the user should tap (type 2: a row to open, then the app's switch; type 1: the switch
 * only). The switch's knob slides on as many times as set, then the card reports onFinish.
 */
public class PermissionGuideCard extends FrameLayout {

    public interface CardCallback {
        void onClose();

        void onFinish();
    }

    private final LinearLayout body;
    private final TextView titleView;
    private final TextView descView;
    private final TextView contentView;
    private String bottomClickTitle;
    private String bottomClickDesc;
    private String bottomSwitchTitle;
    private String bottomSwitchDesc;
    private int bottomClickIconRes = -1;
    private int bottomSwitchIconRes = -1;
    private boolean isActivity;
    private int animPlayCount = 1;
    private CardCallback callback;
    private View knob;
    private ObjectAnimator slide;

    public PermissionGuideCard(Context context) {
        super(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        setBackground(bg);
        body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(dp(16), dp(16), dp(16), dp(16));
        addView(body, new LayoutParams(dp(300), LayoutParams.WRAP_CONTENT));
        titleView = text(16, Color.BLACK);
        descView = text(13, Color.DKGRAY);
        contentView = text(13, Color.DKGRAY);
        TextView close = new TextView(context);
        close.setText("\u00d7");
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        close.setPadding(dp(8), 0, dp(8), 0);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClose();
                }
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    private int dp(int value) {
        return DisplayUtils.dpToPx(getContext(), value);
    }

    private TextView text(int sp, int color) {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setVisibility(GONE);
        body.addView(view);
        return view;
    }

    private static void show(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setTitle(String title) {
        show(titleView, title);
    }

    public void setDesc(String desc) {
        show(descView, desc);
    }

    public void setContent(String content) {
        show(contentView, content);
    }

    public void setBottomClickTitle(String title) {
        bottomClickTitle = title;
    }

    public void setBottomClickDesc(String desc) {
        bottomClickDesc = desc;
    }

    public void setBottomSwitchTitle(String title) {
        bottomSwitchTitle = title;
    }

    public void setBottomSwitchDesc(String desc) {
        bottomSwitchDesc = desc;
    }

    public void setBottomClickIconRes(int res) {
        bottomClickIconRes = res;
    }

    public void setBottomSwitchIconRes(int res) {
        bottomSwitchIconRes = res;
    }

    /**
     * Shown by SecurityPermissionGuideActivity rather than over the settings page.
     */
    public void setIsActivity(boolean isActivity) {
        this.isActivity = isActivity;
        setClickable(isActivity);
    }

    public void setAnimPlayCount(int count) {
        animPlayCount = count;
    }

    public void setCallback(CardCallback callback) {
        this.callback = callback;
    }

    /**
     * Builds the rows of the guide type.
     */
    public void init(int type) {
        if (type == 2) {
            row(bottomClickIconRes, bottomClickTitle, bottomClickDesc, false);
        }
        row(bottomSwitchIconRes, bottomSwitchTitle, bottomSwitchDesc, true);
    }

    private void row(int iconRes, String title, String desc, boolean withSwitch) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(0, dp(12), 0, 0);
        if (iconRes != -1) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(iconRes);
            row.addView(icon, new LinearLayout.LayoutParams(dp(32), dp(32)));
        }
        LinearLayout texts = new LinearLayout(getContext());
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(dp(8), 0, dp(8), 0);
        TextView titleText = new TextView(getContext());
        titleText.setTextColor(Color.BLACK);
        titleText.setText(title);
        texts.addView(titleText);
        if (!TextUtils.isEmpty(desc)) {
            TextView descText = new TextView(getContext());
            descText.setText(desc);
            texts.addView(descText);
        }
        row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (withSwitch) {
            FrameLayout track = new FrameLayout(getContext());
            GradientDrawable trackBg = new GradientDrawable();
            trackBg.setColor(Color.LTGRAY);
            trackBg.setCornerRadius(dp(10));
            track.setBackground(trackBg);
            knob = new View(getContext());
            GradientDrawable knobBg = new GradientDrawable();
            knobBg.setShape(GradientDrawable.OVAL);
            knobBg.setColor(Color.rgb(0x2E, 0x7D, 0x32));
            knob.setBackground(knobBg);
            track.addView(knob, new LayoutParams(dp(20), dp(20)));
            row.addView(track, new LinearLayout.LayoutParams(dp(40), dp(20)));
        }
        body.addView(row);
    }

    /**
     * Plays the switch animation from the start, the set number of times.
     */
    public void startAnimation() {
        pauseAnimation();
        if (knob != null) {
            playSwitch(animPlayCount);
        }
    }

    public void pauseAnimation() {
        removeCallbacks(finishRunnable);
        if (slide != null) {
            slide.removeAllListeners();
            slide.cancel();
            slide = null;
        }
    }

    public void release() {
        pauseAnimation();
        callback = null;
    }

    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.onFinish();
            }
        }
    };

    private void playSwitch(final int left) {
        if (left <= 0) {
            postDelayed(finishRunnable, 3000);
            return;
        }
        knob.setTranslationX(0);
        slide = ObjectAnimator.ofFloat(knob, View.TRANSLATION_X, 0, dp(20));
        slide.setDuration(1000);
        slide.setStartDelay(500);
        slide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                playSwitch(left - 1);
            }
        });
        slide.start();
    }
}
