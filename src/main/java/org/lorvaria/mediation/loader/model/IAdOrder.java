/*
 * Contract for one ad order in the waterfall: accessors for its placement, source, adapter class,
 * echelon position, cost and expiry. parseClassNameData derives the ad type from class data and
 * class name. AdOrderImpl implements it.
 */
package org.lorvaria.mediation.loader.model;

import org.lorvaria.mediation.bean.HulkAdType;

public interface IAdOrder {

    HulkAdType getHulkAdType();

    String getClassData();

    void setClassData(String classData);

    String getClassName();

    void setClassName(String className);

    int getEchelonLevel();

    void setEchelonLevel(int echelonLevel);

    int getIndexInEchelon();

    void setIndexInEchelon(int indexInEchelon);

    void setAdType(String adType);

    String getAdType();

    void setAdPositionId(String adPositionId);

    String getAdPositionId();

    String getAdPlacementId();

    void setSource(String source);

    String getSource();

    void setSourceType(String sourceType);

    String getSourceType();

    String getSampleClassName();

    String getNetworkId();

    void setNetwordId(String networkId);

    String getUnitId();

    long getExpiredTime();

    void setCreatedTimeInMS(long timeInMS);

    /**
     * Expiry length in milliseconds, counted from the time passed to setCreatedTimeInMS.
     */
    void setExpiredTime(long expiredTimeInMS);

    boolean isExpired();

    int getCost();

    void setCost(int cost);

    void parseClassNameData(String className, String classData);
}
