/*
 * Plays one video URI into a TextureView with MediaPlayer and reports an integer state to an
 * attached MediaControllerView, which drives playback back through the PlayerControl methods.
 * setVideoPath only records the source and registers this view with VideoPlayerManager. start()
 * then builds the player and texture view, and preparation begins once the surface texture becomes
 * available, so playback needs both a path and a view attached to a window. MediaPlayer listeners
 * move currentState through preparing, prepared, playing, buffering, completed and error, and push
 * each change to the controller. release() tears down the player, surface and texture and returns
 * to idle.
 */
package com.miletix.filesgo.ui.preview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.Map;

public class CleanerVideoPlayer extends FrameLayout implements MediaControllerView.PlayerControl {
    private Context context;
    /**
     * Black full-size child that holds the texture holder at index 0 and the controller above it.
     */
    private FrameLayout container;
    private Uri videoUri;
    private Map<String, String> headers;

    //播放器状态，默认未启动状态
    private int currentState = 0;
    private MediaPlayer mediaPlayer = null;
    private TextureView textureView = null;
    private SurfaceTexture surfaceTexture = null;
    private Surface surface = null;
    private MediaControllerView mediaController;

    // set by the user
    public CleanerVideoPlayer.PlaybackCallback openFailCallback;
    /**
     * Set by start() so that the next surface-available callback prepares and plays; that callback
     * clears it on both of its branches.
     */
    boolean pendingPlay = false;

    /**
     * Filled in onPrepared and used only there to size the texture view.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * 当前的缓冲百分比
     */
    private int bufferPercent;
    /**
     * Created lazily in setupTextureView and kept after release; it centers the TextureView inside
     * the container.
     */
    private RelativeLayout textureHolder;


