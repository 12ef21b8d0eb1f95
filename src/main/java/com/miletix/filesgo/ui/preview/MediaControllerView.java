package com.miletix.filesgo.ui.preview;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import clov.DateFormatter;


/**
 * Playback controls over a player: a play button in the middle and a bottom bar with play/pause,
 * the position, a seek bar and the duration. The player pushes its state codes (see
 * CleanerVideoPlayer); while it plays, the bar follows the position. In audio mode the controls
 * stay on screen.
 */
public class MediaControllerView extends FrameLayout implements View.OnClickListener {

    /** What the controls drive. */
    public interface PlayerControl {
        void start();

        void release();

        void resume();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int msec);

        boolean isPlaying();

        boolean isIdle();

        boolean isPrepared();

        boolean isPaused();

        boolean isBufferingPaused();

        boolean isCompleted();

        int getBufferPercentage();

        void notifyPlayCompleted(boolean isForward, boolean isAutoReplay);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageView centerButton;
    private final LinearLayout bottomBar;
    private final ImageView playButton;
    private final TextView positionText;
    private final TextView durationText;
    private final SeekBar seekBar;
    private PlayerControl player;
    private boolean audio;

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                int position = player.getCurrentPosition();
                int duration = player.getDuration();
                if (duration > 0) {
                    seekBar.setMax(duration);
                    setDurationText(duration);
                }
                seekBar.setSecondaryProgress(seekBar.getMax() * player.getBufferPercentage() / 100);
                setVideoPlaySeekBarProgress(position);
                setVideoPlayTimePosition(position);
                handler.postDelayed(this, 500);
            }
        }
    };

    public MediaControllerView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        centerButton = new ImageView(context);
        centerButton.setImageResource(android.R.drawable.ic_media_play);
        centerButton.setOnClickListener(this);
        int centerSize = (int) (64 * density);
        addView(centerButton, new LayoutParams(centerSize, centerSize, Gravity.CENTER));

        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setBackgroundColor(Color.parseColor("#80000000"));
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * density), Gravity.BOTTOM));
        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        playButton.setOnClickListener(this);
        bottomBar.addView(playButton, new LinearLayout.LayoutParams((int) (48 * density), LinearLayout.LayoutParams.MATCH_PARENT));
        positionText = new TextView(context);
        positionText.setTextColor(Color.WHITE);
        positionText.setText(formatTime(0));
        bottomBar.addView(positionText);
        seekBar = new SeekBar(context);
        bottomBar.addView(seekBar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        durationText = new TextView(context);
        durationText.setTextColor(Color.WHITE);
        durationText.setText(formatTime(0));
        int padding = (int) (8 * density);
        durationText.setPadding(0, 0, padding, 0);
        bottomBar.addView(durationText);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && player != null) {
                    player.seekTo(progress);
                    setVideoPlayTimePosition(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    public void setVideoPlayer(PlayerControl player) {
        this.player = player;
    }

    /** Audio keeps the controls on screen and has no picture under them. */
    public void setAudio(boolean audio) {
        this.audio = audio;
        bottomBar.setVisibility(VISIBLE);
    }

    /** The file being played; its length is read when nobody gave one. */
    public void setVideoInfo(String path, String mimeType) {
        if (seekBar.getMax() <= 100 && path != null) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (duration != null) {
                    setDurationText(Integer.parseInt(duration));
                }
            } catch (RuntimeException e) {
                // Unreadable file: the player reports the error when it opens it.
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    // Nothing held.
                }
            }
        }
    }

    public void setDurationText(int durationMs) {
        seekBar.setMax(durationMs);
        durationText.setText(formatTime(durationMs));
    }

    public void setVideoPlaySeekBarProgress(int positionMs) {
        seekBar.setProgress(positionMs);
    }

    public void setVideoPlayTimePosition(int positionMs) {
        positionText.setText(formatTime(positionMs));
    }

    public void setBottomVisible(boolean visible) {
        bottomBar.setVisibility(visible || audio ? VISIBLE : GONE);
    }

    /** Shows the play image when true, the pause image when false. */
    public void setVideoPlayBtnImg(boolean showPlay) {
        int image = showPlay ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause;
        playButton.setImageResource(image);
        centerButton.setImageResource(image);
    }

    /** The first frame is on screen: the middle button steps aside. */
    public void onRenderingStart() {
        if (!audio) {
            centerButton.setVisibility(GONE);
        }
    }

    /** Takes a state code of the player: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed, 6/7 buffering. */
    public void setControllerState(int state) {
        handler.removeCallbacks(progressUpdater);
        switch (state) {
            case 3:
            case 6:
                setVideoPlayBtnImg(false);
                handler.post(progressUpdater);
                break;
            case 5:
                setVideoPlayBtnImg(true);
                centerButton.setVisibility(VISIBLE);
                setVideoPlaySeekBarProgress(seekBar.getMax());
                if (player != null) {
                    player.notifyPlayCompleted(false, true);
                }
                break;
            case -1:
                resetController();
                setVideoPlayBtnImg(true);
                break;
            default:
                setVideoPlayBtnImg(true);
                break;
        }
    }

    public void resetController() {
        handler.removeCallbacks(progressUpdater);
        setVideoPlaySeekBarProgress(0);
        setVideoPlayTimePosition(0);
        centerButton.setVisibility(VISIBLE);
    }

    public void onPlayerDetached() {
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onClick(View v) {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
        } else if (player.isPaused() || player.isCompleted()) {
            player.resume();
        } else {
            player.start();
        }
    }

    private static String formatTime(int ms) {
        return DateFormatter.formatDuration(ms);
    }
}
