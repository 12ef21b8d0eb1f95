package com.ralrobex.files.ui.listitem;

import android.content.Context;

import com.renbetor.studio.cleaner.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One section of the junk list (a display type of ListChildItem) with its rows.
 */
public class ListGroupItemForRubbish implements Serializable {
    public int type;
    public String title;
    public long totalSize;
    public List<ListChildItem> children = new ArrayList<>();

    /** An empty section for every display type, in the order the list shows them. */
    public static List<ListGroupItemForRubbish> loadAll(Context context) {
        List<ListGroupItemForRubbish> groups = new ArrayList<>();
        String[] titles = context.getResources().getStringArray(R.array.rubbish_display_titles);
        int[] types = ListChildItem.getDisplayTypes();
        for (int i = 0; i < types.length; i++) {
            ListGroupItemForRubbish group = new ListGroupItemForRubbish();
            group.type = types[i];
            group.title = titles[i];
            groups.add(group);
        }
        return groups;
    }

    /** Drops the rows whose files are gone and sums the sizes again. */
    public void update(Context context) {
        if (children == null) {
            return;
        }
        totalSize = 0;
        Iterator<ListChildItem> it = children.iterator();
        while (it.hasNext()) {
            ListChildItem row = it.next();
            if (row.children != null) {
                Iterator<ListChildItem> childIt = row.children.iterator();
                row.size = 0;
                row.checkedSize = 0;
                while (childIt.hasNext()) {
                    ListChildItem child = childIt.next();
                    if (child.usePath && !new File(child.path).exists()) {
                        childIt.remove();
                    } else {
                        row.size += child.size;
                        row.checkedSize += child.checkedSize;
                    }
                }
            }
            if (row.usePath && !new File(row.path).exists()) {
                it.remove();
            } else {
                totalSize += row.size;
            }
        }
    }
}
