/*
 * Plays a bundled raw audio resource through MediaPlayer at zero volume while holding a partial
 * wake lock, and restarts it each time it completes. prepare opens the resource and prepares the
 * player asynchronously. The prepared callback sets ready and calls play, and the completion
 * callback clears playing and calls play again, so the track loops until release. play and pause
 * are guarded by the playing and ready flags, so repeated calls do nothing. release frees the
 * player, after which prepare must run again.
 */
package com.bralevex.keepalive;

import com.renbetor.studio.cleaner.R;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

class MusicKeepPlayer {
    private static String tag = "Live.MusicKeepLive";
    private static boolean debug = false;
    private MediaPlayer player;
    private Context context = null;
    private AudioManager audioManager = null;
    /**
     * True only between a successful start and the next pause, completion or failed start.
     */
    private Boolean playing = false;
    /**
     * Set only by the prepared callback and cleared by release, so play does nothing until
     * asynchronous preparation finishes.
     */
    private boolean ready = false;

    public MusicKeepPlayer(Context context) {
        // Holding the application context keeps the player from pinning an activity.
        this.context = context.getApplicationContext();
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }

    void prepare() {
        AssetFileDescriptor mFD = null;
        try {
            mFD = context.getResources().openRawResourceFd(R.raw.echo);
        } catch (Exception e) {
            if (debug) {
                Log.d(tag, "registerMusicLive: Exception", e);
            }
        }
        // If the raw resource cannot be opened, player stays null, and play and pause both return
        // early.
        if (mFD == null) {
            return;
        }

        if (debug) {
            Log.d(tag, "registerMusicLive: ");
        }

        try {
            player = new MediaPlayer();
            int audioSessionId = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder().build();
                // generateAudioSessionId can return a negative error value; Math.max turns that
                // into 0.
                audioSessionId = Math.max(audioManager.generateAudioSessionId(), 0);
                player.setAudioAttributes(audioAttributes);
            }
            player.setAudioSessionId(audioSessionId);
            // A partial wake lock keeps the CPU running during playback; this needs the WAKE_LOCK
            // permission.
            player.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
            player.setDataSource(mFD.getFileDescriptor(), mFD.getStartOffset(), mFD.getDeclaredLength());
            // MediaPlayer no longer needs the caller's descriptor once setDataSource has returned.
            mFD.close();
            player.setVolume(0f, 0f);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    ready = true;
                    if (debug) {
                        Log.d(tag, "onPrepared: isReady " + ready);
                    }
                    play();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playing = false;
                    play();
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false lets MediaPlayer also call the completion listener. That
                    // clears playing and calls play, and the start call throws in the error state,
                    // which play catches.
                    return false;
                }
            });

            // Preparation finishes on a callback, so play calls made before then return early
            // because ready is still false.
            player.prepareAsync();
        } catch (Exception e) {
            Log.d(tag, "create failed:", e);
        }

    }

    void release() {
        // pause runs first so playing is cleared; otherwise a later prepare and play would be
        // blocked by a stale true flag.
        pause();
        if (player != null) {
            player.release();
        }
        ready = false;
        player = null;
    }

    void play() {
        if (debug) {
            Log.d(tag, "playMusic: 进入 ");
            //打印调用栈
            RuntimeException rex = new RuntimeException("here");
            rex.fillInStackTrace();
            Log.d(tag, "call stack: ", rex);
        }
        // A null player, one already playing, or one not yet prepared all make this a no-op, so
        // the callbacks can call play freely.
        if (player == null || playing || !ready) {
            return;
        }
        try {
            player.start();
            playing = true;
            if (debug) {
                Log.d(tag, "playMusic: 播放 ");
            }
        } catch (Exception e) {
            // start throws IllegalStateException if the player is in the wrong state; playing
            // stays false, so a later call can retry.
            playing = false;
        }

    }

    void pause() {
        if (debug) {
            Log.d(tag, "pauseMusic:  进入 ");
        }
        // A player that is not playing is left alone, so release can call this even before
        // preparation.
        if (player == null || !playing) {
            return;
        }
        try {
            player.pause();
            playing = false;
            if (debug) {
                Log.d(tag, "pauseMusic:  暂停 ");
            }
        } catch (Exception e) {
            playing = false;
        }
    }
}