    public CleanerVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CleanerVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initContainer();
    }

    public int getmCurrentState() {
        return currentState;
    }

    /**
     * Writes the state code directly, without touching the player or the controller. The codes
     * used across this class are -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5
     * completed, 6 buffering while playing and 7 buffering while paused.
     */
    public void setmCurrentState(int mCurrentState) {
        this.currentState = mCurrentState;
    }
    private void initContainer() {
        container = new FrameLayout(context);
        container.setBackgroundColor(Color.BLACK);
        FrameLayout.LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        container.setLayoutParams(params);
        addView(container);
    }
    /**
     * The controller is removed before it is added, so a repeated call does not add the same child
     * twice. Index -1 appends it on top of the texture holder, which always goes in at index 0.
     */
    public void setMediaController(final MediaControllerView mediaController) {
        this.mediaController = mediaController;
        mediaController.setVideoPlayer(this);
        container.removeView(this.mediaController);
        FrameLayout.LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        container.addView(this.mediaController, -1, params);
    }

    @Override
    public void start() {
        // 播放无效状态，释放所有内存重来
        final int mediaControllerStatePlaybackError = -1;
        final int mediaControllerStateIdle = 0;
        final int mediaControllerStatePlaybackCompleted = 5;

        // From error, idle or completed, a fresh play is set up. pendingPlay is set before the
        // texture is attached, so the surface callback that follows knows to prepare and start.
        if (currentState == mediaControllerStatePlaybackError
                || currentState == mediaControllerStateIdle
                || currentState == mediaControllerStatePlaybackCompleted) {
            pendingPlay = true;

            initMediaPlayer();
            // reuse the old native view if already initialized
            setupTextureView();
            attachTextureHolder();
        } else if (currentState == 2 && mediaPlayer != null) {
            // 准备就绪，直接播放
            mediaPlayer.start();
            // From prepared (2), the existing player starts at once and the state becomes playing
            // (3); in any other state start() does nothing.
            currentState = 3;
            updateControllerState();
        }
    }

    /**
     * Sets video path.
     *
     * @param path the path of the video.
     */
    public void setVideoPath(final String path) {
        // A null or empty path is ignored, and the previously set source stays.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        setVideoURI(Uri.parse(path));
    }

    private void setVideoURI(final Uri videoUri) {
        openSource(videoUri, null);
    }

    /**
     * Only records the source; headers stay null when called through setVideoURI. Playback begins
     * with a later start().
     */
    private void openSource(final Uri videoUri, final Map<String, String> headers) {
        this.videoUri = videoUri;
        this.headers = headers;

        //加载之前清空之前数据
        VideoPlayerManager.getInstance().releaseVideoPlayer();
        //开始加载
        VideoPlayerManager.getInstance().setCurrentVideoPlayer(this);
    }


    @Override
    protected void onDetachedFromWindow() {
        // Detaching releases the player and resets the controller's seek bar and time to 0, so a
        // later start() on reattach builds everything again.
        if (null != mediaPlayer) {
            release();
        }
        if (mediaController != null) {
            mediaController.setVideoPlaySeekBarProgress(0);
            mediaController.setVideoPlayTimePosition(0);
        }
        if (mediaController != null) {
            mediaController.onPlayerDetached();
        }
        super.onDetachedFromWindow();
    }

    /**
     * The holder is removed first, so repeated starts do not fail with a child that already has a
     * parent. setupTextureView must run before this so the holder exists.
     */
    private void attachTextureHolder() {
        container.removeView(textureHolder);
        FrameLayout.LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        container.addView(textureHolder, 0, params);
    }

    /**
     * The TextureView is wrap-content and centered until onPrepared gives it an explicit size.
     */
    private void setupTextureView() {
        if (textureView == null) {
            textureView = new TextureView(context);
            textureView.setSurfaceTextureListener(surfaceListener);
        }
        if (textureHolder == null) {
            textureHolder = new RelativeLayout(context);
        }
        textureHolder.removeView(textureView);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        textureView.setLayoutParams(rlp);

        textureHolder.addView(textureView);
    }


    /**
     * Does nothing if a player already exists, so a restart from completed or error keeps the old
     * instance; the surface callback then resets it before preparing again.
     */
    private void initMediaPlayer() {
        if (mediaPlayer != null) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setOnPreparedListener(preparedListener);

        mediaPlayer.setOnInfoListener(infoListener);
        mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
        mediaPlayer.setOnVideoSizeChangedListener(sizeChangedListener);

        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
    }

    /**
     * Returns silently until both a URI and a surface texture exist. When the surface arrives
     * later, the surface callback calls this again.
     */
    private void prepareMedia() {
        if (videoUri == null || surfaceTexture == null) {
            return;
        }

        if (mediaPlayer == null) {
            initMediaPlayer();
        }

        try {
            // setDataSource needs the player in its idle state, which is why the re-prepare paths
            // call reset() first.
            mediaPlayer.setDataSource(context.getApplicationContext(), videoUri, headers);
            // Any earlier Surface is released before a new one wraps the current texture, so only
            // one Surface exists at a time.
            if (surface != null) {
                surface.release();
            }
            surface = new Surface(surfaceTexture);
            mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();

            currentState = 1;
            updateControllerState();
        } catch (IOException e) {
            // On failure the state becomes error (-1) and openFailCallback is called without a
            // null check, so the callback must be set before playback starts.
            currentState = -1;
            openFailCallback.onPlaybackError();
            //Mediacontroller状态每次更新.
            updateControllerState();
            e.printStackTrace();
        }

    }

    //更新控制器状态
    public void updateControllerState() {
        if (null != mediaController) {
            mediaController.setControllerState(currentState);
        }
    }

    //停止播放释放资源
    @Override
    public void release() {
        if (null != mediaPlayer) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (textureHolder != null && textureView != null) {
            textureHolder.removeView(textureView);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }

        if (null != surfaceTexture) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (null != mediaController) {
            mediaController.resetController();
            mediaController.setVideoPlayBtnImg(true);
        }
        currentState = 0;
    }

    @Override
    public void resume() {
        final int mediaControllerStateResume = 4;
        final int mediaControllerStateIdle = 0;
        final int mediaControllerStatePlaybackCompleted = 5;
        final int mediaControllerStatePlaybackError = -1;

        // Paused (4) resumes in place; idle rebuilds via start() and plays once prepared;
        // completed or error re-prepares the existing player.
        if (currentState == mediaControllerStateResume) {
            // Paused (4) resumes on the existing player and becomes playing (3).
            mediaPlayer.start();
            currentState = 3;
            updateControllerState();
        } else if (currentState == mediaControllerStateIdle) {
            release();
            start();
            updateControllerState();
        } else if (currentState == mediaControllerStatePlaybackCompleted ||
                currentState == mediaControllerStatePlaybackError) {
            // The player is reset to idle so that prepareMedia can set the data source again.
            mediaPlayer.reset();
            prepareMedia();
        }
    }

    //暂停播放
    @Override
    public void pause() {
        final int mediaControllerStatePlaying = 3;
        final int mediaControllerStateResume = 4;
        // Only playing (3) can pause; buffering (6) and every other state are left unchanged.
        if (currentState == mediaControllerStatePlaying) {
            mediaPlayer.pause();
            currentState = mediaControllerStateResume;
            updateControllerState();
        }
    }

    @Override
    public int getDuration() {
        // Returns 0 unless a player exists and the state is past preparing.
        if (isPlaybackReady()) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        if (isPlaybackReady()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void seekTo(int msec) {
        if (isPlaybackReady()) {
            mediaPlayer.seekTo(msec);
        }
    }

    //是否播放
    @Override
    public boolean isPlaying() {
        final int mediaControllerStatePlaying = 3;
        final int mediaControllerLoading = 6;
        // Buffering while playing (6) counts as playing, so the controller keeps its playing
        // appearance during stalls.
        return currentState == mediaControllerStatePlaying || currentState == mediaControllerLoading;
    }

    @Override
    public boolean isIdle() {
        final int mediaControllerStateIdle = 0;
        return currentState == mediaControllerStateIdle;
    }

    @Override
    public boolean isPrepared() {
        final int mediaControllerStatePrepared = 2;
        return currentState == mediaControllerStatePrepared;
    }

    @Override
    public boolean isPaused() {
        final int mediaControllerStateResume = 4;
        return currentState == mediaControllerStateResume;
    }

    @Override
    public boolean isBufferingPaused() {
        final int mediaControllerStateBufferingPaused = 7;
        return currentState == mediaControllerStateBufferingPaused;
    }

    //是否播放完毕
    @Override
    public boolean isCompleted() {
        final int mediaControllerStatePlaybackCompleted = 5;
        return currentState == mediaControllerStatePlaybackCompleted;
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercent;
    }

    @Override
    public void notifyPlayCompleted(boolean isForward, boolean isAutoReplay) {
        // Forwards straight to the callback, which must be set.
        openFailCallback.onPlaybackCompleted(isForward, isAutoReplay);
    }

    private boolean isPlaybackReady() {
        final int mediaControllerStateError = -1;
        final int mediaControllerStateIdle = 0;
        final int mediaControllerStatePreparing = 1;

        // True for states 2 through 7 with a live player, meaning prepared, playing, paused,
        // completed or buffering.
        return mediaPlayer != null &&
                currentState != mediaControllerStateError &&
                currentState != mediaControllerStateIdle &&
                currentState != mediaControllerStatePreparing;
    }

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Prepared (2) lasts only until the start below, which moves to playing (3).
            currentState = 2;
            updateControllerState();
            //在视频信息和视频大小准备就绪后，获取视频的宽高，因为此时视频才是可获取的。
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            int vwidth = getDeviceWidth();
            int vheight;
            if (videoWidth != 0 && videoHeight != 0) {
                // Height is scaled to the device width in integer math. For example, a 1280x720
                // video on a 1080-pixel-wide screen gives 720*1080/1280 = 607. If either video
                // dimension is 0, the full device height is used instead.
                vheight = videoHeight * vwidth / videoWidth;
            } else {
                vheight = getDeviceHeight();
            }
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(vwidth, vheight);
            rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
            textureView.setLayoutParams(rlp);
            //成功读取视频信息，开始播放
            if (mediaPlayer != null) {
                mediaPlayer.start();
                currentState = 3;
                updateControllerState();
            }
        }
    };

    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    // Buffering that starts while paused (4) or already paused-buffering (7)
                    // becomes 7; in any other state it becomes 6.
                    if (currentState == 4 || currentState == 7) {
                        currentState = 7;
                    } else {
                        currentState = 6;
                    }
                    updateControllerState();
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    // Buffering end restores the state it came from: 6 goes back to 3 and 7 goes
                    // back to 4.
                    if (currentState == 6) {
                        currentState = 3;
                    }
                    if (currentState == 7) {
                        currentState = 4;
                    }
                    updateControllerState();
                    break;
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    if (mediaController != null) {
                        mediaController.onRenderingStart();
                    }
                    // The first rendered frame forces playing (3) whatever the previous state.
                    currentState = 3;
                    updateControllerState();
                    break;
            }
            return false;
        }
    };

    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // Kept for getBufferPercentage.
            bufferPercent = percent;
        }
    };

    private MediaPlayer.OnVideoSizeChangedListener sizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

        }
    };

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Returning false makes MediaPlayer also call the completion listener, so an error is
            // followed by state 5 and a completion callback.
            currentState = -1;
            openFailCallback.onPlaybackError();
            updateControllerState();
            return false;
        }
    };

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            currentState = 5;
            updateControllerState();
            // Natural completion always reports false for both forward and autoReplay.
            openFailCallback.onPlaybackCompleted(false, false);

        }
    };

    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(final MediaPlayer mp) {
        }
    };


    private TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
            // On the first surface, the texture is kept. The video is prepared if start() left
            // pendingPlay set; otherwise onSurfaceReady is reported.
            if (surfaceTexture == null) {
                surfaceTexture = surface;
                if (pendingPlay) {
                    prepareMedia();
                } else {
                    openFailCallback.onSurfaceReady();
                }
                pendingPlay = false;
            } else {
                // A texture kept from earlier is put back on the TextureView, and a pending play
                // resets the existing player before preparing it.
                textureView.setSurfaceTexture(surfaceTexture);
                if (pendingPlay) {
                    mediaPlayer.reset();
                    prepareMedia();
                }
                pendingPlay = false;
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int width, final int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
            // Returning false while a texture is held keeps TextureView from releasing it, so the
            // texture can be reattached; after release() clears it, this returns true.
            return surfaceTexture == null;
        }

        @Override
        public void onSurfaceTextureUpdated(final SurfaceTexture surface) {

        }
    };


    public void setOpenFailErrorCallback(final CleanerVideoPlayer.PlaybackCallback openFailCallback) {
        this.openFailCallback = openFailCallback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Parents clear this flag on each ACTION_DOWN, so it is set again on every event to stay
        // in force for each gesture.
        requestDisallowInterceptTouchEvent(true);//总是在源头就不要拦截
        return super.dispatchTouchEvent(event);
    }

    /**
     * Receives playback errors, completion and the surface becoming ready when no play was
     * pending.
     */
    public interface PlaybackCallback {
        void onPlaybackError();

        void onPlaybackCompleted(boolean forward, boolean autoReplay);

        void onSurfaceReady();

    }

    /**
     * 获得屏幕现实宽度
     */
    public int getDeviceWidth() {
        // Uses the full display width rather than this view's width when sizing the video.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 获得屏幕现实高度
     */
    public int getDeviceHeight() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

}
