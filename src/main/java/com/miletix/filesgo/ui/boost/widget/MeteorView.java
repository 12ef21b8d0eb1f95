/*
 * Paints a looping backdrop of faint diagonal streaks (trails) and circles (meteors) that drift
 * down and to the left over the view's background color. Nothing moves until setCanAnim(true).
 * After that, each onDraw either creates three trails and three meteors, one per slot, from the
 * current size, or draws every object, shifts it along the diagonal and re-seeds it from its slot
 * once it has left the view. onDraw ends with invalidate(), so frames keep coming until canAnim
 * turns false.
 */
package com.miletix.filesgo.ui.boost.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import clov.DisplayUtils;

import com.renbetor.studio.cleaner.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MeteorView extends RelativeLayout {

    private static final int TRAIL_COLOR = Color.parseColor("#23ffffff");
    private static final int METEOR_COLOR = Color.parseColor("#22ffffff");

    /**
     * Gates onDraw: while false, nothing is drawn and no further frame is requested.
     */
    private boolean canAnim;

    private List<Trail> trails = new ArrayList<>();
    private List<Meteor> meteors = new ArrayList<>();
    private Path trailPath;
    private Paint meteorPaint;
    private Paint trailPaint;

    private Random random;

    /**
     * 30dp in pixels; sets the range of meteor radii and, through the radius, their speed.
     */
    private int unitSize;

    /**
     * Size captured by populate(); a zero in either means the objects have not been created yet.
     */
    private int viewWidth;
    private int viewHeight;

    public MeteorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(getResources().getColor(R.color.color_main));

        unitSize = DisplayUtils.dpToPx(context, 30);
        random = new Random();
        trailPath = new Path();
        trailPaint = new Paint();
        trailPaint.setAntiAlias(true);
        trailPaint.setColor(TRAIL_COLOR);
        trailPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        trailPaint.setStrokeWidth(3);

        meteorPaint = new Paint();
        meteorPaint.setAntiAlias(true);
        meteorPaint.setColor(METEOR_COLOR);
        meteorPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * If the view is not laid out yet, nothing is added and the sizes stay zero, so the next frame
     * tries again.
     */
    private void populate() {
        viewWidth = getWidth();
        viewHeight = getHeight();
        if (viewWidth > 0 && viewHeight > 0) {
            trails.add(resetTrail(null, 0));
            trails.add(resetTrail(null, 1));
            trails.add(resetTrail(null, 2));

            meteors.add(resetMeteor(null, 0));
            meteors.add(resetMeteor(null, 1));
            meteors.add(resetMeteor(null, 2));
        }
    }

    /**
     * Reuses the given trail, or creates one, and places its head by slot: 0 at the top-right
     * corner, 1 at a random x in [w/5, w) on the top edge, 2 on the right edge at a random y in
     * [0, h - h/5). The tail sits 50 to 249 px down-left at 45 degrees; for example, head (1080,
     * 0) with distance 100 gives tail (980, 100).
     */
    private Trail resetTrail(Trail trail, int slot) {
        if (trail == null) {
            trail = new Trail(slot);
            trail.head = new Point();
            trail.tail = new Point();
        }

        trail.slot = slot;
        switch (trail.slot) {
            case 0:
                trail.head.set(viewWidth, 0);
                break;
            case 1:
                trail.head.set(viewWidth / 5 + random.nextInt(viewWidth - viewWidth / 5), 0);
                break;
            case 2:
                trail.head.set(viewWidth, random.nextInt(viewHeight - viewHeight / 5));
                break;
        }
        int distance = random.nextInt(200) + 50;
        trail.tail.set(trail.head.x - distance, trail.head.y + distance);
        return trail;
    }

    /**
     * Meteors start at fixed points per slot. The radius is unitSize/8 plus up to unitSize - 1,
     * and speed is 1 + (radius/unitSize) * k with k in 0..4, truncated. With unitSize 90, radius
     * 56 and k 4, that is 1 + 0.622 * 4 = 3.49, so 3 px per frame; speed always lands between 1
     * and 5.
     */
    private Meteor resetMeteor(Meteor meteor, int slot) {
        if (meteor == null) {
            meteor = new Meteor(slot);
        }

        meteor.slot = slot;
        switch (meteor.slot) {
            case 0:
                meteor.x = viewWidth;
                meteor.y = 0;
                break;
            case 1:
                meteor.x = viewWidth / 2;
                meteor.y = 0;
                break;
            case 2:
                meteor.x = viewWidth;
                meteor.y = viewHeight / 2;
                break;
        }

        meteor.radius = unitSize / 8 + random.nextInt(unitSize);
        float splitRadius = (float) meteor.radius / unitSize;
        meteor.speed = (int) ((1 + splitRadius * (random.nextInt(5))));
        return meteor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!canAnim) {
            return;
        }

        if (viewWidth != 0 && viewHeight != 0) {
            trailPath.reset();
            for (Trail trail : trails) {
                // A trail is recycled only once its head is both past the left edge and below the
                // bottom.
                if (trail.head.x <= 0 && trail.head.y > viewHeight) {
                    resetTrail(trail, trail.slot);
                }
                // drawTrail also advances both ends by 5 px per frame.
                drawTrail(trail.head, trail.tail, canvas, 5);
            }

            for (Meteor meteor : meteors) {
                // A meteor is re-seeded only after travelling a further full width beyond the left
                // edge, which leaves a gap before it reappears. Drawing stops once its right edge
                // passes x = 0.
                if (meteor.x + viewWidth < 0) {
                    resetMeteor(meteor, meteor.slot);
                }
                if (meteor.x + meteor.radius >= 0) {
                    canvas.drawCircle(meteor.x, meteor.y, meteor.radius, meteorPaint);
                }

                // Equal x and y steps keep the motion at 45 degrees, matching the trails.
                meteor.x -= meteor.speed;
                meteor.y += meteor.speed;
            }
        } else {
            populate();
        }
        invalidate();
    }

    /**
     * trailPath is reset for each trail, so each drawPath paints only that trail's segment.
     */
    private void drawTrail(Point p1, Point p2, Canvas canvas, int speed) {
        trailPath.reset();
        if (p1 != null) {
            trailPath.moveTo(p1.x, p1.y);
        }

        if (p2 != null) {
            trailPath.lineTo(p2.x, p2.y);
            canvas.drawPath(trailPath, trailPaint);

            // Both ends shift by the same amount, so the segment keeps its length while it slides.
            p1.x -= speed;
            p1.y += speed;
            p2.x -= speed;
            p2.y += speed;
        }
    }

    /**
     * The invalidate() restarts the frame loop that onDraw stopped while canAnim was false.
     */
    public void setCanAnim(boolean canAnim) {
        this.canAnim = canAnim;
        invalidate();
    }

    /**
     * Mutable point, reused across resets so re-seeding allocates nothing.
     */
    private class Point {
        public int x, y;

        public void set(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    private class Trail {
        public Point head;
        public Point tail;
        public int slot;

        public Trail(int slot) {
            this.slot = slot;
        }
    }

    private class Meteor {
        public int x, y;
        public int radius;
        public int slot;
        public int speed;

        public Meteor(int slot) {
            this.slot = slot;
        }
    }
}
