package com.weathersdk.weather.domain.model.city;

import java.util.List;

/** The places a city search found. */
public class CityResultBean {
    private List<CityInfo> place;

    public List<CityInfo> getPlace() {
        return place;
    }

    public void setPlace(List<CityInfo> place) {
        this.place = place;
    }
}
