package com.dranetix.av.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbetor.studio.cleaner.R;

/**
 * The toast of a real-time scan that found an app or file safe: a shield and one line.
 */
public class ScanToastView extends LinearLayout {

    private final TextView titleView;

    public ScanToastView(Context context) {
        super(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.argb(0xE6, 0x21, 0x21, 0x21));
        bg.setCornerRadius(pad);
        setBackground(bg);
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.ic_antivirus_safe_vs);
        addView(icon, new LayoutParams(pad * 2, pad * 2));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(pad, 0, 0, 0);
        addView(titleView);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
