/*
 * Home-screen list card for app uninstall. The constructor binds the card views and sets the
 * uninstall title and icon, without logging a card event. bind takes an UninstallItem and, when it
 * lists at least one app, shows the app count followed by a resource text. A root tap forwards the
 * bound item to its callback.
 */
package clov;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetor.studio.cleaner.R;

public class UninstallCard extends BaseCardHolder implements View.OnClickListener {
    private UninstallItem model;
    private RelativeLayout rootLayout;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView iconView;
    private TextView buttonView;
    private final int columnCount = 5;
    private boolean visible = false;
    private long lastClickTime = 0;

    private final int stateNone = 0;
    private final int stateShown = 1;


    public UninstallCard(Context context, View itemView) {
        super(context, itemView);
        rootLayout = itemView.findViewById(R.id.root);
        // The root row handles all taps for this card.
        rootLayout.setOnClickListener(this);
        titleView = (TextView) itemView
                .findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_title);
        subtitleView = (TextView) itemView
                .findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_subtitle);
        buttonView = itemView.findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_btn);
        titleView.setText(com.renbetor.studio.cleaner.R.string.string_app_uninstall);

        iconView = itemView.findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_img);
        iconView.setImageDrawable(ResourceHelper.getDrawable(com.renbetor.studio.cleaner.R.drawable.home_list_uninstall));
    }


    @Override
    public void bind(BaseListItem item) {

        super.bind(item);
        // Only UninstallItem models are taken; anything else leaves the card unchanged.
        if (item != null && item instanceof UninstallItem) {
            // Empties the list shared with the base class's adapter.
            items.clear();
            model = (UninstallItem) item;
            // A null or empty apps list leaves the subtitle as it was, rather than showing zero.
            if (model.apps != null && model.apps.size() > 0) {
                int count = model.apps.size();
                // Plain concatenation, not formatting: 3 apps gives "3" directly followed by the
                // no_use_apk_count text. Uses the context field inherited from BaseCardHolder.
                subtitleView.setText(count + context.getString(com.renbetor.studio.cleaner.R.string.no_use_apk_count));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Without a bound UninstallItem that has a callback, taps are ignored.
        if (model != null && model.callback != null) {
            model.callback.onCardClick(model);
        }
    }

}
