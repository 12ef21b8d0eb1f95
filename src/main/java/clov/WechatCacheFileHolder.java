/*
 * Binds a scanned file entry to a cache card that shows its formatted size, a title based on its
 * category, a fixed description and the wx_cache_icon image. Only the clean button listens for
 * clicks. Each click runs the base handler, then posts a CleanClickEvent with the last bound entry
 * to the default EventBus for subscribers.
 */
package clov;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.renbetor.studio.cleaner.R;

public class WechatCacheFileHolder extends BaseCardHolder implements View.OnClickListener {

    private FileListItem selectedItem;
    private final TextView lastTimeView;
    private final TextView titleView;
    private final TextView sizeView;
    private final ImageView iconView;

    public WechatCacheFileHolder(@NonNull Context context, @NonNull View view) {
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
        // Clears the inherited items list first. A null or non-FileListItem entry then leaves the
        // views and selectedItem from the previous bind in place.
        items.clear();
        if (item != null && (item instanceof FileListItem)) {
            FileListItem fileListItem = (FileListItem) item;
            selectedItem = fileListItem;
            if (selectedItem != null) {
                sizeView.setText(FileSizeFormatter.formatSize(selectedItem.size));
                titleView.setText(titleResFor(selectedItem.category));
                lastTimeView.setText(R.string.string_wx_app_brand_icon_dsc);
                iconView.setImageResource(R.drawable.wx_cache_icon);
            }
        }
    }

    /**
     * 立即清理
     */
    @Override
    public void onClick( View view) {
        super.onClick(view);
        org.greenrobot.eventbus.EventBus.getDefault().post(new CleanClickEvent(selectedItem));
    }

    /**
     * Category 2 gives temp_files and 137 gives string_wx_app_brand_icon. Every other category
     * defaults to wx_xiao_cache, not to the item_main_cache_junk used by the other card holders
     * here.
     */
    private int titleResFor(int c) {
        switch (c) {
            case 2:
                return R.string.temp_files;
            case 137:
                return R.string.string_wx_app_brand_icon;
        }
        return R.string.wx_xiao_cache;
    }

}
