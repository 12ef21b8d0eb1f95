/*
 * Recycles image views through a static singly linked free list capped at 50 entries. obtain()
 * pops the head, or builds a new view and logs the running creation count. recycle() clears the
 * drawable, detaches the view from its parent and pushes it back onto the list.
 */
package com.miletix.filesgo.ui.boost.widget;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

class RecyclableImageView extends AppCompatImageView {
    public static final Object LOCK = new Object();
    /**
     * Head of the free list; the entries are chained through next.
     */
    private static RecyclableImageView sPool;
    private static int poolSize = 0;
    private static int createCount = 0;
    RecyclableImageView next;

    private RecyclableImageView(Context context) {
        super(context);
    }

    public static RecyclableImageView obtain(Context context) {
        RecyclableImageView p = sPool;
        if (p != null) {
            sPool = sPool.next;
            p.next = null;
            poolSize--;
        } else {
            createCount++;
            Log.e("ImageViewWrapper", "create times:" + createCount);
            p = new RecyclableImageView(context);
        }
        return p;
    }

    public void recycle() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            setImageDrawable(null);
            ((ViewGroup)parent).removeView(this);
        }
        // Once 50 views are pooled, further recycled views are dropped rather than kept.
        if (poolSize < 50) {
            this.next = sPool;
            sPool = this;
            poolSize++;
        }
    }

    public static void clearPool() {
        sPool = null;
    }
}
