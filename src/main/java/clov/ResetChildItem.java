/*
 * Child row for the reset list, view type 1. It holds an AppCacheInfo and the listener that
 * ResetChildViewHolder calls on taps, and it looks up its name from the package label on each
 * call, so info must be set first.
 */
package clov;

import android.content.Context;

public class ResetChildItem extends ExpandableChild implements LabelProvider {

    public ResetChildViewHolder.ResetChildClickListener listener;
    public AppCacheInfo info;
    private Context context;

    public ResetChildItem(Context context) {
        this.context = context;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public CharSequence getDisplayName() {
        return PackageUtils2.getAppLabel(context, info.packageName);
    }

    public String getLabel() {
        return PackageUtils2.getAppLabel(context, info.packageName);
    }
}
