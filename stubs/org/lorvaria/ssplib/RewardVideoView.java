/*
 * Stand-in for the ad-serving part of the in-house SSP ad SDK (org.lorvaria.ssplib), an ad
 * service that cannot be had here: only the members the app calls. Every request answers at once
 * with no fill, so the mediation waterfall moves on; no offer is ever made.
 */
package org.lorvaria.ssplib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The reward video player. With no ad service there is never a video to play, so nothing is
 * prepared and the activity keeps its placeholder.
 */
public class RewardVideoView extends FrameLayout {
    private SspAdOffer adOffer;
    private VideoPlayListener listener;

    public RewardVideoView(Context context) {
        super(context);
    }

    public RewardVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindAdOffer(SspAdOffer adOffer) {
        this.adOffer = adOffer;
    }

    public void setOnVideoPlayListener(VideoPlayListener listener) {
        this.listener = listener;
    }

    public void loadVideo() {
    }

    public void resumeVideo() {
    }

    public void pauseVideo() {
    }

    public void pauseAndShowImage() {
    }

    public interface VideoPlayListener {
        void onPlayComplete();

        void onVideoClick();

        void onVideoShow();

        void onVideoPrepared();
    }
}
