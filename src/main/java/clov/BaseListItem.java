package clov;

/**
 * An entry of a CardAdapter list; getType is the view type that picks its holder.
 */
public interface BaseListItem {
    int getType();
}
