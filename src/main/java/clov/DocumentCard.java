/*
 * Home-screen list card for documents. The constructor binds the shared card layout, sets the
 * documents title and icon, and logs a card event. bind accepts only a DocumentItem and writes its
 * scanned total size into the subtitle. A tap on the root view passes the bound item to its
 * callback.
 */
package clov;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetor.studio.cleaner.R;

public class DocumentCard extends BaseCardHolder implements View.OnClickListener {
    private DocumentItem model;
    private RelativeLayout rootLayout;
    private TextView titleView;
    private TextView subtitleView;
    private TextView buttonView;
    private ImageView iconView;
    private boolean visible = false;
    private long lastUpdate = 0;
    private final int columnCount = 5;

    public DocumentCard(Context context, View itemView) {
        super(context, itemView);

        rootLayout = itemView.findViewById(R.id.root);
        // The root row is the click target, so the whole card calls this holder's onClick.
        rootLayout.setOnClickListener(this);
        titleView = (TextView) itemView
                .findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_title);
        subtitleView = (TextView) itemView
                .findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_subtitle);
        buttonView = itemView.findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_btn);
        titleView.setText(com.renbetor.studio.cleaner.R.string.string_documents);

        iconView = itemView.findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_img);
        iconView.setImageDrawable(ResourceHelper.getDrawable(com.renbetor.studio.cleaner.R.drawable.home_list_file));
        // Logged once per created holder, not per bind.
        EventTracker.logEvent("Card Document Cleaner", "Card", "HomePage");
    }


    @Override
    public void bind(BaseListItem item) {

        super.bind(item);
        // Any other item type is ignored, and the previous model and text stay in place.
        if (item != null && item instanceof DocumentItem) {
            model = (DocumentItem) item;
            // Clears the list shared with the base class's adapter.
            items.clear();
            // No subtitle change happens when the scan result is null or its total size is not
            // above zero.
            setSizeText(subtitleView, model.scanResult, com.renbetor.studio.cleaner.R.string.home_bottom_doc_file_subtitle);
        }
    }

    @Override
    public void onClick(View view) {
        // Needs a prior DocumentItem bind with a callback; otherwise the tap is dropped.
        if (model != null && model.callback != null) {
            model.callback.onCardClick(model);
        }
    }
}
