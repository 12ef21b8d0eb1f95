/*
 * A lazily created singleton over the wglobal.prop property file that supplies the weather host
 * and the widget update timing.
 */
package com.taldario.locker.sdk;

import android.content.Context;

import clov.PropertyConfig;

public class WeatherConfig extends PropertyConfig{

    public volatile static WeatherConfig instance;

    public Context context;

    public WeatherConfig(Context context) {
        super(context, "wglobal.prop");
        this.context = context;
    }

    public static WeatherConfig getInstance(Context context) {

        if (instance == null) {
            synchronized (WeatherConfig.class) {
                if (instance == null) {
                    // The application context is stored so the singleton does not hold an
                    // Activity.
                    instance = new WeatherConfig(context.getApplicationContext());
                }
            }
        }

        return instance;
    }


    public String getWeatherHost() {

        return getString("sl.weather.host", "");
    }

    public int getUpdateBaseHour() {
        int value = getInt("weather.widget.update.base.hour", 6);
        // Zero or negative values fall back to the default of 6 hours.
        if (value <= 0) {
            value = 6;
        }
        return value;
    }

    public int getUpdateRandomMinutes() {
        int value = getInt("weather.widget.update.random.min", 30);
        // Likewise, zero or negative random minutes become 30.
        if (value <= 0) {
            value = 30;
        }
        return value;
    }
}
