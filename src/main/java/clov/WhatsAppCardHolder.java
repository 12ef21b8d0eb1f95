/*
 * Home list card for WhatsApp. The constructor fills the title from a format string with
 * "WhatsApp", sets the button text, makes the card clickable and logs a show event. bind records
 * the WhatsAppItem, and a click hands it to its callback.
 */
package clov;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetor.studio.cleaner.R;

import java.util.Locale;

public class WhatsAppCardHolder extends BaseCardHolder implements View.OnClickListener {
    private final int cardType = 3;
    private RelativeLayout rootLayout;
    private TextView titleView;
    private TextView subtitleView;
    private TextView actionView;

    private WhatsAppItem item;

    public WhatsAppCardHolder(Context context, View itemView) {
        super(context, itemView);
        rootLayout = itemView.findViewById(R.id.root);
        rootLayout.setOnClickListener(this);
        titleView = itemView.findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_title);
        subtitleView = itemView.findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_subtitle);
        actionView = itemView.findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_btn);
        titleView.setText(String.format(Locale.US, this.context.getString(com.renbetor.studio.cleaner.R.string.app_clean_wa), "WhatsApp"));
        actionView.setText(this.context.getString(com.renbetor.studio.cleaner.R.string.string_clean_now));
        // The show event fires once for each holder created, not on each bind, so recycled holders
        // don't log again.
        EventTracker.logShow("Card WhatsApp Cleaner", "Card", "HomePage");
    }

    @Override
    public void bind(final BaseListItem listItem) {
        super.bind(listItem);
        // The inherited items collection is cleared even when the bind returns early.
        items.clear();
        if (listItem == null) {
            return;
        }
        if (!(listItem instanceof WhatsAppItem)) {
            return;
        }
        item = (WhatsAppItem) listItem;
        if (item.scanResult == null) {
            return;
        }
        long size = item.scanResult.size;
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until a WhatsAppItem with a callback is bound.
        if (item != null && item.callback != null) {
            item.callback.onCardClick(item);
        }
    }
}
