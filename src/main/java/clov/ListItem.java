package clov;

/**
 * A row of a CommonRecyclerView or of a process list; getType is the view type that picks its
 * holder.
 */
public interface ListItem extends RecyclerItem {
}
