/*
 * Builds the home-list card for APK files. The constructor sets the fixed title, button text and
 * icon, and makes the whole root view the click target. bind fills the subtitle with the number of
 * entries taken from the item's scan result. A click passes the bound item to its callback.
 */
package clov;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetor.studio.cleaner.R;

import java.util.List;
import java.util.Locale;

public class ApkCardViewHolder extends BaseCardHolder implements View.OnClickListener {

    private TextView titleView;
    private TextView subtitleView;
    private ImageView iconView;
    private TextView buttonView;

    private final int maxCount = 5;
    private boolean bound = false;
    private RelativeLayout rootView;
    private ApkFileItem item;

    public ApkCardViewHolder(Context context, View itemView) {
        super(context, itemView);
        rootView = itemView.findViewById(R.id.root);
        rootView.setOnClickListener(this);

        titleView = itemView.findViewById(R.id.home_bottom_list_item_title);
        subtitleView = itemView.findViewById(R.id.home_bottom_list_item_subtitle);
        buttonView = itemView.findViewById(R.id.home_bottom_list_item_btn);
        buttonView.setText(this.context.getString(R.string.string_clean_now));
        titleView.setText(this.context.getString(R.string.junk_apk));
        iconView = itemView.findViewById(R.id.home_bottom_list_item_img);
        iconView.setImageDrawable(ResourceHelper.getDrawable(R.drawable.home_list_apk));
        // A show event is logged once for each holder created, not once for each bind.
        EventTracker.logShow("Card APK Files", "Card", "HomePage");
    }

    @Override
    public void bind(BaseListItem item) {
        super.bind(item);
        // Any item that is not an ApkFileItem leaves this holder's fields unchanged, including its
        // stored item.
        if (item != null && item instanceof ApkFileItem) {
            // Clears the inherited items collection before each rebind, so entries from a
            // previously bound item do not carry over.
            items.clear();
            this.item = (ApkFileItem) item;
            List<?> list = extractItems(this.item.scanResult);
            if (list != null && list.size() > 0) {
                // The count is passed as a string into the format. When the list is null or empty,
                // the subtitle keeps whatever text it already had.
                subtitleView.setText(String.format(Locale.US, ResourceHelper.getString(R.string.home_bottom_app_package_subtitle), list.size() + ""));
            }
        }
    }


    @Override
    public void onClick(View v) {
        // A click before the first bind, or on an item without a callback, is ignored.
        if (item == null || item.callback == null) {
            return;
        }
        item.callback.onCardClick(item);
    }


}
