package com.weathersdk.weather.domain.model;

/** What the app tells the weather server about itself: its client id. */
public class BasicModel {
    private String clientId;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
