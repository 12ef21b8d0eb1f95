package com.valdeza.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import clov.DisplayUtils;

/**
 * An app row of the battery saver: icon, name, a detail line and a tick box.
 */
public class BatteryAppItemView extends LinearLayout {
    protected final ImageView iconView;
    protected final TextView labelView;
    protected final TextView detailView;
    protected final CheckBox checkBox;

    public BatteryAppItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DisplayUtils.dpToPx(context, 16);
        setPadding(padding, padding / 2, padding, padding / 2);
        iconView = new ImageView(context);
        int size = DisplayUtils.dpToPx(context, 40);
        addView(iconView, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(padding / 2, 0, padding / 2, 0);
        labelView = new TextView(context);
        detailView = new TextView(context);
        texts.addView(labelView);
        texts.addView(detailView);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        checkBox = new CheckBox(context);
        checkBox.setFocusable(false);
        addView(checkBox);
    }
}
