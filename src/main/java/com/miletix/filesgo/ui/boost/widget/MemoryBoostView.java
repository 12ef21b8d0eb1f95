package com.miletix.filesgo.ui.boost.widget;

import android.animation.Animator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clov.DisplayUtils;

import com.miletix.filesgo.taskmanager.processclear.ProcessRunningInfo;
import com.renbetor.studio.cleaner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The memory boost screen: a spinning fan over the meteor background while the boost runs, the
 * icons of the stopped apps flying into it, then the freed amount; after that the callback's
 * onBoostFinished. The close button calls onExit.
 */
public class MemoryBoostView extends MeteorView {

    private static final int MAX_ICONS = 8;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Animator> animators = new ArrayList<>();
    private final List<RecyclableImageView> icons = new ArrayList<>();
    private final ImageView fanView;
    private final TextView titleView;
    private final TextView summaryView;
    private BoostViewHelper.Callback callback;
    private long iconsEndTime;

    public MemoryBoostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int fanSize = DisplayUtils.dpToPx(context, 120);
        fanView = new ImageView(context);
        fanView.setId(View.generateViewId());
        fanView.setImageResource(R.drawable.ic_func_boost);
        RelativeLayout.LayoutParams fanParams = new RelativeLayout.LayoutParams(fanSize, fanSize);
        fanParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(fanView, fanParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.BELOW, fanView.getId());
        textParams.topMargin = DisplayUtils.dpToPx(context, 24);
        addView(texts, textParams);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        titleView.setText(R.string.boost_view_running);
        texts.addView(titleView);
        summaryView = new TextView(context);
        summaryView.setTextColor(Color.WHITE);
        texts.addView(summaryView);

        ImageView closeView = new ImageView(context);
        closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        int closeSize = DisplayUtils.dpToPx(context, 48);
        addView(closeView, new RelativeLayout.LayoutParams(closeSize, closeSize));
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onExit();
                }
            }
        });

        animators.add(BoostViewHelper.spin(fanView));
        setCanAnim(true);
    }

    public void setBoostViewCallback(BoostViewHelper.Callback callback) {
        this.callback = callback;
    }

    /** Lets the icons of the stopped apps fly into the fan, one after another. */
    public void setDatas(List<ProcessRunningInfo> list) {
        long delay = 0;
        if (list != null) {
            PackageManager pm = getContext().getPackageManager();
            int size = DisplayUtils.dpToPx(getContext(), 40);
            float centerX = getWidth() / 2f - size / 2f;
            float centerY = getHeight() / 2f - size / 2f;
            for (int i = 0; i < list.size() && i < MAX_ICONS; i++) {
                final RecyclableImageView icon = RecyclableImageView.obtain(getContext());
                try {
                    icon.setImageDrawable(pm.getApplicationIcon(list.get(i).packageName));
                } catch (PackageManager.NameNotFoundException e) {
                    icon.setImageResource(R.drawable.ic_launcher);
                }
                final RecyclableLayoutParams params = RecyclableLayoutParams.obtain(size, size);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                // Starts on the left or the right edge, at a height spread over the screen.
                float startX = i % 2 == 0 ? 0 : getWidth() - size;
                float startY = getHeight() * (i + 1) / (float) (MAX_ICONS + 2);
                params.leftMargin = (int) startX;
                params.topMargin = (int) startY;
                icon.setAlpha(1f);
                icon.setScaleX(1f);
                icon.setScaleY(1f);
                addView(icon, params);
                icons.add(icon);
                animators.add(BoostViewHelper.flyIn(icon, centerX - startX, centerY - startY, delay, new Runnable() {
                    @Override
                    public void run() {
                        icons.remove(icon);
                        icon.recycle();
                        params.recycle();
                    }
                }));
                delay += 250;
            }
        }
        iconsEndTime = System.currentTimeMillis() + delay + 600;
    }

    /** Shows the result once the icons are in, then reports the end of the boost. */
    public void showResult(final String title, final String summary) {
        long wait = Math.max(0, iconsEndTime - System.currentTimeMillis());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (Animator animator : animators) {
                    animator.cancel();
                }
                animators.clear();
                titleView.setText(title);
                summaryView.setText(summary);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onBoostFinished();
                        }
                    }
                }, 1200);
            }
        }, wait);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        for (Animator animator : animators) {
            animator.cancel();
        }
        animators.clear();
        for (RecyclableImageView icon : new ArrayList<>(icons)) {
            icon.recycle();
        }
        icons.clear();
        RecyclableImageView.clearPool();
        RecyclableLayoutParams.clearPool();
        setCanAnim(false);
        callback = null;
    }
}
