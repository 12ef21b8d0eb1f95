/*
 * Common state for a loaded ad: timestamps, its request parameter, session id, source tags and
 * sets of impression and click tracker strings, with validity and expiry left to subclasses. The
 * constructor creates empty tracker sets, so callers can add to them at once. The default getters
 * return an empty string, 0 or null unless a subclass overrides them.
 */
package org.lorvaria.mediation.core.base;

import java.util.HashSet;
import java.util.Set;

import org.lorvaria.mediation.statistics.resolve.ResolveAdData;

public abstract class BaseAd<Parmeter extends BaseAdParameter> {


    public Long mTimestamp;
    public Long mExpireTime;
    public Parmeter mBaseAdParameter;

    public String SessionId;


    public String sampleClassName;
    public Set<String> mImpressionTrackers;
    public Set<String> mClickTrackers;

    public String sourceTag;
    public String sourceTypeTag;


    public BaseAd() {
        this.mImpressionTrackers = new HashSet();
        this.mClickTrackers = new HashSet();
    }

    public abstract boolean isValidAd();

    public abstract boolean isExpired();


    public abstract long getExpiredTime();

    public ResolveAdData getResolveAdData() {
        return null;
    }


    /**
     * Does not read the sampleClassName field; only an override exposes that value.
     */
    public String getSampleClassName() {
        return "";
    }

    public String getPlacementId(){
        return "";
    }

    public int getCost(){
        return 0;
    }
}
