package com.zenlenix.ui.views.recyclerview.stickyrecyclerview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import clov.ExpandableChild;
import clov.ExpandableGroup;

/**
 * The sticky list as the cleaner pages use it: file groups with their files below, the current
 * group's row pinned on top while its files scroll by, collapsed groups without their files.
 */
@RunWith(RobolectricTestRunner.class)
public class StickyHeaderRecyclerViewTest {

    private static ListGroupItemForRubbish group(String title, int files) {
        ListGroupItemForRubbish group = new ListGroupItemForRubbish();
        group.title = title;
        for (int i = 0; i < files; i++) {
            FileListItem file = new FileListItem();
            file.name = title + i;
            group.items.add(file);
        }
        return group;
    }

    private static class Row extends StickyViewHolder {
        Row(Context context) {
            super(context, new TextView(context));
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        }

        @Override
        public void bind(ExpandableGroup group, int flatPosition) {
            ((TextView) itemView).setText(((ListGroupItemForRubbish) group).title);
        }

        @Override
        public void bind(ExpandableGroup group, ExpandableChild child, int groupPosition, int childPosition) {
            ((TextView) itemView).setText(((FileListItem) child).name);
        }
    }

    private static void lay(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(450, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 450);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String pinned(StickyHeaderRecyclerView list) {
        ViewGroup header = (ViewGroup) list.getChildAt(1);
        return header.getVisibility() == View.VISIBLE ? ((TextView) header.getChildAt(0)).getText().toString() : null;
    }

    @Test
    public void groupsShowTheirFilesAndTheCurrentGroupStaysPinnedWhileScrolling() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<ListGroupItemForRubbish> groups = Arrays.asList(group("Camera", 5), group("Screenshots", 5));
        StickyHeaderRecyclerView list = new StickyHeaderRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setCallback(new StickyHeaderRecyclerView.Callback() {
            public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
                return new Row(context);
            }

            public void loadGroups(List<ExpandableGroup> out) {
                out.addAll(groups);
            }
        });
        activity.setContentView(list);
        list.reloadData();
        lay(list);
        RecyclerView rows = list.getRecyclerView();
        assertEquals(12, rows.getAdapter().getItemCount());
        assertEquals("Camera", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("Camera0", ((TextView) rows.getChildAt(1)).getText().toString());
        // a group row at the top needs no pinned copy
        assertEquals(null, pinned(list));

        rows.scrollBy(0, 250);
        lay(list);
        assertEquals("Camera", pinned(list));
        rows.scrollBy(0, 500);
        lay(list);
        assertEquals("Screenshots4", ((TextView) rows.getChildAt(rows.getChildCount() - 1)).getText().toString());
        assertEquals("Screenshots", pinned(list));

        // a collapsed group keeps its row and hides its files
        groups.get(0).setExpanded(false);
        list.notifyDataChanged();
        lay(list);
        assertEquals(7, rows.getAdapter().getItemCount());
    }
}
