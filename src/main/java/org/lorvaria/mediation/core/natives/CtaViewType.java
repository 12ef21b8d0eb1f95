package org.lorvaria.mediation.core.natives;

/**
 * Names of the views the cloud config lets act as call to action; the config value lists them.
 */
public class CtaViewType {
    public static final String ICON = "icon";
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    public static final String BUTTON = "button";
}
