/*
 * Callbacks an ad reports as its video loads, starts, pauses, resumes and completes.
 */
package org.lorvaria.mediation.listener;

public interface AdVideoListener {
    void onVideoLoad();

    void onVideoAdStartPlay();

    void onVideoAdPaused();

    void onVideoAdContinuePlay();

    void onVideoAdComplete();
}
