/*
 * Plays a video file in a CleanerVideoPlayer driven by a MediaControllerView, and falls back to a
 * file-info panel when playback fails. setItem must be called before onCreateView, because
 * initViews reads the item and finishes the activity if it is null. The player callback fills and
 * shows the fail panel on error, passes the video info to the controller again when the surface is
 * ready, and on completion copies the playback flags into the host FilePreviewActivity. onDetach
 * releases the player.
 */
package clov;

import android.os.Bundle;
import android.text.TextUtils;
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

public class VideoPreviewFragment extends Fragment implements View.OnClickListener {
    /**
     * Public, so the host can reach the player directly.
     */
    public CleanerVideoPlayer videoPlayer;
    private MediaControllerView mediaController;
    /**
     * Set only in onActivityCreated, so the completion callback depends on that step having run.
     */
    private FilePreviewActivity previewActivity;
    private View rootView;
    private BaseListItem item;
    private LinearLayout audioInfoLayout;
    private LinearLayout failView;
    private TextView actionButton;
    private ImageView icon;
    private TextView nameView;
    private TextView sizeView;
    private TextView installStatusView;
    private TextView pathView;
    private TextView timeView;
    private FileListItem listItem;
    private String filePath;

    public void setItem(BaseListItem item) {
        this.item = item;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_adapter_layout, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        previewActivity = (FilePreviewActivity) getActivity();
    }

    /**
     * Does nothing until initViews has created the controller.
     */
    public void setBottomVisible(boolean isVisible) {
        if (mediaController != null) {
            mediaController.setBottomVisible(isVisible);
        }
    }

    private void initViews(View view) {
        rootView = view;
        videoPlayer = view.findViewById(R.id.playerView);
        audioInfoLayout = view.findViewById(R.id.audio_info);
        // The audio-info block of the shared layout is hidden for video.
        audioInfoLayout.setVisibility(View.GONE);
        icon = view.findViewById(R.id.unknown_img);
        failView = view.findViewById(R.id.fail_view);
        nameView = view.findViewById(R.id.unknown_name);
        sizeView = view.findViewById(R.id.unknown_size);
        installStatusView = view.findViewById(R.id.unknown_install_status);
        pathView = view.findViewById(R.id.unknown_path);
        timeView = view.findViewById(R.id.unknown_time);
        actionButton = view.findViewById(R.id.unknown_btn);

        installStatusView.setVisibility(View.GONE);

        actionButton.setOnClickListener(this);

        // The controller is created before the null check, so it exists even when the activity is
        // being finished.
        mediaController = new MediaControllerView(getActivity());
        listItem = (FileListItem) item;
        if (listItem == null) {
            getActivity().finish();
            return;
        }

        videoPlayer.setMediaController(mediaController);
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        mediaController.setVideoInfo(listItem.path, listItem.mimeType);
        // The duration goes through its string form into Integer.parseInt; a value outside the int
        // range makes parseInt throw NumberFormatException. A zero or negative value leaves the
        // duration text unset, while 93000 is passed through as 93000.
        int durationInt = Integer.parseInt(String.valueOf(listItem.duration));
        if (durationInt > 0) {
            mediaController.setDurationText(durationInt);
        }
        filePath = listItem.path;
        videoPlayer.setVideoPath(filePath);
        videoPlayer.setOpenFailErrorCallback(new CleanerVideoPlayer.PlaybackCallback() {
            @Override
            public void onPlaybackError() {
                // The fail panel reuses the unknown-file rows and always shows the video icon.
                failView.setVisibility(View.VISIBLE);
                if (listItem != null) {
                    icon.setImageResource(R.drawable.ic_default_video);
                    nameView.setText(listItem.name);

                    String sizeString = FileSizeFormatter.formatSize(listItem.size);
                    sizeView.setText(sizeString);
                    timeView.setText(String.format(Locale.US, getActivity().getResources().getString(R.string.modified),
                            DateFormatter.format(listItem.modifiedTime)));
                    pathView.setText(getActivity().getResources().getString(R.string.string_path) + " :" + listItem.path);
                }
            }

            @Override
            public void onSurfaceReady() {
                // The video info given to the controller above is sent again once the surface
                // exists.
                if (mediaController != null && !TextUtils.isEmpty(listItem.path)) {
                    mediaController.setVideoInfo(listItem.path, listItem.mimeType);
                }
            }

            @Override
            public void onPlaybackCompleted(boolean isPlaying, boolean isCompleted) {
                // The two flags are stored on the activity before setBarVisible(true) is called.
                previewActivity.autoHide = isPlaying;
                previewActivity.hideRequested = isCompleted;
                previewActivity.setBarVisible(true);
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The player is released when the fragment leaves its activity.
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.unknown_btn) {
            // Hands the file to FileOpener from the fail panel's button.
            FileOpener.open(getActivity(), new File(filePath));
        }
    }
}
