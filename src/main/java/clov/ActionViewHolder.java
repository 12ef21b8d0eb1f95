/*
 * Forwards a click on a bound placeholder card to that item's callback after the base holder
 * handles it; a click before any bind, or with no callback set, does nothing.
 */
package clov;

import android.content.Context;
import android.view.View;

public class ActionViewHolder extends BaseCardHolder {

    private PlaceholderItem item;

    public ActionViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (item == null) {
            return;
        }
        if (item.callback != null) {
            item.callback.onCardClick(item);
        }
    }

    @Override
    public void bind(BaseListItem listItem) {
        super.bind(listItem);
        item = (PlaceholderItem) listItem;
    }
}
