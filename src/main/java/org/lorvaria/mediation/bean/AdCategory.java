package org.lorvaria.mediation.bean;

/**
 * Creative kind of a native ad.
 */
public enum AdCategory {
    AD_TYPE_IMAGE,
    AD_TYPE_VIDEO
}
