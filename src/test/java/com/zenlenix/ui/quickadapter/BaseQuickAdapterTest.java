package com.zenlenix.ui.quickadapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The quick adapter as the app's lists use it: rows bound from data, item and child clicks, a footer. */
@RunWith(RobolectricTestRunner.class)
public class BaseQuickAdapterTest {
    private final List<String> clicks = new ArrayList<>();

    private static RecyclerView show(Activity activity, RecyclerView.Adapter adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list, new ViewGroup.LayoutParams(1080, 1920));
        lay(list);
        return list;
    }

    private static void lay(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 2000);
    }

    @Test
    public void rowsReportItemAndChildClicksAtTheirCurrentPosition() {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> data = new ArrayList<>(Arrays.asList("first", "second", "third"));
        BaseQuickAdapter<String, BaseViewHolder> adapter =
                new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_2, data) {
                    @Override
                    protected void convert(BaseViewHolder helper, String item) {
                        helper.setText(android.R.id.text1, item).addOnClickListener(android.R.id.text2);
                    }
                };
        adapter.setOnItemClickListener((a, view, position) -> clicks.add("item " + a.getItem(position)));
        adapter.setOnItemChildClickListener((a, view, position) -> clicks.add("child " + position + " " + (view.getId() == android.R.id.text2)));
        adapter.addFooterView(new TextView(activity));
        RecyclerView list = show(activity, adapter);

        assertEquals(4, adapter.getItemCount());
        View row1 = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("second", ((TextView) row1.findViewById(android.R.id.text1)).getText().toString());
        row1.performClick();
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(android.R.id.text2).performClick();
        // the footer is no data row: clicking it reports nothing
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("[item second, child 2 true]", clicks.toString());

        adapter.setNewData(new ArrayList<>(Arrays.asList("only")));
        lay(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("item only", clicks.get(2));
        assertEquals(2, adapter.getItemCount());
    }
}
