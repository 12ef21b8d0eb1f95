package clov;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The battery saver list: ProcessGroup headers with their ProcessItem rows.
 */
public class ProcessGroupAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnGroupClickListener {
    private final Context context;
    private final List<ProcessGroup> groups = new ArrayList<>();

    public ProcessGroupAdapter(Context context, List<ProcessGroup> groups) {
        this.context = context;
        setData(groups);
    }

    public void setData(List<ProcessGroup> groups) {
        this.groups.clear();
        this.groups.addAll(groups);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getChildren().size();
    }

    @Override
    public ProcessGroup getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public ProcessItem getChild(int groupPosition, int childPosition) {
        return (ProcessItem) groups.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ProcessGroupView view = convertView instanceof ProcessGroupView
                ? (ProcessGroupView) convertView : new ProcessGroupView(context);
        view.bind(getGroup(groupPosition), groupPosition);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ProcessItemView view = convertView instanceof ProcessItemView
                ? (ProcessItemView) convertView : new ProcessItemView(context);
        view.bind(getChild(groupPosition, childPosition), groupPosition, getGroup(groupPosition).getType());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /** Groups stay open: a tap on a header does not collapse it. */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
