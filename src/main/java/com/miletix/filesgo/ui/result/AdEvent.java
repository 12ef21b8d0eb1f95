package com.miletix.filesgo.ui.result;

import android.view.animation.Animation;

/**
 * EventBus event: a result-page ad started a looping animation, which the page cancels when it
 * closes.
 */
public class AdEvent {

    private final Animation animation;

    public AdEvent(Animation animation) {
        this.animation = animation;
    }

    public Animation getAnimation() {
        return animation;
    }
}
