/*
 * Binds a scanned file entry to a card row that shows the entry's formatted size, a fixed
 * clean-junks title and an icon chosen by the entry's category. The constructor looks up the three
 * views once, and bind fills them each time the row is reused. A click on the whole card goes to
 * the base class handler.
 */
package clov;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.renbetor.studio.cleaner.R;

/**
 * App垃圾
 */

public class AppJunkHolder extends BaseCardHolder implements View.OnClickListener {

    private FileListItem selectedItem;

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView sizeView;

    public AppJunkHolder(Context context, View view) {
        super(context, view);

        view.setOnClickListener(this);

        iconView = view.findViewById(R.id.item_icon);
        titleView = view.findViewById(R.id.item_main_title);
        sizeView = view.findViewById(R.id.item_main_size);
    }

    @Override
    public void bind(BaseListItem item) {
        super.bind(item);
        // Empties the inherited items list before the new entry is shown, so nothing from an entry
        // bound earlier stays in it.
        items.clear();
        // A null entry, or one that is not a FileListItem, leaves the views and selectedItem as
        // they were.
        if (item != null && (item instanceof FileListItem)) {
            FileListItem fileListItem = (FileListItem) item;
            selectedItem = fileListItem;
            if (selectedItem != null) {
                sizeView.setText(FileSizeFormatter.formatSize(selectedItem.size));
                titleView.setText(R.string.string_app_clean_junks);
                // Category 1016, 1012 or 1013 picks the icon. Any other category leaves the icon
                // from the previous bind in place.
                switch (selectedItem.category) {
                    case 1016:
                        iconView.setImageResource(R.drawable.ic_wechat);
                        break;
                    case 1012:
                        iconView.setImageResource(R.drawable.ic_whatsapp);
                        break;
                    case 1013:
                        iconView.setImageResource(R.drawable.ic_facebook);
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }


}
