package com.weathersdk.weather.domain.model.weather;

import com.weathersdk.weather.domain.model.city.CityInfo;

/** A weather answer: the place, its local time ("yyyy-MM-dd HH:mm") and the weather. */
public class WeatherResultBean {
    private long weatherid;
    private String utc;
    private CityInfo city;
    private WeatherBean weather;

    public long getWeatherid() {
        return weatherid;
    }

    public void setWeatherid(long weatherid) {
        this.weatherid = weatherid;
    }

    public String getUtc() {
        return utc;
    }

    public CityInfo getCity() {
        return city;
    }

    public WeatherBean getWeather() {
        return weather;
    }
}
