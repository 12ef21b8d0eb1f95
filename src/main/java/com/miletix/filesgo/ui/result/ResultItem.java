package com.miletix.filesgo.ui.result;

import clov.TypedItem;

/**
 * Base list item of type 0. enabled starts true.
 */
public class ResultItem implements TypedItem {

    public interface ItemCallback {
        void onItemUpdated(ResultItem resultItem);
    }

    public String sourceTag;
    public ItemCallback listener;
    public boolean enabled = true;

    @Override
    public int getType() {
        return 0;
    }

}
