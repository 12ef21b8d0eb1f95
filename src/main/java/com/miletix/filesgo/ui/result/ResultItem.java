package com.miletix.filesgo.ui.result;

import clov.RecyclerItem;

/**
 * Base list item of type 0. enabled starts true.
 */
public class ResultItem implements RecyclerItem {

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

    /** Readies the card before the page lists it: a card shown again can be used again. */
    public void prepare() {
        enabled = true;
    }

}
