/*
 * Shows a vertical stack of DescLineView rows, one per string, reusing existing children and
 * adding rows only when more are needed. updateLines walks the larger of the requested line count
 * and the current child count. Rows with data are shown with their text, rows for null strings are
 * hidden, and leftover rows beyond the data are hidden rather than removed.
 */
package com.dranetix.av.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

public class AvActDescLayout extends LinearLayout {

    public AvActDescLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
    }

    public void setActDesc(List<String> desc) {
        if (desc == null) {
            return;
        }
        // Requests one line per string.
        updateLines(desc, desc.size());
    }

    public void updateLines(List<String> desc, int lines) {
        if (desc == null) {
            return;
        }

        int count = getChildCount();
        // With 5 children and 3 strings, the loop covers 5 positions and hides rows 3 and 4. With
        // 1 child, 5 strings and lines = 2, only the first two strings appear.
        if (lines <= count) {
            lines = count;
        }

        for (int i = 0; i < lines; i++) {
            if (i < desc.size()) {
                // 存在数据显示， 设置可见
                DescLineView lineView = null;
                if (i < getChildCount()) {
                    // 获取旧View
                    lineView = (DescLineView) getChildAt(i);
                    if (lineView != null) {
                        lineView.setVisibility(VISIBLE);
                    }
                } else {
                    lineView = createLineView(getContext());
                    addView(lineView);
                }
                if (lineView != null) {
                    String text = desc.get(i);
                    if (text != null) {
                        lineView.setText(text);
                    } else {
                        // 无文本时隐藏
                        lineView.setVisibility(GONE);
                    }
                }
            } else {
                // 不存在数据显示
                if (i < getChildCount()) {
                    DescLineView lineView = (DescLineView) getChildAt(i);
                    if (lineView != null) {
                        lineView.setVisibility(GONE);
                    }
                }
            }
        }
    }

    private DescLineView createLineView(Context context) {
        DescLineView lineView =
                new DescLineView(context);
        // Each row fills the width and wraps its height.
        lineView.setLayoutParams(
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        );
        return lineView;
    }
}
