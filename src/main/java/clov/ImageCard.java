/*
 * Home-screen list card for images. The constructor binds the card views, sets the image-clean
 * title and picture icon, and logs a card event. Each bind empties the shared item list. For an
 * ImageItem, bind then shows the scanned total size and pushes the now-empty list to the adapter.
 * A root tap passes the item to its callback.
 */
package clov;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetor.studio.cleaner.R;

import java.util.HashMap;

public class ImageCard extends BaseCardHolder implements View.OnClickListener {
    private ImageItem model;
    private RelativeLayout rootLayout;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView iconView;
    private TextView buttonView;
    private final int columnCount = 4;

    private HashMap<String, CacheEntry> imageCache = new HashMap<>();
    private long lastUpdate = 0;


    public ImageCard(Context context, View itemView) {
        super(context, itemView);

        rootLayout = itemView.findViewById(R.id.root);
        // The row as a whole is the click target.
        rootLayout.setOnClickListener(this);
        titleView = (TextView) itemView
                .findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_title);
        subtitleView = (TextView) itemView
                .findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_subtitle);
        buttonView = itemView.findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_btn);
        titleView.setText(com.renbetor.studio.cleaner.R.string.image_clean);

        iconView = itemView.findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_img);
        iconView.setImageDrawable(ResourceHelper.getDrawable(com.renbetor.studio.cleaner.R.drawable.home_list_pic));
        // Logged at construction only, once per holder.
        EventTracker.logEvent("Card Image Cleaner", "Card", "HomePage");
    }


    @Override
    public void bind(BaseListItem item) {
        super.bind(item);
        // Runs before the type check, so any bind clears the list shared with the adapter.
        items.clear();
        if (item != null && item instanceof ImageItem) {
            model = (ImageItem) item;
            // The subtitle is left as it was when the result is null or totals zero bytes.
            setSizeText(subtitleView, model.scanResult, com.renbetor.studio.cleaner.R.string.home_bottom_img_subtitle);

            // Hands the adapter the same, just-cleared list, so it is refreshed with zero entries.
            adapter.setItems(items);
            // A full refresh redraws every row the adapter holds.
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View view) {
        // Only a bound ImageItem with a callback makes the tap do anything.
        if (model != null && model.callback != null) {
            model.callback.onCardClick(model);
        }
    }
}
