/*
 * Plays an audio file in the preview screen through the shared video player view, using an
 * audio-mode controller and showing the track name and cover. setItem must be called before the
 * view is created, because bindViews reads the pending item; if there is none, the host activity
 * is finished. If playback fails, the player's callback fills a fallback panel with the file's
 * name, size, modified date and path. That panel's button opens the file through FileOpener.
 */
package clov;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.miletix.filesgo.ui.preview.CleanerVideoPlayer;
import com.miletix.filesgo.ui.preview.FilePreviewActivity;
import com.miletix.filesgo.ui.preview.MediaControllerView;
import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.renbetor.studio.cleaner.R;

import java.io.File;
import java.util.Locale;

public class AudioPreviewFragment extends Fragment implements View.OnClickListener {
    private FilePreviewActivity hostActivity;
    private BaseListItem pendingItem;
    public CleanerVideoPlayer videoPlayer;
    private MediaControllerView mediaController;
    private View rootView;
    private LinearLayout audioInfoLayout;
    private ImageView audioCoverView;
    private TextView audioNameView;
    private TextView audioSingerView;
    private LinearLayout failView;
    private ImageView coverUnknownIcon;
    private TextView unknownNameView;
    private TextView unknownSizeView;
    private TextView timeView;
    private TextView installStatusView;
    private TextView pathView;
    private TextView openButton;
    private FileListItem item;
    private String path;

    /**
     * Only stores the item. It is read once in bindViews, so a call after the view has been
     * created changes nothing on screen.
     */
    public void setItem(BaseListItem baseListItem) {
        this.pendingItem = baseListItem;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_adapter_layout, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.hostActivity = (FilePreviewActivity) getActivity();
    }

    private void bindViews(View view) {
        this.rootView = view;
        this.videoPlayer = view.findViewById(R.id.playerView);
        this.audioInfoLayout = view.findViewById(R.id.audio_info);
        this.audioNameView = view.findViewById(R.id.audio_name);
        this.audioCoverView = view.findViewById(R.id.audio_img);
        this.audioSingerView = view.findViewById(R.id.audio_singer);
        // The audio info starts visible, while the install line and the fail panel are hidden
        // until onPlaybackError reveals the panel.
        this.audioInfoLayout.setVisibility(View.VISIBLE);
        this.coverUnknownIcon = view.findViewById(R.id.unknown_img);
        this.failView = view.findViewById(R.id.fail_view);
        this.unknownNameView = view.findViewById(R.id.unknown_name);
        this.unknownSizeView = view.findViewById(R.id.unknown_size);
        this.timeView = view.findViewById(R.id.unknown_time);
        this.installStatusView = view.findViewById(R.id.unknown_install_status);
        this.pathView = view.findViewById(R.id.unknown_path);
        this.openButton = view.findViewById(R.id.unknown_btn);
        this.installStatusView.setVisibility(View.GONE);
        this.openButton.setOnClickListener(this);
        this.failView.setVisibility(View.GONE);
        this.mediaController = new MediaControllerView(getActivity());
        this.mediaController.setAudio(true);
        // The pending item is cast to FileListItem, so a pending item of another list type throws
        // ClassCastException here.
        this.item = (FileListItem) this.pendingItem;
        // With no item, the activity is closed and setup stops before the player gets a
        // controller, callback or path.
        if (this.item == null) {
            getActivity().finish();
            return;
        }
        this.videoPlayer.setMediaController(this.mediaController);
        this.videoPlayer.setOpenFailErrorCallback(new CleanerVideoPlayer.PlaybackCallback() {
            @Override
            public void onSurfaceReady() {
            }

            @Override
            public void onPlaybackError() {
                // The details are filled only with an item, but the fail panel below is made
                // visible either way.
                if (item != null) {
                    coverUnknownIcon.setImageResource(R.drawable.ic_default_music);
                    unknownNameView.setText(item.name);
                    String sizeText = FileSizeFormatter.formatSize(item.size);
                    unknownSizeView.setText(sizeText);
                    // The modified string is used as a format pattern that receives the formatted
                    // date. Locale.US fixes how that pattern is formatted.
                    timeView.setText(String.format(Locale.US, getActivity().getResources()
                            .getString(R.string.modified), DateFormatter.formatDate(item.modifiedTime)));
                    pathView.setText(getActivity().getResources().getString(R.string.string_path)
                            + " :" + item.path);
                }
                failView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPlaybackCompleted(boolean z, boolean z2) {
            }
        });
        // The duration is passed through its decimal text into an int. A value above
        // Integer.MAX_VALUE makes parseInt throw NumberFormatException. Zero or a negative value
        // leaves the controller's duration text unset.
        int parseInt = Integer.parseInt(String.valueOf(this.item.duration));
        if (parseInt > 0) {
            this.mediaController.setDurationText(parseInt);
        }
        this.path = this.item.path;
        this.audioNameView.setText(this.item.name);
        // The cover uses music_default_cover both as placeholder and as error image. The callback
        // ignores both outcomes.
        IconLoader.loadThumbnailWithCallback(getActivity(), this.audioCoverView, this.path, this.item.mediaId, new ImageLoadCallback() {
            @Override
            public void onLoadSuccess() {
            }

            @Override
            public void onLoadFailed() {
            }
        }, R.drawable.music_default_cover, R.drawable.music_default_cover);
        // The path is set before start, so playback begins as soon as the view has been built.
        this.videoPlayer.setVideoPath(this.path);
        CleanerVideoPlayer cleanerVideoPlayer = this.videoPlayer;
        if (cleanerVideoPlayer != null) {
            cleanerVideoPlayer.start();
        }
    }

    @Override
    public void onClick(View view) {
        // The path comes from bindViews; only the fallback panel's button is handled here.
        if (view.getId() == R.id.unknown_btn) {
            FileOpener.open(getActivity(), new File(this.path));
        }
    }
}
