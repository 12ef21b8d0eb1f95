package com.miletix.filesgo.ui.cleaner.view;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.renbetor.studio.cleaner.R;

/**
 * The sort menu of the duplicate list. Sort types: 0 newest first, 4 oldest first, 1 largest
 * first, 2 by name; the current one is shown selected.
 */
public class SortPopup extends PopupWindow implements View.OnClickListener {

    public interface OnSortClickListener {
        void onSortByTimeDesc();

        void onSortByTimeAsc();

        void onSortBySize();

        void onSortByName();
    }

    private final View timeDescView;
    private final View timeAscView;
    private final View sizeView;
    private final View nameView;
    private OnSortClickListener listener;

    public SortPopup(View contentView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        timeDescView = contentView.findViewById(R.id.sort_time_desc);
        timeAscView = contentView.findViewById(R.id.sort_time_asc);
        sizeView = contentView.findViewById(R.id.sort_size);
        nameView = contentView.findViewById(R.id.sort_name);
        timeDescView.setOnClickListener(this);
        timeAscView.setOnClickListener(this);
        sizeView.setOnClickListener(this);
        nameView.setOnClickListener(this);
    }

    public void setOnSortClickListener(OnSortClickListener listener) {
        this.listener = listener;
    }

    public void setSortType(int sortType) {
        timeDescView.setSelected(sortType == 0);
        timeAscView.setSelected(sortType == 4);
        sizeView.setSelected(sortType == 1);
        nameView.setSelected(sortType == 2);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v == timeDescView) {
            listener.onSortByTimeDesc();
        } else if (v == timeAscView) {
            listener.onSortByTimeAsc();
        } else if (v == sizeView) {
            listener.onSortBySize();
        } else if (v == nameView) {
            listener.onSortByName();
        }
    }
}
