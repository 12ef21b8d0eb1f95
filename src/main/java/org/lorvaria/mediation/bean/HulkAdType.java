/*
 * Enumerates ad formats, each with a numeric code and a text label; TYPE_UNKNOW, code -1, is the
 * value BaseAdParameter assigns before a real type is set.
 */
package org.lorvaria.mediation.bean;

public enum HulkAdType {



    TYPE_UNKNOW(-1,"UNKNOW"),
    TYPE_NATIVE(0,"NATIVE"),
    TYPE_INTERSTITIAL(1,"INTERSTITIAL"),
    TYPE_BANNER_300X250(2,"BANNER_300X250"),
    TYPE_BANNER_320X50(3,"BANNER_320X50"),
    TYPE_SPLASH(4,"SPLASH"),
    TYPE_REWARD(5,"REWARD"),

    ;
    public int mType;
    public String mValue;

    HulkAdType(int mType, String mValue) {
        this.mType = mType;
        this.mValue = mValue;
    }

    /**
     * super.toString() yields the constant name, such as TYPE_REWARD, not the mValue label REWARD.
     */
    @Override
    public String toString() {
        return super.toString();
    }

}
