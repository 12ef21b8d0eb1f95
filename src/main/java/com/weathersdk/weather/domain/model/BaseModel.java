package com.weathersdk.weather.domain.model;

/** The weather server's reply: a status code and its data. */
public class BaseModel<T> {
    private int code;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
