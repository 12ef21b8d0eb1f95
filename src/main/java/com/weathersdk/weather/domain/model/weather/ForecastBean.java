package com.weathersdk.weather.domain.model.weather;

/** One coming day: date, day and night condition, and its range in °C. */
public class ForecastBean {
    private String date;
    private int codeDay;
    private int codeNight;
    private String descDay;
    private String descNight;
    private int max;
    private int min;

    public String getDate() {
        return date;
    }

    public int getCodeDay() {
        return codeDay;
    }

    public int getCodeNight() {
        return codeNight;
    }

    public String getDescDay() {
        return descDay;
    }

    public String getDescNight() {
        return descNight;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }
}
