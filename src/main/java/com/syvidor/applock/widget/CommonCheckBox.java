package com.syvidor.applock.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A drawn check box: an empty grey box when unchecked; when checked a green box holding a tick
 * (CHECK) or a bar (PARTLY_CHECK, for a group whose items are only partly checked).
 */
public class CommonCheckBox extends View {

    public enum CheckType {
        CHECK, PARTLY_CHECK
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private final Path mark = new Path();
    private boolean checked;
    private CheckType type = CheckType.CHECK;

    public CommonCheckBox(Context context) {
        this(context, null);
    }

    public CommonCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setType(CheckType type) {
        this.type = type;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = 2 * getResources().getDisplayMetrics().density;
        float side = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - side) / 2f;
        float top = (getHeight() - side) / 2f;
        box.set(left, top, left + side, top + side);
        paint.setStrokeWidth(stroke);
        if (!checked) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.GRAY);
            canvas.drawRoundRect(box, stroke * 2, stroke * 2, paint);
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF2BB673);
        canvas.drawRoundRect(box, stroke * 2, stroke * 2, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        mark.reset();
        if (type == CheckType.PARTLY_CHECK) {
            mark.moveTo(left + side * 0.25f, top + side * 0.5f);
            mark.lineTo(left + side * 0.75f, top + side * 0.5f);
        } else {
            mark.moveTo(left + side * 0.22f, top + side * 0.52f);
            mark.lineTo(left + side * 0.42f, top + side * 0.72f);
            mark.lineTo(left + side * 0.78f, top + side * 0.32f);
        }
        canvas.drawPath(mark, paint);
    }
}
