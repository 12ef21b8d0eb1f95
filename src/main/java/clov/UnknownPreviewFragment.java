/*
 * The item must be set through setItem before the view is created, because initViews reads it
 * while onCreateView runs. When the item is null, initViews finishes the host activity and returns
 * before filling any text, which leaves filePath null. The icon is chosen by getIconRes from the
 * file type and extension. The open button uses filePath, which is set only after a non-null item
 * has been read.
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
import java.util.Locale;

/**
 * Fallback preview for a file no other viewer handles. It shows the icon, name, size, modified
 * time and path, and a button hands the file to FileOpener.
 */
public class UnknownPreviewFragment extends Fragment implements View.OnClickListener {
    private TextView actionButton;
    /**
     * Must be a FileListItem: initViews casts it, and any other BaseListItem subclass throws
     * ClassCastException.
     */
    private BaseListItem item;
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
        View view = inflater.inflate(R.layout.preview_item_unknown_open_fail, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initViews(View view) {
        icon = view.findViewById(R.id.unknown_img);
        nameView = view.findViewById(R.id.unknown_name);
        sizeView = view.findViewById(R.id.unknown_size);
        installStatusView = view.findViewById(R.id.unknown_install_status);
        pathView = view.findViewById(R.id.unknown_path);
        timeView = view.findViewById(R.id.unknown_time);
        actionButton = view.findViewById(R.id.unknown_btn);

        // The install-status row in the shared layout is hidden, since this panel never shows an
        // install state.
        installStatusView.setVisibility(View.GONE);

        actionButton.setOnClickListener(this);

        listItem = (FileListItem) item;
        if (listItem == null) {
            // Returning here skips every setText below and leaves filePath null, which the click
            // guard in onClick relies on.
            getActivity().finish();
            return;
        }

        filePath = listItem.path;

        String ext = FileUtils.getExtension(listItem.path);
        icon.setImageResource(getIconRes(ext, listItem.type));
        nameView.setText(listItem.name);

        String sizeString = FileSizeFormatter.formatSize(listItem.size);
        sizeView.setText(sizeString);
        // The modified-time string resource is used as a format template, with the date formatted
        // by DateFormatter inserted into it.
        timeView.setText(String.format(Locale.US, getActivity().getResources().getString(R.string.modified), DateFormatter.format(listItem.modifiedTime)));
        pathView.setText(getActivity().getResources().getString(R.string.string_path) + " :" + listItem.path);

    }

    @Override
    public void onClick(View v) {
        if (v == actionButton) {
            // The empty check means a click does nothing when initViews stopped early on a null
            // item.
            if (!TextUtils.isEmpty(filePath)) {
                FileOpener.open(getActivity(), new File(filePath));
            }
        }
    }

    /**
     * Type 1011 wins over any extension. Next come direct checks on the extension for pdf, Word,
     * Excel, PowerPoint and text. Only after that is the extension turned into a MIME type for the
     * archive, image, audio and video checks.
     */
    private int getIconRes(String ext, int type) {
        if (1011 == type) {
            return R.drawable.ic_default_meme;
        } else if (FileTypeUtils.isPdf(ext)) {
            return R.drawable.ic_default_pdf;
        } else if (FileTypeUtils.isWord(ext)) {
            return R.drawable.ic_default_doc;
        } else if (FileTypeUtils.isExcel(ext)) {
            return R.drawable.ic_default_exl;
        } else if (FileTypeUtils.isPpt(ext)) {
            return R.drawable.ic_default_ppt;
        } else if (FileTypeUtils.isTxt(ext)) {
            return R.drawable.ic_default_txt;
        }
        // ext is reused to hold the MIME type; when no type is found, the method falls through to
        // the unknown icon.
        ext = FileTypeUtils.getMimeType(ext);
        if (!TextUtils.isEmpty(ext)) {
            if (FileTypeUtils.isArchive(ext)) {
                return R.drawable.ic_default_zip;
            }
            if (FileTypeUtils.isImage(ext)) {
                return R.drawable.ic_default_img;
            }
            if (FileTypeUtils.isAudio(ext)) {
                return R.drawable.ic_default_music;
            }
            if (FileTypeUtils.isVideo(ext)) {
                return R.drawable.ic_default_video;
            }
        }
        return R.drawable.ic_default_unknown;
    }
}
