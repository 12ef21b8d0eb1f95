package com.zenlenix.ui.views.recyclerview.stickyrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import clov.ExpandableChild;
import clov.ExpandableGroup;
import clov.RecyclerItem;

/**
 * An expandable list of groups and their children. The Callback hands in the groups and makes a
 * holder per view type; each expanded group shows its children below it. While the list is
 * scrolled, a copy of the current group's row stays pinned at the top and is pushed up by the next
 * group's row.
 */
public class StickyHeaderRecyclerView extends FrameLayout {

    public interface Callback {
        RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType);

        void loadGroups(List<ExpandableGroup> groups);
    }

    private final CommonRecyclerView recyclerView;
    private final FrameLayout headerContainer;
    private final SparseArray<StickyViewHolder> headerHolders = new SparseArray<>();
    private final List<ExpandableGroup> groups = new ArrayList<>();
    /** For each row: the index of its group, and its index among the children (-1 on group rows). */
    private final List<int[]> positions = new ArrayList<>();
    private Callback callback;
    private boolean useStickyHeader = true;

    public StickyHeaderRecyclerView(Context context) {
        this(context, null);
    }

    public StickyHeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new CommonRecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        headerContainer = new FrameLayout(context);
        headerContainer.setVisibility(GONE);
        addView(headerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        recyclerView.setCallback(new CommonRecyclerView.Callback<RecyclerItem>() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
                return callback.createViewHolder(context, parent, viewType);
            }

            @Override
            public void fillData(List<RecyclerItem> list) {
                positions.clear();
                for (int g = 0; g < groups.size(); g++) {
                    ExpandableGroup group = groups.get(g);
                    list.add(group);
                    positions.add(new int[]{g, -1});
                    List<? extends ExpandableChild> children = group.getChildItems();
                    if (group.isExpanded() && children != null) {
                        for (int c = 0; c < children.size(); c++) {
                            list.add(children.get(c));
                            positions.add(new int[]{g, c});
                        }
                    }
                }
            }

            @Override
            public boolean bindViewHolder(RecyclerView.ViewHolder holder, RecyclerItem item, int position) {
                if (holder instanceof StickyViewHolder) {
                    bindRow((StickyViewHolder) holder, position);
                    return true;
                }
                return false;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                updateStickyHeader();
            }
        });
    }

    private void bindRow(StickyViewHolder holder, int position) {
        int[] pos = positions.get(position);
        ExpandableGroup group = groups.get(pos[0]);
        if (pos[1] < 0) {
            holder.bind(group, position);
        } else {
            holder.bind(group, group.getChildItems().get(pos[1]), pos[0], pos[1]);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Asks the callback for the groups again and redraws the list. */
    public void reloadData() {
        groups.clear();
        if (callback != null) {
            callback.loadGroups(groups);
        }
        notifyDataChanged();
    }

    /** Shows these groups instead of the callback's. */
    public void setItemList(List<? extends ExpandableGroup> list) {
        groups.clear();
        groups.addAll(list);
        notifyDataChanged();
    }

    /** Redraws the list after groups were expanded, collapsed or changed. */
    public void notifyDataChanged() {
        recyclerView.reloadData();
        post(new Runnable() {
            @Override
            public void run() {
                updateStickyHeader();
            }
        });
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setLayoutAnimationController(LayoutAnimationController controller) {
        recyclerView.setLayoutAnimation(controller);
    }

    public void setUseStickyHeader(boolean use) {
        useStickyHeader = use;
        updateStickyHeader();
    }

    public CommonRecyclerView getRecyclerView() {
        return recyclerView;
    }

    private void updateStickyHeader() {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int first = manager instanceof LinearLayoutManager ? ((LinearLayoutManager) manager).findFirstVisibleItemPosition() : RecyclerView.NO_POSITION;
        View firstView = first == RecyclerView.NO_POSITION ? null : manager.findViewByPosition(first);
        if (!useStickyHeader || callback == null || firstView == null || first >= positions.size()
                || (positions.get(first)[1] < 0 && firstView.getTop() >= 0)) {
            headerContainer.setVisibility(GONE);
            return;
        }
        int groupIndex = positions.get(first)[0];
        ExpandableGroup group = groups.get(groupIndex);
        StickyViewHolder header = headerHolders.get(group.getType());
        if (header == null) {
            RecyclerView.ViewHolder holder = callback.createViewHolder(getContext(), headerContainer, group.getType());
            if (!(holder instanceof StickyViewHolder)) {
                headerContainer.setVisibility(GONE);
                return;
            }
            header = (StickyViewHolder) holder;
            headerHolders.put(group.getType(), header);
        }
        if (header.itemView.getParent() != headerContainer) {
            headerContainer.removeAllViews();
            headerContainer.addView(header.itemView);
        }
        int groupRow = first;
        while (positions.get(groupRow)[1] >= 0) {
            groupRow--;
        }
        header.bind(group, groupRow);
        headerContainer.setVisibility(VISIBLE);
        // The next group's row pushes the pinned copy up as it reaches it.
        float offset = 0;
        for (int p = first + 1; p < positions.size(); p++) {
            View next = manager.findViewByPosition(p);
            if (next == null) {
                break;
            }
            if (positions.get(p)[1] < 0) {
                offset = Math.min(0, next.getTop() - headerContainer.getHeight());
                break;
            }
        }
        headerContainer.setTranslationY(offset);
    }
}
