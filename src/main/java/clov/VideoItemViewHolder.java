/*
 * Binds a video file to a list row: name, size, a rounded thumbnail, a play badge, an optional
 * "+N" count and the duration. A known duration is shown at once. An unknown one is read from the
 * file on a background task, written into the item, and posted back on the UI thread, so later
 * binds of the same item reuse it. The item field is compared when the result returns, so a row
 * that was rebound in the meantime does not get the old result.
 */
package clov;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.renbetor.studio.cleaner.R;

import bolts.Continuation;
import bolts.Task;

import java.util.concurrent.Callable;

public class VideoItemViewHolder extends BaseViewHolder {
    private Context context;
    private FileListItem item;
    private TextView moreView;
    private TextView nameView;
    private TextView sizeView;
    private TextView durationView;
    private RoundedImageView thumbView;
    private ImageView playIcon;

    public VideoItemViewHolder(Context context, View view) {
        super(view);
        this.context = context;
        this.nameView = view.findViewById(R.id.name);
        this.moreView = view.findViewById(R.id.more);
        this.sizeView = view.findViewById(R.id.size);
        this.durationView = view.findViewById(R.id.duration);
        this.thumbView = view.findViewById(com.renbetor.studio.cleaner.R.id.icon);
        this.playIcon = view.findViewById(R.id.play);
        // The 4dp corner radius is converted to pixels for the device density.
        this.thumbView.setCornerRadius(DensityUtils.dp2px(context, 4.0f));
    }

    @Override
    public void bind(BaseListItem baseListItem) {
        super.bind(baseListItem);
        if (baseListItem != null && (baseListItem instanceof FileListItem)) {
            FileListItem fileListItem = (FileListItem) baseListItem;
            this.item = fileListItem;
            // A moreCount of 3 shows "+3"; a count of zero or less hides the view.
            if (fileListItem.moreCount > 0) {
                this.moreView.setVisibility(View.VISIBLE);
                this.moreView.setText("+" + this.item.moreCount);
            } else {
                this.moreView.setVisibility(View.GONE);
            }
            this.nameView.setText(this.item.name);
            this.sizeView.setText(FileSizeFormatter.formatSize(this.item.size));
            IconLoader.loadThumbnail(this.context, this.thumbView, this.item.path, this.item.mediaId);
            ImageView imageView = this.playIcon;
            if (imageView != null) {
                // The play badge is loaded through Glide from its drawable resource id on every
                // bind.
                Glide.with(this.context).load(Integer.valueOf(R.drawable.ic_main_video_play)).into(imageView);
            }
            // Runs after the item field has been set above, since loadDuration reads that field.
            loadDuration();
        }
    }


    private void loadDuration() {
        if (this.item != null) {
            // A duration of zero or less is treated as unknown and triggers the background read.
            if (this.item.duration <= 0) {
                final FileListItem current = this.item;
                // Reads the duration in the background, then shows it
                Task.callInBackground(new Callable() {
                    @Override
                    public final Object call() {
                        return loadDuration();
                    }

                    public Long  loadDuration() {
                        // The check is repeated because the field may have been filled after the
                        // outer test. The body reads the item that was bound when the task was
                        // scheduled.
                        if (current.duration <= 0) {
                            // Storing the result on the item means a later bind of the same item
                            // takes the direct path in the else branch.
                            current.duration = MediaInfoUtils.getDuration(current.path);
                        }
                        return current.duration;
                    }
                }).continueWith(new Continuation<Long, Object>() {
                    @Override
                    public Object then(Task<Long> task) throws Exception {
                        // Shown only while the holder still shows the item it was read for.
                        if (item == current) {
                            showDuration(current.duration);
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            } else {
                showDuration(this.item.duration);
            }
        }
    }

    /**
     * Formats the duration with DateFormatter. The null check lets a row layout without a duration
     * view skip this step.
     */
    private void showDuration(long j) {
        TextView textView = this.durationView;
        if (textView != null) {
            textView.setText(DateFormatter.formatDuration(j));
        }
    }
}
