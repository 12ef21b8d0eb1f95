package clov;

/** Posted on EventBus when a list row or ad is tapped; item is the tapped row's model. */
public class ItemClickEvent {
    public final BaseListItem item;

    public ItemClickEvent(BaseListItem item) {
        this.item = item;
    }
}
