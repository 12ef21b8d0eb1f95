/*
 * Gives views a press highlight by tinting their background drawable while a touch is down. One
 * listener is shared by every view passed to applyHighlight.
 */
package clov;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸高亮效果辅助类
 * 为视图添加触摸时的高亮着色效果
 */
public class TouchHighlight {
    private static int highlightColor = 0x1A000000;
    private static int reserved;

    private static View.OnTouchListener highlightTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Drawable bg = v.getBackground();
                    if (bg != null) {
                        // SRC_ATOP paints the translucent black highlight only over the
                        // background's existing pixels and leaves transparent areas untouched.
                        bg.setColorFilter(highlightColor, PorterDuff.Mode.SRC_ATOP);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    bg = v.getBackground();
                    if (bg != null) {
                        bg.clearColorFilter();
                    }
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's own click and press
            // handling still runs.
            return false;
        }
    };

    public static void applyHighlight(View v) {
        if (v != null) {
            v.setOnTouchListener(highlightTouchListener);
        }
    }
}
