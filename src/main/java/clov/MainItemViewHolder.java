/*
 * Binds a file row from a FileListItem: name, formatted size, a type icon from the path and MIME
 * type, and a "+N" badge driven by moreCount.
 */
package clov;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.renbetor.studio.cleaner.R;

public class MainItemViewHolder extends BaseViewHolder {

    private TextView nameText, sizeText, moreText;
    private ImageView icon;
    private FileListItem item;
    private Context context;

    public MainItemViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        nameText = itemView.findViewById(R.id.name);
        icon = itemView.findViewById(com.renbetor.studio.cleaner.R.id.icon);
        sizeText = itemView.findViewById(R.id.size);
        moreText = itemView.findViewById(R.id.more);
    }

    @Override
    public void bind(BaseListItem listItem) {
        super.bind(listItem);
        if (listItem != null && listItem instanceof FileListItem) {
            item = (FileListItem) listItem;

            // A moreCount of 3 shows "+3"; zero or a negative count hides the badge, so a recycled
            // row does not keep an old count.
            if(item.moreCount > 0) {
                moreText.setVisibility(View.VISIBLE);
                moreText.setText("+" + item.moreCount);
            }else {
                moreText.setVisibility(View.GONE);
            }

            nameText.setText(item.name);
            sizeText.setText(FileSizeFormatter.formatFileSize(item.size));
            FileTypeUtils.getExtension(PathDisplayFormatter.getFileName(item.path));
            // The icon is chosen from both the path and the MIME type, with no extra options
            // passed.
            IconLoader.loadFileIcon(context, icon, item.path, item.mimeType, null);
        }
    }
}
