package com.weathersdk.weather.domain.model.weather;

/** One hour of the coming 24: hour of day, condition and temperature; isTimeOut is set by the app. */
public class Hour24WthBean {
    private int hour;
    private int code;
    private int temp;
    private int isTimeOut;

    public int getHour() {
        return hour;
    }

    public int getCode() {
        return code;
    }

    public int getTemp() {
        return temp;
    }

    public int getIsTimeOut() {
        return isTimeOut;
    }

    public void setIsTimeOut(int isTimeOut) {
        this.isTimeOut = isTimeOut;
    }
}
