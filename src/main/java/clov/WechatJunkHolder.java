/*
 * Binds a scanned file entry to a card that is either a junk-size summary or a guide entry, chosen
 * by the entry's category. Only the clean button listens for clicks. A click runs the base handler
 * and then posts a CleanClickEvent with the last bound entry on the default EventBus.
 */
package clov;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.renbetor.studio.cleaner.R;

public class WechatJunkHolder extends BaseCardHolder implements View.OnClickListener {

    private FileListItem selectedItem;
    private final TextView lastTimeView;
    private final TextView titleView;
    private final TextView sizeView;
    private final ImageView iconView;

    public WechatJunkHolder(Context context, View view) {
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
                // Category 1 shows the junk icon, the formatted size, the cache-junk title and a
                // tip subtitle. It also makes the size visible again, because a recycled row may
                // last have shown category 152, which hides it.
                if (1 == fileListItem.category)
                {
                    sizeView.setVisibility(View.VISIBLE);
                    iconView.setImageResource(R.drawable.ic_junk);
                    sizeView.setText(FileSizeFormatter.formatSize(selectedItem.size));
                    titleView.setText(titleResFor(selectedItem.category));
                    lastTimeView.setText(R.string.we_chat_cache_rubbish_subtitle_tip);
                } else if (152 == selectedItem.category) {
                    sizeView.setVisibility(View.GONE);
                    iconView.setImageResource(R.drawable.item_wx_by_contact_img);
                    titleView.setText(R.string.wx_guide_title);
                    lastTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                    lastTimeView.setText(R.string.wx_guide_sub_title);
                }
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
     * Returns item_main_cache_junk whatever the category is.
     */
    private int titleResFor(int c) {
        return R.string.item_main_cache_junk;
    }
}
