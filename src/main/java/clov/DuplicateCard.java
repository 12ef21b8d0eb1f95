/*
 * Home-screen list card for duplicate files. The constructor finds the card views, logs a card
 * event, and sets the duplicate-files title and icon. bind keeps a DuplicateItem and shows its
 * scanned total size as the subtitle. Tapping the root forwards the bound item to the item's
 * callback.
 */
package clov;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetor.studio.cleaner.R;

import java.util.HashMap;

public class DuplicateCard extends BaseCardHolder implements View.OnClickListener {
    private DuplicateItem model;
    private RelativeLayout rootLayout;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView iconView;
    private TextView buttonView;
    private HashMap<String, CacheEntry> resultCache = new HashMap<>();


    public DuplicateCard(Context context, View itemView) {
        super(context, itemView);

        rootLayout = itemView.findViewById(R.id.root);
        // The whole row is the click target for this holder.
        rootLayout.setOnClickListener(this);
        titleView = (TextView) itemView
                .findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_title);
        subtitleView = (TextView) itemView
                .findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_subtitle);
        buttonView = itemView.findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_btn);
        // The event fires at holder creation, so a holder reused for many binds logs it once.
        EventTracker.logEvent("Card Duplicate Files", "Card", "HomePage");
        titleView.setText(com.renbetor.studio.cleaner.R.string.string_duplicate_files);

        iconView = itemView.findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_img);
        iconView.setImageDrawable(ResourceHelper.getDrawable(com.renbetor.studio.cleaner.R.drawable.home_list_duplicate));
    }


    @Override
    public void bind(BaseListItem item) {

        super.bind(item);
        // Non-DuplicateItem input is ignored, keeping the previous model and subtitle.
        if (item != null && item instanceof DuplicateItem) {
            // Clears the inherited list shared with the base class's CardAdapter.
            items.clear();
            model = (DuplicateItem) item;
            // setSizeText does nothing for a null result or a total of zero or less, so the
            // subtitle keeps its old text.
            setSizeText(subtitleView, model.scanResult, com.renbetor.studio.cleaner.R.string.home_bottom_dup_file_subtitle);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored until a DuplicateItem carrying a callback has been bound.
        if (model != null && model.callback != null) {
            model.callback.onCardClick(model);
        }
    }
}
