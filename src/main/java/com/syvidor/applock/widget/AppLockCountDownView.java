package com.syvidor.applock.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import clov.CountDownState;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renbetor.studio.cleaner.R;
import com.zenlenix.glidemodel.ContextChecker;
import com.zenlenix.glidemodel.IconModel;

/**
 * Covers the lock pad after too many wrong entries: the locked app's icon and the seconds left
 * before the next try. The lockout is kept in CountDownState.
 */
public class AppLockCountDownView extends LinearLayout {
    private static final long LOCKOUT_MS = 30 * 1000L;

    public interface Callback {
        void onCountDownFinish();
    }

    private final ImageView iconView;
    private final TextView textView;
    private Callback callback;
    private CountDownTimer timer;

    public AppLockCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        iconView = new ImageView(context);
        textView = new TextView(context);
        addView(iconView);
        addView(textView);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setIcon(String packageName) {
        if (ContextChecker.isValid(getContext())) {
            Glide.with(getContext()).from(IconModel.class).load(new IconModel(packageName))
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(iconView);
        }
    }

    /** Goes on with a running lockout, or starts a new one. */
    public void startCountDown() {
        if (!CountDownState.isCounting(getContext())) {
            CountDownState.start(getContext(), LOCKOUT_MS);
        }
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(CountDownState.getRemainingMillis(getContext()), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                textView.setText(getContext().getString(R.string.applock_count_down, (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                CountDownState.stop(getContext());
                if (callback != null) {
                    callback.onCountDownFinish();
                }
            }
        };
        timer.start();
    }

    public void stopCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        CountDownState.stop(getContext());
    }
}
