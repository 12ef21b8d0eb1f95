/*
 * Home-screen list card for downloaded files. The constructor looks up the card's views, sets the
 * title from the bdr string and the download icon, and logs a card event. bind takes a
 * DownloadedItem and shows its scanned total size in the subtitle. A tap on the root passes the
 * item to its callback.
 */
package clov;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetor.studio.cleaner.R;

public class DownloadedCard extends BaseCardHolder implements View.OnClickListener {
    private DownloadedItem model;
    private RelativeLayout rootLayout;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView iconView;
    private TextView buttonView;
    private final int columnCount = 5;

    public DownloadedCard(Context context, View itemView) {
        super(context, itemView);
        rootLayout = itemView.findViewById(R.id.root);
        // The root row is registered as the click target, so every tap reaches this holder's
        // onClick.
        rootLayout.setOnClickListener(this);
        titleView = (TextView) itemView
                .findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_title);
        subtitleView = (TextView) itemView
                .findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_subtitle);
        buttonView = itemView.findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_btn);
        titleView.setText(com.renbetor.studio.cleaner.R.string.bdr);
        // Counted once per holder instance, at construction, not each time it is rebound.
        EventTracker.logEvent("Card Downloaded Cleaner", "Card", "HomePage");
        iconView = itemView.findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_img);
        iconView.setImageDrawable(ResourceHelper.getDrawable(com.renbetor.studio.cleaner.R.drawable.home_list_download));
    }


    @Override
    public void bind(BaseListItem item) {

        super.bind(item);
        // Only DownloadedItem models are accepted; other items leave the card as it was.
        if (item != null && item instanceof DownloadedItem) {
            // Empties the inherited list that backs the base class's adapter.
            items.clear();
            model = (DownloadedItem) item;
            // The subtitle stays untouched when the scan result is null or holds zero bytes.
            setSizeText(subtitleView, model.scanResult, com.renbetor.studio.cleaner.R.string.home_bottom_download_file_subtitle);
        }
    }

    @Override
    public void onClick(View view) {
        // Nothing happens unless a DownloadedItem with a callback has been bound.
        if (model != null && model.callback != null) {
            model.callback.onCardClick(model);
        }
    }
}
