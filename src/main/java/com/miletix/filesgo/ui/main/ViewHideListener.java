/*
 * Animation listener that sets a view to GONE when the animation ends. It holds the view through a
 * weak reference, so the listener does not keep the view from being collected.
 */
package com.miletix.filesgo.ui.main;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

public class ViewHideListener implements Animation.AnimationListener {

    private WeakReference<View> viewRef;

    public ViewHideListener(View view) {
        viewRef = new WeakReference<View>(view);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // If the view has already been collected, nothing happens.
        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
