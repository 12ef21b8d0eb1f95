package com.weathersdk.weather.domain.model.city;

import android.location.Location;

/** A place: the server's city id, name, coordinates and place type ("7" for a city). */
public class CityInfo {
    private long cityId;
    private String name;
    private String country;
    private String placeType;
    private double lat;
    private double lon;
    private transient Location location;

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public String getName() {
        return name;
    }

    public String getCountry() {
        return country;
    }

    public String getPlaceType() {
        return placeType;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
