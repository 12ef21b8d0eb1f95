package com.zenlenix.ui.quickadapter;

import android.view.View;

/** The holder BaseQuickAdapter creates; the same as BaseViewHolder under the name some adapters use. */
public class QuickViewHolder extends BaseViewHolder {

    public QuickViewHolder(View view) {
        super(view);
    }
}
