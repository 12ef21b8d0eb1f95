/*
 * Builds uninstall list rows by view type: 0 is a child row wired to the child listener, 2 is a
 * group header wired to the group listener, and other types get a null view and holder. Listeners
 * are passed in here and handed to the holders, not read from the items.
 */
package clov;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renbetor.studio.cleaner.R;

public class UninstallViewHolderFactory {
    public UninstallViewHolderFactory() {
    }

    public static View createView(Context context, ViewGroup parent, int viewType) {
        Object itemView;
        // In this list the child is type 0; in ResetViewHolderFactory, 0 is the group.
        switch (viewType) {
            case 0:
                itemView = LayoutInflater.from(context).inflate(
                        R.layout.item_layout_appuninstall_child, parent, false);
                break;

            case 2:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_layout_appuninstall_group, parent, false);
                break;

            default:
                itemView = null;
                break;
        }

        return (View) itemView;
    }

    public static RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType,
            UninstallGroupViewHolder.GroupClickListener groupListener,
            UninstallChildViewHolder.ChildClickListener childListener) {
        View itemView = createView(context, parent, viewType);
        Object viewHolder;
        switch (viewType) {
            case 0:
                // Only the listener matching this type is passed on; the other one goes unused for
                // this row.
                viewHolder = new UninstallChildViewHolder(context, itemView, childListener);
                break;
            case 2:
                viewHolder = new UninstallGroupViewHolder(context, itemView, groupListener);
                break;
            default:
                viewHolder = null;
                break;
        }

        return (RecyclerView.ViewHolder) viewHolder;
    }
}
