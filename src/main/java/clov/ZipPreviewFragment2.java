/*
 * setItem must be called before the view is created, because initViews reads the item during
 * onCreateView and finishes the activity when it is null. The layout has a header with the
 * archive's name and size, plus a fail panel that stays hidden until PreviewView reports that the
 * file cannot be parsed. The failure callback is installed before setFilePath, so a failure
 * reported for this path already has a handler. filePath is shared with onClick, which opens the
 * file only when it is non-empty.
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
import androidx.fragment.app.FragmentActivity;

import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.tbu.lib.preview.PreviewView;
import com.renbetor.studio.cleaner.R;

import java.io.File;
import java.util.Locale;

/**
 * Lists an archive's contents in a PreviewView. When the archive cannot be parsed, it shows the
 * file-info panel with a button that hands the file to FileOpener.
 */
public class ZipPreviewFragment2 extends Fragment implements View.OnClickListener {
    private PreviewView previewView;
    private BaseListItem item;
    private ImageView zipIcon;
    private TextView titleView;
    private TextView nameView;
    private TextView sizeView;
    private View bottomBlankView;
    private TextView actionButton;
    private ImageView icon;
    private String filePath;
    private FileListItem listItem;
    /**
     * Separate name and size views for the fail panel; nameView and sizeView fill the archive
     * header.
     */
    private TextView nameViewUnknown;
    private TextView sizeViewUnknown;
    private TextView installStatusView;
    private TextView pathView;
    private TextView timeView;
    private LinearLayout failView;

    public void setItem(BaseListItem item) {
        this.item = item;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.preview_item_zip_file_layout, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initViews(View view) {
        zipIcon = view.findViewById(R.id.zip_file_img);
        titleView = view.findViewById(R.id.zip_file_title);
        previewView = view.findViewById(R.id.zip_item_pv);
        nameView = view.findViewById(R.id.zip_file_name);
        sizeView = view.findViewById(R.id.zip_file_size);
        bottomBlankView = view.findViewById(R.id.bottom_blank_view);
        // The bottom blank view is made visible on every creation.
        bottomBlankView.setVisibility(View.VISIBLE);

        failView = view.findViewById(R.id.fail_view);
        icon = view.findViewById(R.id.unknown_img);
        nameViewUnknown = view.findViewById(R.id.unknown_name);
        sizeViewUnknown = view.findViewById(R.id.unknown_size);
        timeView = view.findViewById(R.id.unknown_time);
        installStatusView = view.findViewById(R.id.unknown_install_status);
        pathView = view.findViewById(R.id.unknown_path);
        actionButton = view.findViewById(R.id.unknown_btn);

        installStatusView.setVisibility(View.GONE);

        actionButton.setOnClickListener(this);

        // The fail panel starts hidden; only onFailParseFile shows it.
        failView.setVisibility(View.GONE);

        listItem = (FileListItem) item;
        if (listItem == null) {
            getActivity().finish();
            return;
        } else {
            previewView.setFailParseFileCallback(new PreviewView.FailParseFileCallback() {
                @Override
                public void onFailParseFile() {
                    FragmentActivity activity = getActivity();
                    // The callback can arrive after the fragment has left a finishing or missing
                    // activity, and resources are read from the activity, so it returns early in
                    // that case.
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }

                    // The fail panel is shown even when the item is null; only its rows are left
                    // unfilled.
                    if (listItem != null) {
                        icon.setImageResource(R.drawable.ic_default_zip);
                        nameViewUnknown.setText(listItem.name);
                        String sizeString = FileSizeFormatter.formatSize(listItem.size);
                        sizeViewUnknown.setText(sizeString);
                        timeView.setText(String.format(Locale.US, activity.getResources().getString(R.string
                                .modified), DateFormatter.format(listItem.modifiedTime)));
                        pathView.setText(activity.getResources().getString(R.string.string_path) + " :" + listItem
                                .path);
                    }
                    failView.setVisibility(View.VISIBLE);
                }
            });
        }

        filePath = listItem.path;
        // The path is given to PreviewView after the failure callback is set and before the header
        // texts are filled.
        previewView.setFilePath(filePath);
        sizeView.setText(FileSizeFormatter.formatSize(listItem.size));
        nameView.setText(listItem.name);
    }

    @Override
    public void onClick(View v) {
        // Both conditions are needed: filePath is null when initViews returned early, and only the
        // fail panel's button opens the file.
        if (!TextUtils.isEmpty(filePath) && v == actionButton) {
            FileOpener.open(getActivity(), new File(filePath));
        }
    }
}
