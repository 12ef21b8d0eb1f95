/*
 * Inflates row views and builds view holders for the reset list by view type: 0 is a group header
 * using the uninstall group layout, and 1 is an app child row. createViewHolder inflates through
 * createView first and hands that view to the holder. Any other type gets null from both methods.
 */
package clov;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renbetor.studio.cleaner.R;

public class ResetViewHolderFactory {
	
	
    public ResetViewHolderFactory() {
    }

    public static View createView(Context context, ViewGroup parent, int viewType) {
        Object itemView;
        switch (viewType) {
            case 0:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_layout_appuninstall_group, parent, false);
                break;

            case 1:
                itemView = LayoutInflater.from(context).inflate(
                        R.layout.item_layout_appreset_child, parent, false);
                break;

            default:
                itemView = null;
                break;
        }

        // A null result here occurs only for unknown types, and those also get a null holder.
        return (View) itemView;
    }

    /**
     * These type numbers match ResetGroupItem.getType (0) and ResetChildItem.getType (1).
     */
    public static RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
        View itemView = createView(context, parent, viewType);
        Object viewHolder;
        switch (viewType) {
            case 0:
                viewHolder = new ResetGroupViewHolder(context, itemView);
                break;

            case 1:
                viewHolder = new ResetChildViewHolder(context, itemView);
                break;

            default:
                viewHolder = null;
                break;
        }

        return (RecyclerView.ViewHolder) viewHolder;
    }
}
