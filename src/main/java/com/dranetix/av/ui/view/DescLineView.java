package com.dranetix.av.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One line of a virus description: a bullet and its text.
 */
public class DescLineView extends LinearLayout {

    private final TextView textView;

    public DescLineView(Context context) {
        super(context);
        setGravity(Gravity.TOP);
        TextView bullet = new TextView(context);
        bullet.setText("\u2022 ");
        bullet.setTextColor(Color.DKGRAY);
        addView(bullet);
        textView = new TextView(context);
        textView.setTextColor(Color.DKGRAY);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        addView(textView);
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
