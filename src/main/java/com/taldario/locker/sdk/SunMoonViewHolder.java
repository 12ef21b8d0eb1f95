/*
 * A weather list row that shows a sun and moon view, filled from the WeatherBean carried in the
 * holder data.
 */
package com.taldario.locker.sdk;

import com.renbetor.studio.cleaner.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.weathersdk.weather.domain.model.weather.WeatherBean;

public class SunMoonViewHolder extends BaseWeatherHolder {

    public final SunMoonView sunMoonView;

    public SunMoonViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.sl_weather_detail_sun_moon_view, parent, false));

        sunMoonView = itemView.findViewById(R.id.view_sun_moon);
    }

    @Override
    public void bind(WeatherHolderData data) {
        // If the data, the result or the weather is null, the view keeps what it was last given,
        // which matters when a row is recycled.
        if (data != null && data.weatherResult != null && data.weatherResult.getWeather() != null) {
            WeatherBean weatherBean = data.weatherResult.getWeather();
            sunMoonView.setData(weatherBean);
        }
    }
}
