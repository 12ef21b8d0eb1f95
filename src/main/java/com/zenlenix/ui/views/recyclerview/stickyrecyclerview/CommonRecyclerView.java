package com.zenlenix.ui.views.recyclerview.stickyrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import clov.RecyclerItem;

/**
 * A vertical RecyclerView whose rows come from a Callback: fillData lists the items, each item's
 * type picks the holder that createViewHolder makes, and BaseStickyViewHolders bind themselves.
 */
public class CommonRecyclerView extends RecyclerView {

    /** T is the type of the list's items, a RecyclerItem. */
    public abstract static class Callback<T extends RecyclerItem> {

        public abstract RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType);

        public abstract void fillData(List<T> list);

        /** Binds a row; returns false to leave it to the holder's bindData. */
        public boolean bindViewHolder(RecyclerView.ViewHolder holder, T item, int position) {
            return false;
        }
    }

    private final List<RecyclerItem> items = new ArrayList<>();
    private Callback callback;
    private final Adapter<ViewHolder> adapter = new Adapter<ViewHolder>() {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return callback.createViewHolder(getContext(), parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            RecyclerItem item = items.get(position);
            if (!callback.bindViewHolder(holder, item, position) && holder instanceof BaseStickyViewHolder) {
                ((BaseStickyViewHolder) holder).bindData(item);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getType();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    };

    public CommonRecyclerView(Context context) {
        this(context, null);
    }

    public CommonRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new StableLinearLayoutManager(context));
        setAdapter(adapter);
        addOnItemTouchListener(new DragSelectListener(context));
    }

    /**
     * A long press on a DragSelectable row starts a drag selection: the row is selected (mode 0)
     * or, when it was selected, deselected (mode 2), and every row the finger then passes over is
     * moved the same way.
     */
    private class DragSelectListener extends SimpleOnItemTouchListener {
        private final GestureDetector detector;
        private int mode = -1;
        private int lastPosition = NO_POSITION;

        DragSelectListener(Context context) {
            detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public void onLongPress(MotionEvent e) {
                    ViewHolder holder = holderUnder(e);
                    if (holder instanceof DragSelectable) {
                        DragSelectable row = (DragSelectable) holder;
                        mode = row.onDragSelect(0) ? 0 : row.onDragSelect(2) ? 2 : -1;
                        lastPosition = holder.getAdapterPosition();
                    }
                }
            });
        }

        private ViewHolder holderUnder(MotionEvent e) {
            View child = findChildViewUnder(e.getX(), e.getY());
            return child == null ? null : getChildViewHolder(child);
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
            detector.onTouchEvent(e);
            if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                mode = -1;
            }
            return mode >= 0;
        }

        @Override
        public void onTouchEvent(RecyclerView view, MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                mode = -1;
                return;
            }
            ViewHolder holder = holderUnder(e);
            if (mode >= 0 && holder instanceof DragSelectable && holder.getAdapterPosition() != lastPosition) {
                lastPosition = holder.getAdapterPosition();
                ((DragSelectable) holder).onDragSelect(mode);
            }
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Asks the callback for the items again and redraws every row. */
    @SuppressWarnings("unchecked")
    public void reloadData() {
        items.clear();
        if (callback != null) {
            callback.fillData(items);
        }
        adapter.notifyDataSetChanged();
    }

    public void refresh() {
        reloadData();
    }

    /** Redraws the rows of the current items. */
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    public void onResume() {
        adapter.notifyDataSetChanged();
    }

    public List getList() {
        return items;
    }

    public RecyclerItem getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }
}
