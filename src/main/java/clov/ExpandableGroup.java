package clov;

import java.util.List;

/**
 * A group row of a sticky list: getType is its view type (2 for a group header unless a subclass
 * says otherwise), and getChildItems the rows shown under it while it is expanded.
 */
public abstract class ExpandableGroup implements RecyclerItem {
    public boolean expanded = true;

    public abstract List<? extends ExpandableChild> getChildItems();

    @Override
    public int getType() {
        return 2;
    }

    public boolean isExpandable() {
        return true;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
