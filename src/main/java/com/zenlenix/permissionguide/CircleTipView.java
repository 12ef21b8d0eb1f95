/*
 * A FrameLayout that draws a filled rounded rectangle and animates it between the full
 * width×height size and a circle of circleRadius pinned at its top-left, drawing a tip bitmap
 * inside the circle. Callers set size, radius, colour, duration, icon size and tipsRes through the
 * setters, then call init(), which builds the paint, rects, bitmap and animators that onDraw and
 * toggleAnimation rely on. Each toggleAnimation runs the three animators forward or in reverse,
 * taking turns. The expand animator's listener reports start and end to GuideCallback and flips
 * the direction. Touches are ignored while a run is in progress; otherwise they are reported as
 * taps or drags.
 */
package com.zenlenix.permissionguide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class CircleTipView extends FrameLayout {
    /**
     * Full rectangle size in pixels; a value of zero or less in either dimension makes init
     * replace the appearance settings with defaults.
     */
    int width;
    int height;
    int circleRadius;
    int diameter;
    /**
     * How far the right and bottom edges are pulled in, driven from 0 to maxOffsetX/maxOffsetY by
     * the move animators.
     */
    int offsetX;
    int offsetY;
    int maxOffsetX;
    int maxOffsetY;
    int circleDuration;
    int iconWidth;
    int iconHeight;
    int circleColor;
    /**
     * Corner radius used by onDraw; it rises from 0 to circleRadius in a forward run and falls
     * back in a reverse run.
     */
    int currentRadius;
    boolean pressed;

    private float downX;
    private float downY;
    private float touchX;
    private float touchY;
    private int downRawX;
    private int downRawY;

    private Paint paint;
    private RectF roundRect;
    private Rect iconRect;

    private int tipsRes;
    private Bitmap tipsBitmap;
    private Context context;

    private ValueAnimator expandAnimator;
    private ValueAnimator moveXAnimator;
    private ValueAnimator moveYAnimator;

    private boolean animating = false;
    private boolean iconVisible = false;
    /**
     * False means the next toggle runs forward, from rectangle to circle; it flips at the end of
     * each expand run.
     */
    private boolean reversed = false;

    private OnClickListener clickListener;
    private GuideCallback callback;

    public interface GuideCallback {
        void onDrag(int x, int y, int action);
        void onStart(boolean reversed);
        void onEnd(boolean reversed);
    }

    public CircleTipView(Context context) {
        super(context);
        this.context = context;
    }

    public void init() {
        // If either dimension is unset, width, height, radius, duration and colour are all
        // overwritten, discarding values given through the setters; the icon size is kept.
        if(width <= 0 || height <= 0) {
            applyDefaults();
        }

        // FrameLayout skips onDraw by default, and clearing this flag lets the shape draw.
        setWillNotDraw(false);
        paint = new Paint();
        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);

        roundRect = new RectF();
        roundRect.top = 0;
        roundRect.left = 0;
        roundRect.right = width;
        roundRect.bottom = height;

        // Example with defaults: radius 85 gives diameter 170, so maxOffsetX = 900-170 = 730 and
        // maxOffsetY = 600-170 = 430, which leaves a 170×170 square at the top-left.
        diameter = 2 * circleRadius;
        maxOffsetX = width - diameter;
        maxOffsetY = height - diameter;

        iconRect = new Rect();
        // With an explicit size the icon is centred on (circleRadius, circleRadius); otherwise it
        // fills the middle half of the circle, so with radius 85 left/top = 42 and right/bottom =
        // 170-42 = 128.
        if(iconWidth > 0 && iconHeight > 0) {
            iconRect.left = circleRadius - iconWidth / 2;
            iconRect.top = circleRadius - iconHeight / 2;
            iconRect.right = iconRect.left + iconWidth;
            iconRect.bottom = iconRect.top + iconHeight;
        } else {
            iconRect.left = circleRadius / 2;
            iconRect.top = circleRadius / 2;
            iconRect.right = diameter - circleRadius / 2;
            iconRect.bottom = diameter - circleRadius / 2;
        }

        // tipsRes must be set before init; while tipsBitmap is null, onDraw skips the icon.
        tipsBitmap = BitmapFactory.decodeResource(context.getResources(), tipsRes);
        createAnimators();
    }

    private void applyDefaults() {
        width = 900;
        height = 600;
        circleRadius = 85;
        circleDuration = 1000;
        circleColor = 0xff0000ff;
    }

    private void createAnimators() {
        // The animated value is used as the corner radius. The listener invalidates only when the
        // integer changes, and it marks the icon visible once the full radius is reached.
        expandAnimator = ValueAnimator.ofInt(0, circleRadius);
        expandAnimator.setDuration(circleDuration);
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int radius = (int) animation.getAnimatedValue();
                if(currentRadius != radius) {
                    currentRadius = radius;
                    if(currentRadius == circleRadius) {
                        iconVisible = true;
                    }
                    invalidate();
                }
            }
        });
        expandAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // onStart and onEnd get the direction of the current run, because reversed flips
                // only after onEnd.
                animating = true;
                if(callback != null) {
                    callback.onStart(reversed);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                if(callback != null) {
                    callback.onEnd(reversed);
                }
                reversed = !reversed;
            }
        });

        // The clamp comes after expandAnimator took its duration, so it only affects the move
        // animators, which run 100 ms shorter: 1000 gives 900 ms moves, while 50 becomes 100 and
        // gives 0 ms moves.
        if(circleDuration < 100) {
            circleDuration = 100;
        }

        // The move animators only update the offsets; repainting comes from the expand animator's
        // invalidate calls, which go on for the extra 100 ms.
        moveXAnimator = ValueAnimator.ofInt(0, maxOffsetX);
        moveXAnimator.setDuration(circleDuration - 100);
        moveXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offsetX = (int) animation.getAnimatedValue();
            }
        });

        moveYAnimator = ValueAnimator.ofInt(0, maxOffsetY);
        moveYAnimator.setDuration(circleDuration - 100);
        moveYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offsetY = (int) animation.getAnimatedValue();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Only the right and bottom edges move, so the top-left corner stays fixed.
        roundRect.right = width - offsetX;
        roundRect.bottom = height - offsetY;
        canvas.drawRoundRect(roundRect, currentRadius, currentRadius, paint);

        // The icon draws on the frame where the radius first reaches full size, and on any frame
        // where offsetX is at its maximum. The flag is cleared after one draw, so in the circle
        // state the offset check keeps the icon drawn.
        if(tipsBitmap != null && (iconVisible || offsetX == maxOffsetX)) {
            canvas.drawBitmap(tipsBitmap, null, iconRect, paint);
            iconVisible = false;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves touches during a run unconsumed.
        if(animating) {
            return false;
        }
        // touchX/touchY are raw screen coordinates. onDrag gets them minus the view-local down
        // point, while isTap compares them with the raw down point.
        touchX = event.getRawX();
        touchY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                pressed = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if(callback != null) {
                    callback.onDrag((int) (touchX - downX), (int) (touchY - downY), event.getAction());
                }
                break;
            // pressed makes only an UP that follows a handled DOWN count. A tap goes to the click
            // listener; any other UP is reported through onDrag with ACTION_UP.
            case MotionEvent.ACTION_UP:
                if(pressed) {
                    pressed = false;
                    if(isTap()) {
                        if(clickListener != null) {
                            clickListener.onClick(CircleTipView.this);
                        }
                    } else {
                        if(callback != null) {
                            callback.onDrag((int) (touchX - downX), (int) (touchY - downY), event.getAction());
                        }
                    }
                }
                break;
        }
        super.onTouchEvent(event);
        // Every touch is consumed whenever no run is in progress.
        return true;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    public boolean isTap() {
        // A tap means the finger stayed under 20 px from the down point on both axes; for example,
        // 19 px right and 5 px down is a tap, but 20 px is not.
        return Math.abs(touchX - downRawX) < 20 && Math.abs(touchY - downRawY) < 20;
    }

    public void setCallback(GuideCallback callback) {
        this.callback = callback;
    }

    public void setTipsRes(int tipsRes) {
        this.tipsRes = tipsRes;
    }

    /**
     * The first call runs forward and the next reverses. A call made mid-run reads the direction
     * before it flips, so it repeats the same direction.
     */
    public void toggleAnimation() {
        if(reversed) {
            reverseAnimators();
        } else {
            startAnimators();
        }
    }

    private void startAnimators() {
        if(expandAnimator != null) {
            expandAnimator.start();
        }
        if(moveXAnimator != null) {
            moveXAnimator.start();
        }
        if(moveYAnimator != null) {
            moveYAnimator.start();
        }
    }

    private void reverseAnimators() {
        // reverse() plays each animator back toward its start value.
        if(expandAnimator != null) {
            expandAnimator.reverse();
        }
        if(moveXAnimator != null) {
            moveXAnimator.reverse();
        }
        if(moveYAnimator != null) {
            moveYAnimator.reverse();
        }
    }

    /**
     * These setters only store fields; they take effect at the next init, which also builds the
     * animators and reads the duration.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDurationToCircle(int circleDuration) {
        this.circleDuration = circleDuration;
    }

    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public void setIconSize(int width, int height) {
        this.iconWidth = width;
        this.iconHeight = height;
    }

    /**
     * Frees the bitmap's pixels; onDraw then skips the icon because tipsBitmap is null.
     */
    public void recycleBitmap() {
        if(tipsBitmap != null) {
            tipsBitmap.recycle();
            tipsBitmap = null;
        }
    }
}
