package com.mellanor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A lying battery filled to the level, coloured by its state: 100 overcharged, 102 unstable
 * charger and 104 low are red, 105 (under half) orange, 103 normal and 106 full green.
 */
public class BatteryStatusHorizontalView extends View {
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int level;
    private int problem = 103;

    public BatteryStatusHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setBatteryProblem(int problem) {
        this.problem = problem;
        invalidate();
    }

    public void setBatteryLevel(int level) {
        this.level = Math.max(0, Math.min(100, level));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = framePaint.getStrokeWidth();
        float capWidth = getWidth() * 0.06f;
        float bodyRight = getWidth() - capWidth;
        rect.set(stroke, stroke, bodyRight - stroke, getHeight() - stroke);
        canvas.drawRoundRect(rect, stroke * 2, stroke * 2, framePaint);
        fillPaint.setColor(Color.WHITE);
        canvas.drawRect(bodyRight, getHeight() * 0.3f, getWidth(), getHeight() * 0.7f, fillPaint);
        switch (problem) {
            case 100:
            case 102:
            case 104:
                fillPaint.setColor(Color.rgb(0xE5, 0x39, 0x35));
                break;
            case 105:
                fillPaint.setColor(Color.rgb(0xFB, 0x8C, 0x00));
                break;
            default:
                fillPaint.setColor(Color.rgb(0x43, 0xA0, 0x47));
                break;
        }
        float inset = stroke * 2;
        float width = (bodyRight - stroke - inset * 2) * level / 100f;
        canvas.drawRect(stroke + inset, stroke + inset, stroke + inset + width, getHeight() - stroke - inset, fillPaint);
    }
}
