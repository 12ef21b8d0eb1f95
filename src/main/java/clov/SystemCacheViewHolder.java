package clov;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.renbetor.studio.cleaner.R;

/**
 * Row of an app's system cache: the app's icon and name, and the cache size.
 */
public class SystemCacheViewHolder extends BaseViewHolder {

    private TextView nameText, sizeText;
    private ImageView icon;
    private Context context;

    public SystemCacheViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        nameText = itemView.findViewById(R.id.name);
        icon = itemView.findViewById(R.id.icon);
        sizeText = itemView.findViewById(R.id.size);
    }

    @Override
    public void bind(BaseListItem listItem) {
        super.bind(listItem);
        if (listItem instanceof FileListItem) {
            FileListItem item = (FileListItem) listItem;
            nameText.setText(item.getDisplayName(context));
            sizeText.setText(FileSizeFormatter.formatFileSize(item.size));
            if (!TextUtils.isEmpty(item.packageName)) {
                icon.setImageDrawable(AppIconLoader.loadIcon(context, item.packageName));
            } else {
                icon.setImageDrawable(null);
            }
        }
    }
}
