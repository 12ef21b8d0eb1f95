package clov;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetor.studio.cleaner.R;

/**
 * Home list card for large files. Title and icon are fixed here, and the subtitle comes from the
 * scan result.
 */
public class LargeFilesCard extends BaseCardHolder implements View.OnClickListener {
    private LargeFileItem model;
    private RelativeLayout rootLayout;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView iconView;
    private TextView buttonView;
    private final int columnCount = 5;
    private boolean visible = false;


    public LargeFilesCard(Context context, View itemView) {
        super(context, itemView);

        // The root id comes from the imported R, and the other views from the app's R. Tapping
        // anywhere on the row opens the card.
        rootLayout = itemView.findViewById(R.id.root);
        rootLayout.setOnClickListener(this);
        titleView = (TextView) itemView
                .findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_title);
        subtitleView = (TextView) itemView
                .findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_subtitle);
        buttonView = itemView.findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_btn);
        // Fires once per created holder, not on each bind.
        EventTracker.logEvent("Card Large Files", "Card", "HomePage");

        titleView.setText(com.renbetor.studio.cleaner.R.string.string_large_files);

        iconView = itemView.findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_img);
        iconView.setImageDrawable(ResourceHelper.getDrawable(com.renbetor.studio.cleaner.R.drawable.home_list_large_file));
    }


    @Override
    public void bind(BaseListItem item) {

        super.bind(item);
        // Non-matching items leave the old model and subtitle in place.
        if (item != null && item instanceof LargeFileItem) {
            items.clear();
            model = (LargeFileItem) item;
            // A null result or zero total leaves the subtitle as it was.
            setSizeText(subtitleView, model.scanResult, com.renbetor.studio.cleaner.R.string.home_bottom_big_file_subtitle);
        }
    }

    @Override
    public void onClick(View view) {
        if (model != null && model.callback != null) {
            model.callback.onCardClick(model);
        }
    }
}
