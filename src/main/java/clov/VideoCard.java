/*
 * Home-screen list card for videos. The constructor binds the card views, sets the video-cleaner
 * title and icon, and logs a card event. Each bind clears the shared item list; for a VideoItem it
 * also stores the model and shows its scanned total size as the subtitle. A tap on the root
 * forwards the stored item to its callback.
 */
package clov;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetor.studio.cleaner.R;

public class VideoCard extends BaseCardHolder implements View.OnClickListener {
    private VideoItem model;
    private RelativeLayout rootLayout;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView iconView;
    private TextView buttonView;
    private final int columnCount = 4;
    private long lastUpdate = 0;


    public VideoCard(Context context, View itemView) {
        super(context, itemView);

        rootLayout = itemView.findViewById(R.id.root);
        // Makes the whole card row the click target.
        rootLayout.setOnClickListener(this);
        titleView = (TextView) itemView
                .findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_title);
        subtitleView = (TextView) itemView
                .findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_subtitle);
        buttonView = itemView.findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_btn);
        titleView.setText(com.renbetor.studio.cleaner.R.string.string_video_cleaner);

        iconView = itemView.findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_img);
        iconView.setImageDrawable(ResourceHelper.getDrawable(com.renbetor.studio.cleaner.R.drawable.home_list_video));
        // Fires once per holder, at construction, not on each rebind.
        EventTracker.logEvent("Card Videos Cleaner", "Card", "HomePage");
    }


    @Override
    public void bind(BaseListItem item) {

        super.bind(item);
        // Done before the type check, so every bind empties the adapter's list.
        items.clear();
        if (item != null && item instanceof VideoItem) {
            model = (VideoItem) item;

            FileRecordManager.ScanResult result = model.scanResult;
            // The subtitle is untouched when the result is null or its total is not above zero.
            setSizeText(subtitleView, result, com.renbetor.studio.cleaner.R.string.home_bottom_video_subtitle);
        }
    }

    @Override
    public void onClick(View view) {
        // A tap does nothing unless a VideoItem with a callback has been bound.
        if (model != null && model.callback != null) {
            model.callback.onCardClick(model);
        }
    }
}
