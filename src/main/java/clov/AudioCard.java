/*
 * Home-screen list card for audio files. The constructor looks up the card layout's views, fixes
 * the title and icon, and logs a card event. bind takes an AudioItem and shows its scanned total
 * size as the subtitle. A tap anywhere on the root view hands the bound item to its callback.
 */
package clov;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetor.studio.cleaner.R;

public class AudioCard extends BaseCardHolder implements View.OnClickListener {
    private AudioItem model;
    private RelativeLayout rootLayout;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView iconView;
    private TextView buttonView;
    private final int columnCount = 5;

    private boolean visible = false;

    public AudioCard(Context context, View itemView) {
        super(context, itemView);
        rootLayout = itemView.findViewById(R.id.root);
        // The whole card is the click target, so the holder's onClick below receives every tap on
        // the row.
        rootLayout.setOnClickListener(this);
        titleView = (TextView) itemView
                .findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_title);
        subtitleView = (TextView) itemView
                .findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_subtitle);
        buttonView = itemView.findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_btn);
        titleView.setText(com.renbetor.studio.cleaner.R.string.string_audios);
        // Logged when the holder is created, not on each bind, so a recycled holder is counted
        // once.
        EventTracker.logEvent("Card Audio Cleaner", "Card", "HomePage");

        iconView = itemView.findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_img);
        iconView.setImageDrawable(ResourceHelper.getDrawable(com.renbetor.studio.cleaner.R.drawable.home_list_video));
    }


    @Override
    public void bind(BaseListItem item) {

        super.bind(item);
        // Items of any other type are ignored, and the views keep what they showed before.
        if (item != null && item instanceof AudioItem) {
            // Empties the inherited list that the base class shares with its CardAdapter.
            items.clear();
            model = (AudioItem) item;
            // setSizeText leaves the subtitle unchanged when the scan result is null or its total
            // is zero.
            setSizeText(subtitleView, model.scanResult, com.renbetor.studio.cleaner.R.string.home_bottom_audio_subtitle);

        }
    }

    @Override
    public void onClick(View view) {
        // Taps before the first matching bind, or on an item without a callback, do nothing.
        if (model != null && model.callback != null) {
            model.callback.onCardClick(model);
        }
    }
}
