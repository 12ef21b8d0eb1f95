package com.valdeza.view;

import android.app.Dialog;
import android.content.Context;

/**
 * A tip about the battery saver, shown over its page.
 */
public class BatteryTipsDialog extends Dialog {
    public BatteryTipsDialog(Context context, String tips) {
        super(context);
        setMessage(tips);
    }

    private void setMessage(String tips) {
        android.widget.TextView view = new android.widget.TextView(getContext());
        int padding = clov.DisplayUtils.dpToPx(getContext(), 24);
        view.setPadding(padding, padding, padding, padding);
        view.setText(tips);
        setContentView(view);
    }
}
