package com.miletix.filesgo.ui.preview;

/**
 * Keeps the one video player that may play at a time, so opening a new source releases the old
 * player first.
 */
public class VideoPlayerManager {
    private static final VideoPlayerManager instance = new VideoPlayerManager();
    private CleanerVideoPlayer currentPlayer;

    public static VideoPlayerManager getInstance() {
        return instance;
    }

    public CleanerVideoPlayer getCurrentPlayer() {
        return currentPlayer;
    }

    public void setCurrentVideoPlayer(CleanerVideoPlayer player) {
        if (currentPlayer != player) {
            releaseVideoPlayer();
            currentPlayer = player;
        }
    }

    public void releaseVideoPlayer() {
        if (currentPlayer != null) {
            currentPlayer.release();
            currentPlayer = null;
        }
    }
}
