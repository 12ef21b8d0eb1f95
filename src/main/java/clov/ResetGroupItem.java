/*
 * Expandable header for the reset list, view type 0. Its public children list is the same object
 * that getChildItems returns, so edits to it change the count and size the header shows.
 */
package clov;

import java.util.ArrayList;
import java.util.List;

public class ResetGroupItem extends ExpandableGroup {

    public List<ResetChildItem> children = new ArrayList<>();;
    public ResetGroupViewHolder.ResetGroupClickListener listener;

    public ResetGroupItem() {
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public boolean isExpandable() {
        return true;
    }

    @Override
    public List<ResetChildItem> getChildItems() {
        return children;
    }

    @Override
    public void setExpanded(boolean expand) {
        // expanded is the field inherited from ExpandableGroup.
        expanded = expand;
    }
}
