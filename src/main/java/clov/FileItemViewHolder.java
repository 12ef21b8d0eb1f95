/*
 * Binds a file list item to a row, showing its name, its formatted size and an icon loaded from
 * its path. A bind with a FileListItem rewrites all three views, so a recycled row does not keep
 * the previous file's data.
 */
package clov;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.renbetor.studio.cleaner.R;

public class FileItemViewHolder extends BaseViewHolder {
    private Context context;
    private FileListItem item;
    private TextView nameView;
    private TextView sizeView;
    private ImageView iconView;

    public FileItemViewHolder(Context context, View view) {
        super(view);
        this.context = context;
        this.nameView = (TextView) view.findViewById(R.id.name);
        this.sizeView = (TextView) view.findViewById(R.id.size);
        this.iconView = (ImageView) view.findViewById(com.renbetor.studio.cleaner.R.id.icon);
    }

    @Override
    public void bind(BaseListItem baseListItem) {
        super.bind(baseListItem);
        // A null item or another item type leaves the row's views untouched after the base bind.
        if (baseListItem != null && (baseListItem instanceof FileListItem)) {
            FileListItem fileListItem = (FileListItem) baseListItem;
            this.item = fileListItem;
            this.nameView.setText(fileListItem.name);
            this.sizeView.setText(FileSizeFormatter.formatSize(this.item.size));
            // Name and size are set before this check, so an empty path still updates the text
            // and clears the icon view.
            if (TextUtils.isEmpty(this.item.path)) {
                this.iconView.setImageDrawable(null);
                return;
            }
            // The icon lookup is left to FileIconLoader, using the context kept from construction.
            FileIconLoader.loadIcon(this.context, this.iconView, this.item.path);
        }
    }
}
