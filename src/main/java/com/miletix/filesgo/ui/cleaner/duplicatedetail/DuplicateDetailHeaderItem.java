package com.miletix.filesgo.ui.cleaner.duplicatedetail;

import clov.BaseListItem;

/**
 * The header of the duplicate-detail screen: one duplicate set's name, number of copies, total
 * size and the file its thumbnail is taken from.
 */
public class DuplicateDetailHeaderItem implements BaseListItem {
    public String name;
    public String path;
    public String mimeType;
    public int count;
    public long size;
    public int selectState = 101;

    @Override
    public int getType() {
        return 0;
    }
}
