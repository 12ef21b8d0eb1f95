/*
 * Card entry of type 34 that holds other list items, starting with an empty list.
 */
package clov;

import java.util.ArrayList;
import java.util.List;

/** Grouped card list entry. */
public class GroupItem extends HomeItem {
    public List<BaseListItem> items = new ArrayList<>();

    @Override
    public int getType() {
        return 34;
    }
}
