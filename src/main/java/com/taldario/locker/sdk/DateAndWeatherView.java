package com.taldario.locker.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

/**
 * The lock screen's clock: time and date, kept current by the minute tick while started.
 */
public class DateAndWeatherView extends LinearLayout {
    private final TextView timeView;
    private final TextView dateView;
    private boolean started;

    private final BroadcastReceiver tickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            update();
        }
    };

    public DateAndWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        timeView = new TextView(context);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 56);
        dateView = new TextView(context);
        addView(timeView);
        addView(dateView);
    }

    public void start() {
        update();
        if (!started) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            getContext().registerReceiver(tickReceiver, filter);
            started = true;
        }
    }

    public void stop() {
        if (started) {
            getContext().unregisterReceiver(tickReceiver);
            started = false;
        }
    }

    private void update() {
        Date now = new Date();
        timeView.setText(DateFormat.getTimeFormat(getContext()).format(now));
        dateView.setText(DateFormat.format(DateFormat.getBestDateTimePattern(java.util.Locale.getDefault(), "EEEEMMMd"), now));
    }
}
