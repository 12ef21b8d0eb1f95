package com.syvidor.applock.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3x3 pattern pad. A pattern is the cells the finger passes, as digits 1-9 in row order
 * (top left is 1); a cell jumped over in a straight line is taken too. In stealth mode the line
 * and the picked cells are not drawn.
 */
public class MaterialLockView extends View {

    public static class Cell {
        public final int row;
        public final int column;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    /** Start and the finished pattern must be heard; the steps between may be left as they are. */
    public abstract static class OnPatternListener {
        public abstract void onPatternStart();

        public void onPatternCleared() {
        }

        public void onPatternCellAdded(List<Cell> pattern, String SimplePattern) {
        }

        public abstract void onPatternDetected(List<Cell> pattern, String SimplePattern);
    }

    private final List<Cell> pattern = new ArrayList<>();
    private final boolean[][] picked = new boolean[3][3];
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private boolean stealth;
    private boolean tactile = true;
    private boolean wrong;
    private float touchX = -1;
    private float touchY = -1;

    public MaterialLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setInStealthMode(boolean stealth) {
        this.stealth = stealth;
        invalidate();
    }

    public void setTactileFeedbackEnabled(boolean tactile) {
        this.tactile = tactile;
    }

    public void clearPattern() {
        pattern.clear();
        picked[0] = new boolean[3];
        picked[1] = new boolean[3];
        picked[2] = new boolean[3];
        wrong = false;
        touchX = -1;
        invalidate();
    }

    /** Shows the entered pattern in red until it is cleared or a new one starts. */
    public void showWrongPattern() {
        wrong = true;
        invalidate();
    }

    private float cellX(int column) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        return getPaddingLeft() + w / 6 + column * w / 3;
    }

    private float cellY(int row) {
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        return getPaddingTop() + h / 6 + row * h / 3;
    }

    private Cell hit(float x, float y) {
        float radius = Math.min(getWidth(), getHeight()) / 8f;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                if (!picked[r][c] && Math.hypot(x - cellX(c), y - cellY(r)) < radius) {
                    return new Cell(r, c);
                }
            }
        }
        return null;
    }

    private void add(Cell cell) {
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int dr = cell.row - last.row;
            int dc = cell.column - last.column;
            if ((Math.abs(dr) == 2 || dr == 0) && (Math.abs(dc) == 2 || dc == 0)) {
                int mr = last.row + dr / 2;
                int mc = last.column + dc / 2;
                if (!picked[mr][mc]) {
                    picked[mr][mc] = true;
                    pattern.add(new Cell(mr, mc));
                }
            }
        }
        picked[cell.row][cell.column] = true;
        pattern.add(cell);
        if (tactile) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        if (listener != null) {
            listener.onPatternCellAdded(new ArrayList<>(pattern), toText());
        }
    }

    private String toText() {
        StringBuilder sb = new StringBuilder();
        for (Cell cell : pattern) {
            sb.append(cell.row * 3 + cell.column + 1);
        }
        return sb.toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Cell cell = hit(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                // the dots of the pattern shown before count as free again
                cell = hit(event.getX(), event.getY());
                if (listener != null) {
                    listener.onPatternCleared();
                    listener.onPatternStart();
                }
                if (cell != null) {
                    add(cell);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (cell != null) {
                    add(cell);
                }
                touchX = event.getX();
                touchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchX = -1;
                if (!pattern.isEmpty() && listener != null) {
                    listener.onPatternDetected(new ArrayList<>(pattern), toText());
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 30f;
        int color = wrong ? Color.RED : Color.WHITE;
        if (!stealth && !pattern.isEmpty()) {
            linePaint.setColor(color);
            for (int i = 1; i < pattern.size(); i++) {
                Cell a = pattern.get(i - 1);
                Cell b = pattern.get(i);
                canvas.drawLine(cellX(a.column), cellY(a.row), cellX(b.column), cellY(b.row), linePaint);
            }
            if (touchX >= 0) {
                Cell last = pattern.get(pattern.size() - 1);
                canvas.drawLine(cellX(last.column), cellY(last.row), touchX, touchY, linePaint);
            }
        }
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                boolean on = picked[r][c] && !stealth;
                dotPaint.setColor(on ? color : Color.LTGRAY);
                canvas.drawCircle(cellX(c), cellY(r), on ? radius * 1.6f : radius, dotPaint);
            }
        }
    }
}
