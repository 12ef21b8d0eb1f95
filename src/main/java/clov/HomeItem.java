package clov;

/** Base class for home card list entries. */
public class HomeItem implements BaseListItem {
    public long timestamp = 0;
    public int count = 0;
    public BaseCardHolder.OnCardClickListener callback;

    /**
     * Defaults to -1, which gets a PlaceholderCard with layout_main_item.
     */
    @Override
    public int getType() {
        return -1;
    }
}
