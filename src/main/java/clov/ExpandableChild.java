package clov;

/**
 * A row under an ExpandableGroup; getType is its view type, 1 for a child row unless a subclass
 * says otherwise.
 */
public abstract class ExpandableChild implements RecyclerItem {
    public int getType() {
        return 1;
    }
}
