/*
 * List child for a checkable app row, view type 1, wrapping an AppInfo; it looks up its display
 * name from the package label on every call, so info must be set before the name is requested.
 */
package clov;

import android.content.Context;

public class AppCheckItem extends ExpandableChild implements LabelProvider {

    public AppInfo info;
    public boolean selected;
    public int checkState = 101;
    public boolean visible = true;
    public AppCheckViewHolder.AppCheckClickListener listener;
    public AppDetail detail;
    private Context context;

    public AppCheckItem(Context context) {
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
        return (String) PackageUtils2.getAppLabel(context, info.packageName);
    }
}
