/*
 * Home list card for WeChat files. The constructor fills in the fixed title, button text and icon
 * and makes the whole card clickable. bind records the WeChatItem and shows its scan size in the
 * subtitle, and a click hands the bound item to its callback.
 */
package clov;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetor.studio.cleaner.R;

import java.util.Locale;

public class WeChatCardHolder extends BaseCardHolder implements View.OnClickListener {
    public static long lastUpdateTime = 0L;
    private final int cardType = 3;
    private RelativeLayout rootLayout;
    private TextView titleView;
    private ImageView iconView;
    private TextView subtitleView;
    private TextView actionView;

    private WeChatItem item;

    public WeChatCardHolder(Context context, View itemView) {
        super(context, itemView);
        rootLayout = itemView.findViewById(R.id.root);
        rootLayout.setOnClickListener(this);
        titleView = itemView.findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_title);
        iconView = itemView.findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_img);
        subtitleView = itemView.findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_subtitle);
        actionView = itemView.findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_btn);
        titleView.setText(this.context.getString(com.renbetor.studio.cleaner.R.string.string_we_chat_files));
        actionView.setText(ResourceHelper.getString(com.renbetor.studio.cleaner.R.string.string_immediately_clean_up));
        iconView.setImageDrawable(ResourceHelper.getDrawable(com.renbetor.studio.cleaner.R.drawable.home_list_wechat));
    }

    @Override
    public void bind(final BaseListItem listItem) {
        super.bind(listItem);
        // The inherited items collection is emptied on every bind, before any early return.
        items.clear();
        if (listItem == null) {
            return;
        }
        if (!(listItem instanceof WeChatItem)) {
            return;
        }
        item = (WeChatItem) listItem;
        // With no scan result the item is still kept, so clicks work, but the subtitle is left as
        // it is.
        if (item.scanResult == null) {
            return;
        }
        // A size of 0 leaves the subtitle untouched; a positive size is formatted by
        // FileSizeFormatter into the subtitle string.
        if (item.scanResult.size > 0) {
            subtitleView.setText(String.format(Locale.US, ResourceHelper.getString(com.renbetor.studio.cleaner.R.string.home_bottom_we_chat_subtitle), FileSizeFormatter.format(item.scanResult.size)));
        }
    }

    @Override
    public void onClick(View v) {
        // Nothing happens until a WeChatItem is bound and has a callback.
        if (item != null && item.callback != null) {
            item.callback.onCardClick(item);
        }
    }
}
