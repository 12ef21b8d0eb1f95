package com.weathersdk.weather.domain.model.db.weather;

/**
 * One cached weather answer as DaoHelper stores it: the place it is for (city id, or 0 for the
 * located place with its coordinates), the answer as JSON and when it was saved.
 */
public class DbWeatherResultBean {
    private long id;
    private long cityId;
    private String cityName;
    private double lat;
    private double lon;
    private String weatherJson;
    private long updateTime;

    public DbWeatherResultBean(long id, long cityId, String cityName, double lat, double lon, String weatherJson, long updateTime) {
        this.id = id;
        this.cityId = cityId;
        this.cityName = cityName;
        this.lat = lat;
        this.lon = lon;
        this.weatherJson = weatherJson;
        this.updateTime = updateTime;
    }

    public long getId() {
        return id;
    }

    public long getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    /** The WeatherResultBean, serialized with Gson. */
    public String getWeatherJson() {
        return weatherJson;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
