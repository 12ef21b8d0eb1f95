package clov;

import com.scanengine.clean.files.ui.listitem.FileListItem;

/**
 * Posted on the EventBus when the clean button of a WeChat junk row is tapped; item is the row's
 * entry.
 */
public class CleanClickEvent {
    public FileListItem item;

    public CleanClickEvent(FileListItem item) {
        this.item = item;
    }
}
