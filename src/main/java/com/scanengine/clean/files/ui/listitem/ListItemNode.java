package com.scanengine.clean.files.ui.listitem;

/**
 * A tree node below the top level; getLevel is its depth (1 under a group, 2 under an item).
 */
public interface ListItemNode extends ListItem {
    int getLevel();
}
