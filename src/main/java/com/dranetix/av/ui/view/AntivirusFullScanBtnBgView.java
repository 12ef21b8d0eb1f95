/*
 * Draws a filled background shaped as a circle of radius half the height at the left, joined to a
 * rectangle running from that circle's center to the right edge, so the left end is round and the
 * right end is square. Child views are drawn on top. setTouched switches the fill between a normal
 * and a touched color and redraws.
 */
package com.dranetix.av.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AntivirusFullScanBtnBgView extends FrameLayout {

    private final Paint paint = new Paint();
    private final Path path = new Path();

    private int normalColor;
    private int touchedColor;

    public AntivirusFullScanBtnBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Parsed as ARGB: the same color as the normal one, with alpha 0x7D, so it is partly
        // transparent.
        touchedColor = Color.parseColor("#7D9A8CFF");
        normalColor = Color.parseColor("#9A8CFF");
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#9A8CFF"));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Integer division happens before the float conversion: a height of 41 gives 20.
        float firstRetDis = getHeight() / 2;
        float secRetCenterXOfCircle = getHeight() / 2;
        float secRetCenterYOfCircle = getHeight() / 2;
        float secRetRadOfCircle = getHeight() / 2;

        path.reset();
        //左侧半圆 + 右侧矩形
        path.addCircle(secRetCenterXOfCircle, secRetCenterYOfCircle,
                secRetRadOfCircle, Path.Direction.CW);
        path.addRect(firstRetDis, 0, getWidth(), getHeight(), Path.Direction.CW);

        canvas.drawPath(path, paint);
        // The children are drawn after the shape, so they appear above it.
        super.dispatchDraw(canvas);
    }

    public void setTouched(boolean touched) {
        if (touched) {
            paint.setColor(touchedColor);
        } else {
            paint.setColor(normalColor);
        }
        invalidate();
    }
}
