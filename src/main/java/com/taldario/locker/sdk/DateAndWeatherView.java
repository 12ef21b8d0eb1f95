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

import com.weathersdk.weather.domain.model.BasicModel;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

import java.util.Date;

import clov.ResultCallbacks;
import clov.TemperatureFormatter;
import clov.WeatherError;
import clov.WeatherManager;

/**
 * The lock screen's clock: time and date, kept current by the minute tick while started, and the
 * weather of the device's location (the cached record when the request fails; none without either).
 */
public class DateAndWeatherView extends LinearLayout {
    private final TextView timeView;
    private final TextView dateView;
    private final TextView weatherView;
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
        weatherView = new TextView(context);
        addView(timeView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(dateView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(weatherView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public void start() {
        update();
        if (!started) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            getContext().registerReceiver(tickReceiver, filter);
            started = true;
            WeatherManager.getInstance().fetchWeather(getContext(), null, new ResultCallbacks.WeatherCallback() {
                @Override
                public void onSuccess(WeatherResultBean result) {
                    if (result == null || result.getWeather() == null) {
                        return;
                    }
                    // Sent in Celsius; shown in the user's unit with the current condition.
                    int unit = TemperatureFormatter.getUnitPreference(getContext());
                    int temp = result.getWeather().getTemp();
                    float shown = unit == 1 ? temp : TemperatureFormatter.celsiusToFahrenheit(getContext(), temp);
                    weatherView.setText(TemperatureFormatter.appendUnit(getContext(), String.valueOf(Math.round(shown)), unit)
                            + " " + result.getWeather().getDesc());
                }

                @Override
                public void onError(WeatherError error) {
                }
            }, new BasicModel(), true);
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
