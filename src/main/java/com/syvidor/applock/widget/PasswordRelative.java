package com.syvidor.applock.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The 4-digit PIN pad: a row of points filled per digit and the keys 0-9 and delete. The
 * listener hears the first digit and the complete PIN.
 */
public class PasswordRelative extends RelativeLayout {
    private static final int LENGTH = 4;

    /** Both calls may be left as they are; the pad itself needs neither. */
    public abstract static class OnPassInputListener {
        public void onInputStart() {
        }

        public void onInputComplete(String password) {
        }
    }

    private final StringBuilder input = new StringBuilder();
    private final LinearLayout pointsLayout;
    private final ImageView[] points = new ImageView[LENGTH];
    private final TextView[] keys = new TextView[11];
    private OnPassInputListener listener;

    public PasswordRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
        int unit = (int) (12 * getResources().getDisplayMetrics().density);
        pointsLayout = new LinearLayout(context);
        pointsLayout.setId(View.generateViewId());
        pointsLayout.setGravity(Gravity.CENTER);
        for (int i = 0; i < LENGTH; i++) {
            points[i] = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(unit, unit);
            lp.setMargins(unit / 2, unit, unit / 2, unit);
            pointsLayout.addView(points[i], lp);
        }
        LayoutParams pointsParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(pointsLayout, pointsParams);

        GridLayout pad = new GridLayout(context);
        pad.setColumnCount(3);
        String[] labels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "⌫"};
        int k = 0;
        for (final String label : labels) {
            TextView key = new TextView(context);
            key.setText(label);
            key.setGravity(Gravity.CENTER);
            key.setTextSize(24);
            key.setTextColor(Color.WHITE);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = unit * 6;
            lp.height = unit * 5;
            pad.addView(key, lp);
            if (label.isEmpty()) {
                key.setVisibility(INVISIBLE);
                continue;
            }
            keys[k++] = key;
            key.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKey(label);
                }
            });
        }
        LayoutParams padParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        padParams.addRule(BELOW, pointsLayout.getId());
        padParams.addRule(CENTER_HORIZONTAL);
        addView(pad, padParams);
    }

    private void onKey(String label) {
        if ("⌫".equals(label)) {
            if (input.length() > 0) {
                input.deleteCharAt(input.length() - 1);
            }
        } else if (input.length() < LENGTH) {
            if (input.length() == 0 && listener != null) {
                listener.onInputStart();
            }
            input.append(label);
        }
        updatePoints(false);
        if (input.length() == LENGTH && listener != null) {
            listener.onInputComplete(input.toString());
        }
    }

    private void updatePoints(boolean wrong) {
        for (int i = 0; i < LENGTH; i++) {
            points[i].setSelected(i < input.length());
            points[i].setActivated(wrong);
        }
    }

    public void setOnPassInputLinstener(OnPassInputListener listener) {
        this.listener = listener;
    }

    public void setButtonBgRes(int resId) {
        for (TextView key : keys) {
            key.setBackgroundResource(resId);
        }
    }

    /** A selector: selected for an entered digit, activated after a wrong PIN. */
    public void setPointBgRes(int resId) {
        for (ImageView point : points) {
            point.setImageResource(resId);
        }
    }

    public void setTextColor(int color) {
        for (TextView key : keys) {
            key.setTextColor(color);
        }
    }

    public void setPointsVisible(boolean visible) {
        pointsLayout.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void clearPassword() {
        input.setLength(0);
        updatePoints(false);
    }

    /**
     * Marks the entered points as wrong until the next key or clearPassword; the entry is refused,
     * so the next key starts a new one.
     */
    public void showWrongPassword() {
        updatePoints(true);
        input.setLength(0);
    }
}
