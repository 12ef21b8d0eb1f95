/*
 * Binds a scanned file entry to a temporary-files card that shows its formatted size, a title
 * based on its category, a fixed description and the wx_temp_file_icon image. Only the clean
 * button listens for clicks. A click runs the base handler and then posts a CleanClickEvent
 * holding the last bound entry to the default EventBus.
 */
package clov;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.renbetor.studio.cleaner.R;

public class WechatTempFileHolder extends BaseCardHolder implements View.OnClickListener {

    private FileListItem selectedItem;
    private final TextView lastTimeView;
    private final TextView titleView;
    private final TextView sizeView;
    private final ImageView iconView;

    public WechatTempFileHolder(Context context, View view) {
        super(context, view);
        view.findViewById(R.id.item_notify_clean).setOnClickListener(this);
        lastTimeView = view.findViewById(R.id.item_last_time);
        titleView = view.findViewById(R.id.item_main_title);
        sizeView = view.findViewById(R.id.item_main_size);
        iconView = view.findViewById(R.id.item_icon);
    }

    @Override
    public void bind(BaseListItem item) {
        super.bind(item);
        // The inherited items list is cleared before the type check, so it ends up empty even when
        // the entry is rejected.
        items.clear();
        if (item != null && (item instanceof FileListItem)) {
            FileListItem fileListItem = (FileListItem) item;
            selectedItem = fileListItem;
            if (selectedItem != null) {
                sizeView.setText(FileSizeFormatter.formatSize(selectedItem.size));
                titleView.setText(titleResFor(selectedItem.category));
                lastTimeView.setText(R.string.string_wx_app_brand_icon_dsc);
                iconView.setImageResource(R.drawable.wx_temp_file_icon);
            }
        }
    }

    /**
     * 立即清理
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        org.greenrobot.eventbus.EventBus.getDefault().post(new CleanClickEvent(selectedItem));
    }

    /**
     * Category 2 yields temp_files. Every other category, such as 136, yields
     * item_main_cache_junk.
     */
    private int titleResFor(int c) {
        switch (c) {
            case 2:
                return R.string.temp_files;
        }
        return R.string.item_main_cache_junk;
    }
}
