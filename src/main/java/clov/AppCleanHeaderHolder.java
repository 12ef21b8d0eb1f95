package clov;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.renbetor.studio.cleaner.R;

/**
 * Header row of the WeChat junk list: the header entry's name and the size it stands for.
 */
public class AppCleanHeaderHolder extends BaseViewHolder {
    private final TextView titleView;
    private final TextView sizeView;

    public AppCleanHeaderHolder(Context context, View view) {
        super(view);
        titleView = view.findViewById(R.id.item_main_title);
        sizeView = view.findViewById(R.id.item_main_size);
    }

    @Override
    public void bind(BaseListItem item) {
        super.bind(item);
        if (item instanceof FileListItem) {
            FileListItem header = (FileListItem) item;
            titleView.setText(header.name);
            sizeView.setText(FileSizeFormatter.formatSize(header.size));
        }
    }
}
