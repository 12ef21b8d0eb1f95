package clov;

/**
 * A row of a recycler list; getType is the view type that picks its holder.
 */
public interface RecyclerItem {
    int getType();
}
