/*
 * Home-screen card for memes, without an icon or size subtitle. The constructor wires the root
 * click, logs a card event, and sets the title. bind clears the shared item list and, for a
 * LowImageItem, stores it and hands the empty list to the adapter with a full refresh. Taps
 * forward the stored item to its callback.
 */
package clov;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renbetor.studio.cleaner.R;

public class MemesCard extends BaseCardHolder implements View.OnClickListener {
    private LowImageItem model;
    private TextView titleView;
    private TextView subtitleView;
    private TextView buttonView;
    private final int columnCount = 5;

    public MemesCard(Context context, View itemView) {
        super(context, itemView);
        View rl = itemView.findViewById(R.id.root);
        // Uses a plain View for the root, since only its click listener is needed.
        rl.setOnClickListener(this);
        titleView = (TextView) itemView
                .findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_title);
        subtitleView = (TextView) itemView
                .findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_subtitle);
        buttonView = itemView.findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_btn);
        EventTracker.logEvent("Card Memes Cleaner", "Card", "HomePage");
        titleView.setText(com.renbetor.studio.cleaner.R.string.string_memes);

    }


    @Override
    public void bind(BaseListItem item) {
        super.bind(item);
        // Cleared for every bind, even when the item is not a LowImageItem.
        items.clear();
        if (item != null && item instanceof LowImageItem) {
            model = (LowImageItem) item;
            // The adapter gets the same list object, now empty, and is told to redraw.
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // A tap is dropped unless a LowImageItem with a callback was bound.
        if (model != null && model.callback != null) {
            model.callback.onCardClick(model);
        }
    }
}
