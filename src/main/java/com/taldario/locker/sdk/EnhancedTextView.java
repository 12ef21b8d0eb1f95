package com.taldario.locker.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EnhancedTextView extends TextView {
    public EnhancedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTopBottomPadding(int top, int bottom) {
        setPadding(getPaddingLeft(), top, getPaddingRight(), bottom);
    }
}
