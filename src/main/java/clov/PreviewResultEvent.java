package clov;

import com.scanengine.clean.files.ui.listitem.FileListItem;

/**
 * Posted by the preview when its select button changed an item's selection.
 */
public class PreviewResultEvent {
    public FileListItem item;
    public int pagerPosition;
    public boolean selected;
}
