/*
 * Draws a scan bar bitmap at a vertical position set by progress and fills the area below it with
 * a solid color. While scanning, each onDraw advances progress and calls invalidate again, so the
 * animation is driven by frames. At either edge the direction flips and the callback is asked
 * whether to continue; a true return stops the self-invalidation until the caller invalidates or
 * calls startScan again. stopScan and detaching release the bitmap, and the next draw decodes it
 * again.
 */
package com.dranetix.av.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.renbetor.studio.cleaner.R;

public class AntivirusFullScanBarView extends View {

    public interface AnimationCallback {

        /**
         * 当遇到边界时回调
         *
         * @param barView
         * @param direction
         * @return TRUE，如果你想单独控制动画执行时机，则请返回TRUE
         */
        boolean onScanEdge(AntivirusFullScanBarView barView, int direction);
    }

    private final Paint bitmapPaint = new Paint();

    private final Paint fillPaint = new Paint();

    private Bitmap barBitmap;

    private final Rect srcRect = new Rect();
    private final Rect dstRect = new Rect();
    private final Rect fillRect = new Rect();

    /**
     * Bar position, 0 at the top and 1 at the bottom;
     * changes by direction * 0.0075 on each frame while scanning.
     */
    private float progress = 1.0f;

    private int direction = 1;

    private boolean scanning;

    private final Interpolator interpolator =
            new AccelerateDecelerateInterpolator();

    private AnimationCallback callback;

    public AntivirusFullScanBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    private void initPaint(Context context) {
        fillPaint.setColor(
                getResources().getColor(R.color.color_av_full_scan_white_bg));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Decoded lazily because stopScan and onDetachedFromWindow recycle and clear the bitmap.
        if (barBitmap == null) {
            barBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_antivirus_full_scan_bar);
        }
        srcRect.set(0, 0, barBitmap.getWidth(), barBitmap.getHeight());

        // Interpolated progress maps onto the free height: with a height of 1000, a bar of 100 and
        // progress 0.5, startY = 900 × 0.5 = 450. Accelerate-decelerate easing slows the bar near
        // both edges.
        int startY = (int) ((getHeight() - barBitmap.getHeight()) * interpolator.getInterpolation(progress));
        dstRect.set(0, startY, getWidth(), startY + barBitmap.getHeight());

        canvas.drawBitmap(barBitmap, srcRect, dstRect, bitmapPaint);

        // Everything from the bar's bottom edge down to the view's bottom is covered with the fill
        // color.
        fillRect.set(0, dstRect.bottom, getWidth(), getHeight());
        canvas.drawRect(fillRect, fillPaint);

        boolean hitBound = false;
        if (scanning) {
            if (progress >= 1f) {
                direction = -1;
                if (callback != null) {
                    // The callback's return value decides whether this frame schedules the next
                    // one.
                    hitBound = callback.onScanEdge(this, -1);
                }
            } else if (progress <= 0f) {
                direction = 1;
                if (callback != null) {
                    hitBound = callback.onScanEdge(this, 1);
                }
            }

            // Each frame moves progress by 0.0075, so one sweep between edges takes about 134
            // frames.
            progress += direction * 0.0075f;

            if (!hitBound) {
                invalidate();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleBitmap();
    }

    private void recycleBitmap() {
        if (barBitmap != null) {
            barBitmap.recycle();
            barBitmap = null;
        }
    }

    public void setCallback(AnimationCallback callback) {
        this.callback = callback;
    }

    public void startScan() {
        scanning = true;
        invalidate();
    }

    public void stopScan() {
        scanning = false;
        invalidate();
        recycleBitmap();
    }
}
