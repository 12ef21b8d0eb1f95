/*
 * Shows details for a file that has no in-app preview: a thumbnail, display name, size, path,
 * modified time and whether it is installed. Its button, labeled install, opens the file through
 * FileOpener. As in the other preview fragments, setItem must be called before the view is
 * created, and a missing item finishes the activity.
 */
package clov;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.renbetor.studio.cleaner.R;

import java.io.File;

public class UnknownFilePreviewFragment extends Fragment implements View.OnClickListener {
    private ImageView iconView;
    private TextView nameView;
    private TextView installStatusView;
    private TextView openButton;
    private BaseListItem pendingItem;
    private String path;
    private TextView pathView;
    private TextView sizeView;
    private TextView timeView;
    private FileListItem item;

    public void setItem(BaseListItem baseListItem) {
        this.pendingItem = baseListItem;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.preview_item_unknown_open_fail, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void bindViews(View view) {
        this.iconView = view.findViewById(R.id.unknown_img);
        this.nameView = view.findViewById(R.id.unknown_name);
        this.sizeView = view.findViewById(R.id.unknown_size);
        this.installStatusView = view.findViewById(R.id.unknown_install_status);
        this.pathView = view.findViewById(R.id.unknown_path);
        this.timeView = view.findViewById(R.id.unknown_time);
        TextView textView = view.findViewById(R.id.unknown_btn);
        this.openButton = textView;
        textView.setOnClickListener(this);
        this.item = (FileListItem) this.pendingItem;
        if (this.item == null) {
            getActivity().finish();
            return;
        }
        // The installed flag picks the status text. Unlike the other preview fragments, this one
        // keeps the status line visible.
        if (this.item.installed) {
            this.installStatusView.setText(R.string.apk_installed);
        } else {
            this.installStatusView.setText(R.string.apk_not_installed);
        }
        IconLoader.loadThumbnail(getActivity(), this.iconView, this.item.path, this.item.mediaId);
        this.nameView.setText(this.item.getDisplayName(getActivity()));
        // A size of zero or less leaves the size view empty. Otherwise, the first two parts from
        // formatSizeParts are joined with no separator.
        if (this.item.size > 0) {
            String[] sizeParts = FileSizeFormatter.formatSizeParts(this.item.size);
            this.sizeView.setText(sizeParts[0] + sizeParts[1]);
        }
        this.path = this.item.path;
        this.pathView.setText(this.path);
        this.timeView.setText(TimeUtils.formatTime(this.item.modifiedTime));
        this.openButton.setText(R.string.install);
    }

    @Override
    public void onClick(View view) {
        // Clicks are also ignored when no path was recorded, which is the case when bindViews
        // stopped on a null item.
        if (view == this.openButton && !TextUtils.isEmpty(this.path)) {
            FileOpener.open(getActivity(), new File(this.path));
        }
    }
}
