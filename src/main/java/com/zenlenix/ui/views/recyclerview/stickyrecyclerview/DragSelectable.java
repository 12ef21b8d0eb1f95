package com.zenlenix.ui.views.recyclerview.stickyrecyclerview;

/** A row that a drag across the list can select (type 0) or deselect (type 2). */
public interface DragSelectable {
    /** Returns true when the row changed its state. */
    boolean onDragSelect(int type);
}
