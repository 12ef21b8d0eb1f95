package com.scanengine.clean.files.ui.listitem;

import android.os.Parcel;
import android.os.Parcelable;

import clov.ExpandableGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of scanned files shown under one header. items is the one list of its files, and
 * selectState its selection flag (101 none, 102 all, 103 some).
 */
public class ListGroupItemForRubbish extends ExpandableGroup implements Parcelable {
    public String title;
    public List<FileListItem> items = new ArrayList<>();
    public int category;
    public int selectState = 101;
    // The group holds one row that is not a file of its own, so the count leaves it out.
    public boolean hasExtraItem;

    public ListGroupItemForRubbish() {
    }

    @Override
    public List<FileListItem> getChildItems() {
        return items;
    }

    /** Sets selectState from the states of the files. */
    public void updateSelectState() {
        int selected = 0;
        boolean partial = false;
        for (FileListItem item : items) {
            if (item.selectState == 102) {
                selected++;
            } else if (item.selectState == 103) {
                partial = true;
            }
        }
        if (selected == 0 && !partial) {
            selectState = 101;
        } else if (selected < items.size()) {
            selectState = 103;
        } else {
            selectState = 102;
        }
    }

    /** Total size of the selected files. */
    public long getSelectedSize() {
        long size = 0;
        for (FileListItem item : items) {
            if (item.selectState == 102) {
                size += item.size;
            }
        }
        return size;
    }

    protected ListGroupItemForRubbish(Parcel in) {
        title = in.readString();
        in.readTypedList(items, FileListItem.CREATOR);
        category = in.readInt();
        selectState = in.readInt();
        hasExtraItem = in.readByte() != 0;
        expanded = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeTypedList(items);
        dest.writeInt(category);
        dest.writeInt(selectState);
        dest.writeByte((byte) (hasExtraItem ? 1 : 0));
        dest.writeByte((byte) (expanded ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ListGroupItemForRubbish> CREATOR = new Creator<ListGroupItemForRubbish>() {
        @Override
        public ListGroupItemForRubbish createFromParcel(Parcel in) {
            return new ListGroupItemForRubbish(in);
        }

        @Override
        public ListGroupItemForRubbish[] newArray(int size) {
            return new ListGroupItemForRubbish[size];
        }
    };
}
