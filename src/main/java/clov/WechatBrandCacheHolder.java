/*
 * Binds a scanned file entry to a cache card that shows its formatted size, a title chosen from
 * its category, a fixed description and the wx_temp_file_icon image. Only the clean button listens
 * for clicks, not the whole row. A click runs the base handler and then posts a CleanClickEvent
 * carrying the last bound entry on the default EventBus, for subscribers to act on.
 */
package clov;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.renbetor.studio.cleaner.R;

public class WechatBrandCacheHolder extends BaseCardHolder implements View.OnClickListener {

    private FileListItem selectedItem;
    private final TextView lastTimeView;
    private final TextView titleView;
    private final TextView sizeView;
    private final ImageView iconView;

    public WechatBrandCacheHolder(@NonNull Context context, @NonNull View view) {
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

    @Override
    public void onClick( View view) {
        super.onClick(view);
        // selectedItem stays null until bind has accepted a FileListItem, so a click before that
        // posts an event with a null entry.
        org.greenrobot.eventbus.EventBus.getDefault().post(new CleanClickEvent(selectedItem));
    }

    /**
     * Maps category 136 to wx_xiao_cache and 137 to string_wx_app_brand_icon. Any other value,
     * such as 2, falls back to item_main_cache_junk.
     */
    private int titleResFor(int c) {
        switch (c) {
            case 136:
                return R.string.wx_xiao_cache;
            case 137:
                return R.string.string_wx_app_brand_icon;
        }
        return R.string.item_main_cache_junk;
    }
}
