/*
 * Shows a list of strings in a bottom sheet that opens fully expanded and hides after any row is
 * tapped. The rows come from a serializable list of (Integer, String) pairs read from the
 * arguments under "show_data", and only each pair's string is displayed. onCreateDialog inflates
 * the content, fills the RecyclerView and keeps the sheet's BottomSheetBehavior. onStart and
 * onItemClick both use that behavior, so onCreateDialog must have run before either of them.
 */
package com.miletix.filesgo.ui.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlenix.ui.quickadapter.BaseQuickAdapter;
import com.zenlenix.ui.quickadapter.BaseViewHolder;
import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.StableLinearLayoutManager;
import com.renbetor.studio.cleaner.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.alremex.newslib.widget.ListDividerDecoration;

import java.io.Serializable;
import java.util.List;

/**
 * BottomSheet显示列表
 */
public class BottomListDialog extends BottomSheetDialogFragment implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Taken from the sheet's parent view in onCreateDialog, then expanded in onStart and hidden
     * after each click.
     */
    private BottomSheetBehavior bottomSheetBehavior;

    private SelectItemAdapter adapter;

    /**
     * A pair that is Serializable itself, fields included, so a list of these can be stored in the
     * arguments Bundle under "show_data" and read back when the dialog is restored. The list
     * holding them must be serializable as well.
     */
    public static class SerializablePair<F, S> implements Serializable {
        public final F first;
        public final S second;

        public SerializablePair(F first, S second) {
            this.first = first;
            this.second = second;
        }
    }

    public static class SelectItemAdapter extends BaseQuickAdapter<SerializablePair<Integer, String>, BaseViewHolder> {

        public SelectItemAdapter(int layoutResId, List<SerializablePair<Integer, String>> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SerializablePair<Integer, String> item) {
            // Only the pair's second value is shown. The Integer in first is carried with the row
            // but is not displayed here.
            helper.setText(R.id.tv_select_tips, item.second);
        }
    }

    /**
     * Optional outside listener. When it is null, a click only hides the sheet.
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener;

    /** Told which row was picked; the sheet then hides. */
    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // BottomSheet对话框
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        // BottomSheet的内容
        View showView = View.inflate(getContext(), R.layout.dialog_list_view, null);
        setupRecyclerView(showView);
        dialog.setContentView(showView);

        // BottomSheet父布局的设置
        View parent = (View) showView.getParent();
        // The content's parent is the sheet container that BottomSheetDialog created, and clearing
        // its background lets the inflated layout's own background show.
        parent.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        // The behavior must come from the container, not from the inflated view, because the
        // container is the view the bottom sheet moves.
        bottomSheetBehavior = BottomSheetBehavior.from(parent);

        return dialog;
    }

    private void setupRecyclerView(View contentView) {
        List<SerializablePair<Integer, String>> showData =
                getArguments() != null ? (List<SerializablePair<Integer, String>>) getArguments().getSerializable("show_data") : null;
        RecyclerView recyclerView = contentView.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new StableLinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext(), Color.parseColor("#E7E7E7"), 1));
        adapter = new SelectItemAdapter(R.layout.item_select_wallpaper, showData);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Opens the sheet at its full height instead of a partial peek height.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (itemClickListener != null) {
            // The adapter and position are passed through unchanged, so the listener has to map
            // the position back to its own list.
            itemClickListener.onItemClick(adapter, view, position);
        }
        // Runs after the listener returns, so the sheet hides on every click whether or not a
        // listener is set.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }
}
