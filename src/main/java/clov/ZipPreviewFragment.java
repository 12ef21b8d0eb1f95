/*
 * Previews an archive's contents by passing the file path to a PreviewView, and hides the header
 * icon, title, split line and bottom spacer. setItem must be called before the view is created;
 * bindViews finishes the activity when no item is pending. If the preview cannot parse the file,
 * its callback fills a fallback panel with an icon chosen from the file name, plus the name, size,
 * modified date and path. The panel's button opens the file through FileOpener.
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

import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.tbu.lib.preview.PreviewView;
import com.renbetor.studio.cleaner.R;

import java.io.File;
import java.util.Locale;

public class ZipPreviewFragment extends Fragment implements View.OnClickListener {
    private BaseListItem pendingItem;
    private ImageView iconView;
    private PreviewView previewView;
    private View bottomDivider;
    private LinearLayout failView;
    private ImageView unknownIconView;
    private TextView unknownNameView;
    private TextView unknownSizeView;
    private TextView timeView;
    private TextView installStatusView;
    private TextView pathView;
    private TextView openButton;
    private TextView titleView;
    private FileListItem item;
    private String path;

    public void setItem(BaseListItem baseListItem) {
        this.pendingItem = baseListItem;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.preview_item_zip_file_layout, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void bindViews(View view) {
        this.iconView = view.findViewById(R.id.zip_file_img);
        this.titleView = view.findViewById(R.id.zip_file_title);
        this.previewView = view.findViewById(R.id.zip_item_pv);
        this.failView = view.findViewById(R.id.fail_view);
        this.unknownIconView = view.findViewById(R.id.unknown_img);
        this.unknownNameView = view.findViewById(R.id.unknown_name);
        this.unknownSizeView = view.findViewById(R.id.unknown_size);
        this.timeView = view.findViewById(R.id.unknown_time);
        this.installStatusView = view.findViewById(R.id.unknown_install_status);
        this.pathView = view.findViewById(R.id.unknown_path);
        this.openButton = view.findViewById(R.id.unknown_btn);
        this.installStatusView.setVisibility(View.GONE);
        this.openButton.setOnClickListener(this);
        this.failView.setVisibility(View.GONE);
        this.item = (FileListItem) this.pendingItem;
        if (this.item == null) {
            getActivity().finish();
            return;
        }
        // The callback is registered before setFilePath, so a parse failure reported during that
        // call is already handled.
        this.previewView.setFailParseFileCallback(new PreviewView.FailParseFileCallback() {
            @Override
            public void onFailParseFile() {
                // getActivity is checked because the resource lookups below need it. The panel is
                // shown even when the details are skipped.
                if (ZipPreviewFragment.this.item != null && getActivity() != null) {
                    String fileName = PathDisplayFormatter.getFileName(item.path);
                    unknownIconView.setImageResource(iconForFile(fileName));
                    unknownNameView.setText(item.name);
                    String sizeText = FileSizeFormatter.formatSize(item.size);
                    unknownSizeView.setText(sizeText);
                    timeView.setText(String.format(Locale.US, getActivity().getResources()
                            .getString(R.string.modified), DateFormatter.formatDate(item.modifiedTime)));
                    pathView.setText(getActivity().getResources().getString(R.string.string_path)
                            + " :" + item.path);
                }
                failView.setVisibility(View.VISIBLE);
            }
        });
        this.iconView.setVisibility(View.GONE);
        this.titleView.setVisibility(View.GONE);
        this.bottomDivider = view.findViewById(R.id.bottom_blank_view);
        view.findViewById(R.id.split_view).setVisibility(View.GONE);
        this.bottomDivider.setVisibility(View.GONE);
        this.previewView.setFilePath(this.item.path);
        // The path is stored after setFilePath, and onClick ignores clicks while it is empty.
        this.path = this.item.path;
    }

    @Override
    public void onClick(View view) {
        if (!TextUtils.isEmpty(this.path)) {
            if (view == this.openButton) {
                FileOpener.open(getActivity(), new File(this.path));
            }
        }
    }

    /**
     * Chooses a fallback icon. The name-based checks run in this order: pdf, doc, excel, ppt, txt.
     * After those, the archive check runs on the extension. A name that passes none of the first
     * five checks and has an empty extension gets the unknown icon.
     */
    private int iconForFile(String fileName) {
        if (FileTypeUtils.isPdf(fileName)) {
            return R.drawable.ic_default_pdf;
        }
        if (FileTypeUtils.isDoc(fileName)) {
            return R.drawable.ic_default_doc;
        }
        if (FileTypeUtils.isExcel(fileName)) {
            return R.drawable.ic_default_exl;
        }
        if (FileTypeUtils.isPpt(fileName)) {
            return R.drawable.ic_default_ppt;
        }
        if (FileTypeUtils.isTxt(fileName)) {
            return R.drawable.ic_default_txt;
        }
        String extension = FileTypeUtils.getExtension(fileName);
        if (!TextUtils.isEmpty(extension)) {
            if (FileTypeUtils.isArchive(extension)) {
                return R.drawable.ic_default_zip;
            }
        }
        return R.drawable.ic_default_unknown;
    }
}
