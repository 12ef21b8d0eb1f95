package com.weathersdk.weather.domain.model.weather;

/** A weather warning: its code and text, and the hours it runs from and to (-1 when unknown). */
public class WarnBean {
    private int code;
    private String desc;
    private int startHour = -1;
    private int endHour = -1;

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }
}
