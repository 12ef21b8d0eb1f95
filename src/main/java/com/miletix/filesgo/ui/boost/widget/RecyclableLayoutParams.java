/*
 * Pools RelativeLayout params in a static linked free list of up to 50 entries, with every pop and
 * push done under LOCK. obtain() reuses the head with the new width and height or, if the pool is
 * empty, builds a fresh object outside the lock. recycle() clears three layout rules before
 * pushing the params back.
 */
package com.miletix.filesgo.ui.boost.widget;

import android.util.Log;
import android.widget.RelativeLayout;

class RecyclableLayoutParams extends RelativeLayout.LayoutParams {
    public static final Object LOCK = new Object();
    private static RecyclableLayoutParams sPool;
    private static int poolSize = 0;
    private static int createCount = 0;
    RecyclableLayoutParams next;

    public RecyclableLayoutParams(int width, int height) {
        super(width, height);
    }

    public static RecyclableLayoutParams obtain(int width, int height) {
        RecyclableLayoutParams p;
        synchronized (LOCK) {
            if (sPool != null) {
                p = sPool;
                sPool = sPool.next;
                // Only width, height and the link are reset here; other fields keep the values
                // they had when recycled.
                p.width = width;
                p.height = height;
                p.next = null;
                poolSize--;
                return p;
            }
        }

        createCount++;
        Log.e("LayoutParamsWrapper", "create times:" + createCount);
        p = new RecyclableLayoutParams(width, height);
        return p;
    }

    public void recycle() {
        // A subject of 0 turns each rule off, so the next user starts without them.
        addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        addRule(RelativeLayout.CENTER_IN_PARENT, 0);

        synchronized (LOCK) {
            if (poolSize < 50) {
                this.next = sPool;
                sPool = this;
                poolSize++;
            }
        }
    }

    public static void clearPool() {
        sPool = null;
    }
}
