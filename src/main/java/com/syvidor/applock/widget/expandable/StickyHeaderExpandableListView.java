package com.syvidor.applock.widget.expandable;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that keeps the row of the group being scrolled through pinned at the
 * top, drawn by the header adapter's getGroupView and pushed up by the next group's row.
 */
public class StickyHeaderExpandableListView extends ExpandableListView {

    private ExpandableListAdapter headerAdapter;
    private View header;

    public StickyHeaderExpandableListView(Context context) {
        super(context);
    }

    public StickyHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpandableAdapter(ExpandableListAdapter adapter, ExpandableListAdapter headerAdapter) {
        this.headerAdapter = headerAdapter;
        header = null;
        setAdapter(adapter);
    }

    public void expandAll() {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        for (int i = 0; adapter != null && i < adapter.getGroupCount(); i++) {
            expandGroup(i);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerAdapter == null || getChildCount() == 0) {
            return;
        }
        long first = getExpandableListPosition(getFirstVisiblePosition());
        int group = getPackedPositionGroup(first);
        if (group < 0 || group >= headerAdapter.getGroupCount()
                || (getPackedPositionType(first) == PACKED_POSITION_TYPE_GROUP && getChildAt(0).getTop() >= 0)) {
            return;
        }
        header = headerAdapter.getGroupView(group, isGroupExpanded(group), header, this);
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        header.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        int offset = 0;
        if (getChildCount() > 1) {
            long second = getExpandableListPosition(getFirstVisiblePosition() + 1);
            int nextTop = getChildAt(1).getTop();
            if (getPackedPositionType(second) == PACKED_POSITION_TYPE_GROUP && nextTop < header.getMeasuredHeight()) {
                offset = nextTop - header.getMeasuredHeight();
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), offset);
        header.draw(canvas);
        canvas.restore();
    }
}
