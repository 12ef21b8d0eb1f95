/*
 * Builds settings-list holders by view type. The layout is inflated first, then a holder is
 * chosen: 0 is the title row on the default layout. Types 1 to 3 share the switch layout and
 * differ only in holder class: text, charge assistant and notification switch.
 */
package clov;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renbetor.studio.cleaner.R;

public class SettingViewHolderFactory implements ViewHolderCreator {
    /**
     * Stays false, so the per-call log line is skipped.
     */
    private boolean debug = false;

    @Override
    public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
        if (debug) {
            Log.d("SettingViewHolderFactory", ": " + viewType);
        }
        // attachToRoot is false because the RecyclerView attaches the view itself. The parent is
        // still passed so the layout params resolve.
        View itemView = LayoutInflater.from(context).inflate(getLayoutRes(viewType), parent, false);
        switch (viewType) {
            case 0:
                return new SettingTitleViewHolder(context, itemView);
            case 1:
                return new TextSettingViewHolder(context, itemView);
            case 2:
                return new ChargeAssistantViewHolder(context, itemView);
            case 3:
                return new SwitchSettingViewHolder(context, itemView);
        }
        // Types outside 0 to 3 return no holder.
        return null;
    }

    public int getLayoutRes(int type) {
        switch (type) {
            case 0:
                return R.layout.item_setting_default;
            case 1:
                return R.layout.item_setting_switch;
            case 2:
                return R.layout.item_setting_switch;
            case 3:
                return R.layout.item_setting_switch;
            default:
                return 0;
        }
    }
}
