package clov;

/** Lightweight placeholder list entry. */
public class PlaceholderItem extends HomeItem {
    /**
     * Type 41 selects ActionViewHolder, inflated from home_bottom_common_item.
     */
    @Override
    public int getType() {
        return 41;
    }
}
