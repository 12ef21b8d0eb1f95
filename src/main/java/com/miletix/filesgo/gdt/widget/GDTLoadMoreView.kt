/*
 * Builds a footer that spans the parent's width and wraps its height, inflates the load-more
 * layout into itself during construction, and starts hidden, so nothing shows until a caller sets
 * it visible.
 */
package com.miletix.filesgo.gdt.widget

import com.renbetor.studio.cleaner.R

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout

class GDTLoadMoreView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {}

    init {
        initView()
    }

    private fun initView() {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        LayoutInflater.from(context)
            .inflate(R.layout.layout_gdt_load_more, this)
        this.visibility = GONE
    }

}
