/*
 * Home-screen card for the notification cleaner. The constructor sets the title and button text,
 * hides the divider, and logs a card event. bind takes a GroupItem. When both ConnectivityHelper
 * checks pass, bind hides the whole card. Otherwise it shows the card, copies up to six entries
 * into its own list, and writes how many apps sent notifications. A tap forwards the item and
 * raises MainActivity.sNotificationTipShowing.
 */
package clov;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miletix.filesgo.ui.main.MainActivity;
import com.renbetor.studio.cleaner.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NotificationCard extends BaseCardHolder implements View.OnClickListener {
    private GroupItem model;
    private RelativeLayout rootLayout;
    private TextView titleView;
    private ImageView iconView;
    private View divider;
    private TextView subtitleView;
    private TextView buttonView;
    /**
     * Hides the base class's context field; the constructor sets both to the same object.
     */
    private Context context;
    /**
     * Holds 6, matching the literal cap used in bind.
     */
    private final int columnCount = 6;
    private boolean enabled = false;
    /**
     * Hides the inherited items, so entries added here never reach the list the base class gave
     * its CardAdapter.
     */
    private List<BaseListItem> items = new ArrayList<>();


    public NotificationCard(Context context, View itemView) {
        super(context, itemView);
        this.context = context;
        this.rootLayout = itemView.findViewById(R.id.root);
        rootLayout.setOnClickListener(this);
        titleView = (TextView) itemView
                .findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_title);
        titleView.setText(com.renbetor.studio.cleaner.R.string.string_notification_clean);
        subtitleView = (TextView) itemView
                .findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_subtitle);
        buttonView = itemView.findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_btn);
        divider = itemView.findViewById(com.renbetor.studio.cleaner.R.id.view_line);
        iconView = itemView.findViewById(com.renbetor.studio.cleaner.R.id.home_bottom_list_item_img);

        // The divider stays hidden on every bind, since bind never makes it visible again.
        divider.setVisibility(View.GONE);
        buttonView.setText(context.getString(com.renbetor.studio.cleaner.R.string.string_clean_now));
        EventTracker.logEvent("Card Notification Cleaner", "Card", "HomePage");
    }


    @Override
    public void bind(BaseListItem item) {

        super.bind(item);
        if (item != null && item instanceof GroupItem) {
            model = (GroupItem) item;

            // When both checks pass, the card is hidden and bind returns before the list or
            // subtitle changes. Their results are re-read on every bind.
            if (ConnectivityHelper.isEnabled(context) && ConnectivityHelper.isAvailable(context)){
                rootLayout.setVisibility(View.GONE);
                return;
            }
            // Needed because a recycled holder may have been hidden by an earlier bind.
            rootLayout.setVisibility(View.VISIBLE);
            // Requires model.items to be non-null, with every entry an ApkItem, or the cast below
            // throws.
            items.clear();
            int count = 0;
            // Copies at most six entries. With 9 items, the first 6 are copied; with 4 items, all
            // 4 are.
            if (model.items.size() > 6) {
                count = 6;
                for (int i = 0; i < count; i++) {
                    ApkItem apk = (ApkItem) model.items.get(i);
                    items.add(apk);
                }
            } else {
                count = model.items.size();
                for (int i = 0; i < count; i++) {
                    ApkItem apk = (ApkItem) model.items.get(i);
                    items.add(apk);
                }
            }
            // Uses the full size, not the capped count, so 9 items show "9" even though only 6
            // were copied.
            String num = model.items.size() + "";
            // The resource needs one string placeholder for the app count.
            subtitleView.setText(String.format(Locale.US, ResourceHelper.getString(com.renbetor.studio.cleaner.R.string.string_x_apps_have_sent_notifications), num));
        }
    }

    @Override
    public void onClick(View view) {
        if (model != null && model.callback != null) {
            model.callback.onCardClick(model);
            // Set only after the callback returns and only when a callback exists; nothing here
            // clears it.
            MainActivity.sNotificationTipShowing = true;
        }

    }
}
