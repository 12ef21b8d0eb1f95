package com.syvidor.applock.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the ads moving across the unlock screen.
 */
public class AdsViewContainer extends FrameLayout {
    public AdsViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Removes and releases every ad it holds. */
    public void destroy() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof AdsItemView) {
                ((AdsItemView) child).destroy();
                removeViewAt(i);
            }
        }
    }
}
