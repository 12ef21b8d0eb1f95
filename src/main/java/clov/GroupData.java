package clov;

import com.scanengine.clean.files.ui.listitem.FileListItem;

import java.util.ArrayList;
import java.util.List;

/** A titled group of files with their total size; type 9 selects GroupViewHolder. */
public class GroupData implements BaseListItem {
    public String title;
    public long size;
    public List<FileListItem> items = new ArrayList<>();

    @Override
    public int getType() {
        return 9;
    }
}
