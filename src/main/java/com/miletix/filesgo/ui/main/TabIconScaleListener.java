package com.miletix.filesgo.ui.main;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Scales a tab icon by the animated value, around the middle of the tab.
 */
public class TabIconScaleListener implements ValueAnimator.AnimatorUpdateListener {

    private final View view;
    private final int tabWidth;

    public TabIconScaleListener(View view, int tabWidth) {
        this.view = view;
        this.tabWidth = tabWidth;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float scale = (float) animation.getAnimatedValue();
        view.setPivotX(tabWidth / 2f);
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
