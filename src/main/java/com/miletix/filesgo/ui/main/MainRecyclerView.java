/*
 * RecyclerView that takes over touch dispatch. Every event is either consumed or sent straight to
 * its own onTouchEvent, and dispatchTouchEvent never calls the parent-class dispatchTouchEvent.
 * onTouchEvent returns false for down and move without passing them on, and hands up and every
 * other action to RecyclerView's own handling. The move distances are used only for optional debug
 * logging.
 */
package com.miletix.filesgo.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class MainRecyclerView extends RecyclerView {
    private boolean logEnabled = false;

    float lastX = 0;// 移动最后一次x值
    float lastY = 0;// 移动最后一次y值

    float moveX = 0;// 移动x总值
    float moveY = 0;// 移动y总值
    boolean isMoved = false;// 判断是否移动

    public MainRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // getAction is compared as a whole value, so pointer actions that carry a pointer index
        // fall through to the default branch and reach RecyclerView.
        final int id = e.getAction();
        switch (id) {
            case MotionEvent.ACTION_DOWN:
                return false;
            case MotionEvent.ACTION_MOVE:
                return false;
            case MotionEvent.ACTION_UP:
                return super.onTouchEvent(e);
        }
        return super.onTouchEvent(e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // The tracking fields are zeroed at the start of every event, so nothing recorded here
        // carries over from one event to the next.
        lastX = 0;
        lastY = 0;
        moveX = 0;
        moveY = 0;
        isMoved = false;
        final int id = e.getAction();
        switch (id) {
            case MotionEvent.ACTION_DOWN:
                lastX = e.getX();
                lastY = e.getY();
                moveX = 0;
                moveY = 0;
                if (logEnabled) {
                    Log.d("MainRecyclerView", ":dispatchTouchEvent ACTION_DOWN");
                }
                // Down goes to onTouchEvent, which returns false for it, so this view reports that
                // it did not take the gesture.
                return onTouchEvent(e);
            case MotionEvent.ACTION_MOVE:
                moveX += Math.abs(e.getX() - lastX);
                moveY += Math.abs(e.getY() - lastY);
                lastX = e.getX();
                lastY = e.getY();
                if (logEnabled) {
                    Log.d("MainRecyclerView", ":dispatchTouchEvent ACTION_MOVE");
                }
                // Move events are consumed here and never reach onTouchEvent.
                return true;
            case MotionEvent.ACTION_UP:
                if (logEnabled) {
                    Log.d("MainRecyclerView", ": moveX, moveY " + moveX + "----" + moveY);
                }
                if (moveX >= 20 && moveY >= 20) {
                    return onTouchEvent(e);
                }
                return onTouchEvent(e);
        }
        return onTouchEvent(e);
    }

}
