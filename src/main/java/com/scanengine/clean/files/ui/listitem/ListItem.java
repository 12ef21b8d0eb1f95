package com.scanengine.clean.files.ui.listitem;

/**
 * A node of a checkable tree: after a child's state changes, each parent up the chain recomputes
 * its own state through updateCheckState.
 */
public interface ListItem {
    ListItem getParent();

    void updateCheckState();
}
