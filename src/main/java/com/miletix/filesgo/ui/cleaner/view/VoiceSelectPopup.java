package com.miletix.filesgo.ui.cleaner.view;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.renbetor.studio.cleaner.R;

/**
 * The date filter of the voice list. selectedType is the last choice (0 all, 4 last week, 1 last
 * month, 2 last half year); it is set before the listener is told.
 */
public class VoiceSelectPopup extends PopupWindow implements View.OnClickListener {

    public interface OnSelectListener {
        void onSelectAll();

        void onSelectWeek();

        void onSelectMonth();

        void onSelectYear();
    }

    public static int selectedType = 0;

    private final View allView;
    private final View weekView;
    private final View monthView;
    private final View yearView;
    private OnSelectListener listener;

    public VoiceSelectPopup(View contentView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        allView = contentView.findViewById(R.id.voice_select_all);
        weekView = contentView.findViewById(R.id.voice_select_week);
        monthView = contentView.findViewById(R.id.voice_select_month);
        yearView = contentView.findViewById(R.id.voice_select_year);
        allView.setOnClickListener(this);
        weekView.setOnClickListener(this);
        monthView.setOnClickListener(this);
        yearView.setOnClickListener(this);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedType(int type) {
        allView.setSelected(type == 0);
        weekView.setSelected(type == 4);
        monthView.setSelected(type == 1);
        yearView.setSelected(type == 2);
    }

    @Override
    public void onClick(View v) {
        if (v == allView) {
            selectedType = 0;
        } else if (v == weekView) {
            selectedType = 4;
        } else if (v == monthView) {
            selectedType = 1;
        } else if (v == yearView) {
            selectedType = 2;
        }
        setSelectedType(selectedType);
        if (listener == null) {
            return;
        }
        if (v == allView) {
            listener.onSelectAll();
        } else if (v == weekView) {
            listener.onSelectWeek();
        } else if (v == monthView) {
            listener.onSelectMonth();
        } else if (v == yearView) {
            listener.onSelectYear();
        }
    }
}
