/*
 * Custom view that draws a ring with a growing arc and an optional centred number. onMeasure
 * records the size and radius, and onDraw then uses them. setMaxProgress must be called before
 * setProgress, because setProgress does nothing while maxProgress is still -1. Each setProgress
 * call recomputes the arc angle and the number, then asks the view to redraw.
 */
package org.lorvaria.ssplib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import clov.DensityUtils;

public class CircularRingView extends View {
    /**
     * Measured width and height, set in onMeasure and read in onDraw to find the centre.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Half the measured width; the height is not used, so the circle assumes a square view.
     */
    private int radius;
    /**
     * Static, so every instance shares one value, and each new instance resets it from its own
     * Context in initPaints.
     */
    private static float strokeWidth;
    private static final int trackColor = Color.parseColor("#EDEDED");
    private static final int progressColor = Color.parseColor("#43E4F9");
    private static final int textColor = Color.parseColor("#FFFFFF");
    private Paint progressPaint, textPaint, trackPaint;
    /**
     * Vertical offset from the view centre to the text baseline, computed once in initPaints.
     */
    private int textBaseline;
    private RectF ringRect;
    /**
     * maxProgress of -1 marks "not set yet". sweepAngle is the arc length in degrees, drawn
     * clockwise from the top.
     */
    private float maxProgress = -1, sweepAngle;
    /**
     * -1 means no number is drawn; it only changes when setProgress is called with
     * showProgressNumber true.
     */
    private int progressNumber = -1;

    public CircularRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The full circle is drawn with progressPaint, inset by one stroke width from the radius
        // so the stroke stays inside the view.
        canvas.drawCircle(viewWidth/2, viewHeight/2, radius - strokeWidth, progressPaint);
        // ringRect is built on the first draw from the size measured at that point and is reused
        // on later draws.
        if(ringRect == null)
            ringRect = new RectF(strokeWidth, strokeWidth, viewWidth - strokeWidth, viewHeight - strokeWidth);
        // An angle of -90 starts the arc at 12 o'clock; a positive sweepAngle runs clockwise, and
        // false draws a bare arc with no lines to the centre.
        canvas.drawArc(ringRect, -90, sweepAngle, false, trackPaint);
        if (progressNumber != -1)
            canvas.drawText(String.valueOf(progressNumber), viewWidth/2, viewHeight/2 + textBaseline, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        radius = viewWidth/2;
    }

    private void initPaints() {
        // Converts 2 dp to pixels for this device; all three paints share this stroke width.
        strokeWidth = DensityUtils.dp2px(getContext(), 2.0F);

        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setDither(true);

        trackPaint = new Paint();
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(trackColor);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setAntiAlias(true);
        trackPaint.setDither(true);

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(DensityUtils.dp2px(getContext(), 16.0F));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Centres the text vertically around the view's middle. For example, with top -20 and
        // bottom 5, the result is (5 - (-20))/2 - 5 = 7.5, truncated to 7. Adding 7 to the centre
        // y puts the baseline there.
        textBaseline = (int) ((fontMetrics.bottom - fontMetrics.top)/2 - fontMetrics.bottom);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
    }

    private void setProgressStatus(float sweepAngle) {
        ValueAnimator progressAnimator = ValueAnimator.ofFloat(0, sweepAngle / 100 * 360);
        progressAnimator.setDuration(2000);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                CircularRingView.this.sweepAngle = (float) animation.getAnimatedValue();
                CircularRingView.this.invalidate();
            }
        });
        progressAnimator.start();
    }

    public void setProgress(int progress, boolean showProgressNumber) {
        if (maxProgress == -1)
            return;
        // Maps progress to degrees. For example, with maxProgress 5000 and progress 2000,
        // 2000/5000*360 = 144 degrees.
        sweepAngle = (float) progress /maxProgress * 360;
        if (showProgressNumber)
            progressNumber = (int) ((maxProgress - progress)/1000);
        invalidate();
    }

    /**
     * This unlocks setProgress; until it is called, setProgress returns without changing anything.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }
}
