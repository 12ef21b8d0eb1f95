/*
 * Home-screen card for cleaning one app's files, titled by filling the app_clean_wa template with
 * "FaceBook". The constructor also sets the clean-now button text and logs a card event. bind
 * stores an AppCleanItem but writes no subtitle. A tap on the root passes the stored item to its
 * callback.
 */
package clov;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetor.studio.cleaner.R;

import java.util.Locale;

public class FacebookCard extends BaseCardHolder implements View.OnClickListener {
    private AppCleanItem model;
    private RelativeLayout rootLayout;
    private TextView titleView;
    private TextView subtitleView;
    private TextView buttonView;
    public static long totalSize = 0L;
    private final int columnCount = 3;

    public FacebookCard(Context context, View itemView) {
        super(context, itemView);

        rootLayout = itemView.findViewById(R.id.root);
        // Taps anywhere on the row reach this holder's onClick.
        rootLayout.setOnClickListener(this);
        titleView = (TextView) itemView
                .findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_title);
        subtitleView = (TextView) itemView
                .findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_subtitle);
        buttonView = itemView.findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_btn);
        // The template's single placeholder receives the app name; Locale.US fixes the formatting
        // rules.
        titleView.setText(String.format(Locale.US, context.getString(com.renbetor.studio.cleaner.R.string.app_clean_wa), "FaceBook"));
        buttonView.setText(context.getString(com.renbetor.studio.cleaner.R.string.string_clean_now));
        EventTracker.logEvent("Card Facebook Cleaner", "Card", "HomePage");
    }


    @Override
    public void bind(BaseListItem item) {
        super.bind(item);
        // Cleared before the type check, so even a non-AppCleanItem bind empties the shared list.
        items.clear();
        if (item != null && item instanceof AppCleanItem) {
            // The model is replaced only for an AppCleanItem; a bind with any other item keeps the
            // previous model for clicks.
            model = (AppCleanItem) item;
            FileRecordManager.ScanResult result = model.scanResult;
            if (result != null) {
                long size = result.totalSize;
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Without a bound AppCleanItem that has a callback, the tap does nothing.
        if (model != null && model.callback != null) {
            model.callback.onCardClick(model);
        }
    }
}
