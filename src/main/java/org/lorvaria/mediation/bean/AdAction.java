package org.lorvaria.mediation.bean;

/**
 * What a click on the ad does; action is the name hosts show and report.
 */
public enum AdAction {
    TYPE_BROWSER("browser"),
    TYPE_DOWNLOAD("download"),
    TYPE_DIAL("dial"),
    TYPE_OTHER("other");

    public String action;

    AdAction(String action) {
        this.action = action;
    }
}
