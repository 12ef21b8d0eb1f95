package com.weathersdk.weather.domain.model;

/** The data of a reply: the result and the server's log id of the answer. */
public class DataBean<T> {
    private long logId;
    private T result;

    public long getLogId() {
        return logId;
    }

    public T getResult() {
        return result;
    }
}
