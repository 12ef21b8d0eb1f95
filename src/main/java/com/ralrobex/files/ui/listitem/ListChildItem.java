package com.ralrobex.files.ui.listitem;

import android.content.Context;

import clean.CacheItem;
import clov.PackageUtils2;

import com.renbetor.studio.cleaner.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * One row of the junk list: a file, folder, app cache or process found by the scan, or a row that
 * groups such rows (children, level 0 above level 1). checkedSize is the part of size that the
 * user has chosen to clean. Rows sort by size, biggest first.
 */
public class ListChildItem implements Comparator<ListChildItem>, Serializable {
    /** Display types of the junk list, each with the scan categories it shows. */
    private static final int[][] DISPLAY_TYPES = {
            {1001, 109, 102, 107, 113, 116},
            {1002, 101, 111, 117},
            {1003, 105, 120},
            {1004, 108, 110, 112, 118},
            {1005, 115, 119},
            {1006, 103},
            {1007, 104},
    };

    public String name;
    public String path;
    public String key;
    public String packageName;
    public boolean usePath;
    public int type;
    public int subType;
    public int category;
    public int level;
    public long size;
    public long checkedSize;
    public List<ListChildItem> children;

    public static int[] getDisplayTypes() {
        int[] types = new int[DISPLAY_TYPES.length];
        for (int i = 0; i < DISPLAY_TYPES.length; i++) {
            types[i] = DISPLAY_TYPES[i][0];
        }
        return types;
    }

    public static int getDisplayType(int category) {
        for (int[] type : DISPLAY_TYPES) {
            for (int i = 1; i < type.length; i++) {
                if (type[i] == category) {
                    return type[0];
                }
            }
        }
        return -1;
    }

    /** The scan categories a display type shows, or null for an unknown type. */
    public static int[] getCategories(int displayType) {
        for (int[] type : DISPLAY_TYPES) {
            if (type[0] == displayType) {
                int[] categories = new int[type.length - 1];
                System.arraycopy(type, 1, categories, 0, categories.length);
                return categories;
            }
        }
        return null;
    }

    /** Junk is chosen for cleaning from the start; APKs and big files are left to the user. */
    static boolean isCheckedByDefault(int displayType) {
        return displayType != 1005 && displayType != 1006;
    }

    /** A row for a scanned item (with rows for its children), or null for the memory reading. */
    public static ListChildItem create(Context context, CacheItem item, ListChildItem parent) {
        if (item.type == 9) {
            return null;
        }
        ListChildItem row = new ListChildItem();
        row.path = item.path;
        row.key = item.key != null ? item.key : (item.packageName != null ? item.packageName : item.path);
        row.packageName = item.packageName;
        row.usePath = item.usePath && item.path != null;
        row.type = item.type;
        row.subType = item.subType;
        row.level = parent == null ? 0 : parent.level + 1;
        row.category = parent == null ? categoryOf(item) : parent.category;
        if (item.type == 3) {
            row.name = context.getString(R.string.rubbish_app_cache);
        } else if (item.packageName != null && (row.level == 0 || item.path == null)) {
            row.name = getLabel(context, item.packageName);
        } else {
            row.name = item.path != null ? new File(item.path).getName() : "";
        }
        row.size = item.size;
        if (item.children != null) {
            row.children = new ArrayList<>();
            row.size = 0;
            for (CacheItem child : item.children) {
                ListChildItem childRow = create(context, child, row);
                if (childRow != null) {
                    row.children.add(childRow);
                    row.size += childRow.size;
                }
            }
        }
        row.setChecked(isCheckedByDefault(getDisplayType(row.category)));
        return row;
    }

    /** Adds a row for item under parent, making the parent (named after the app) on first use. */
    public static ListChildItem append(Context context, CacheItem item, ListChildItem parent) {
        if (parent == null) {
            parent = new ListChildItem();
            parent.packageName = item.packageName;
            parent.key = item.packageName;
            parent.name = getLabel(context, item.packageName);
            parent.type = item.type;
            parent.subType = item.subType;
            parent.category = categoryOf(item);
            parent.children = new ArrayList<>();
        }
        ListChildItem row = create(context, item, parent);
        if (row != null) {
            parent.children.add(row);
            parent.size += row.size;
            parent.checkedSize += row.checkedSize;
        }
        return parent;
    }

    private static int categoryOf(CacheItem item) {
        switch (item.type) {
            case 1:
            case 3:
                return 109;
            case 2:
                return 102;
            case 4:
                return 116;
            case 5:
                return item.children != null ? 120 : 105;
            case 6:
                return 104;
            case 11:
                return 118;
            case 12:
                return 112;
            case 14:
                return item.children != null ? 117 : 111;
            default:
                return item.path != null && item.path.endsWith(".apk") ? 119 : 103;
        }
    }

    static String getLabel(Context context, String packageName) {
        return packageName == null ? "" : PackageUtils2.getAppLabel(context, packageName);
    }

    public boolean isChecked() {
        return checkedSize > 0 || (size == 0 && checked);
    }

    private boolean checked;

    public void setChecked(boolean checked) {
        this.checked = checked;
        checkedSize = checked ? size : 0;
        if (children != null) {
            for (ListChildItem child : children) {
                child.setChecked(checked);
            }
        }
    }

    @Override
    public int compare(ListChildItem lhs, ListChildItem rhs) {
        return Long.compare(rhs.size, lhs.size);
    }
}
