/*
 * Per-request record that travels with a load: identity fields such as unit id, placement, source
 * and class, request settings such as timeout and ad count, and timestamps filled in at each
 * stage. Each cost getter subtracts one timestamp from another and returns -1 while either is
 * still 0, so a stage not yet reached reports -1 rather than a large or negative span. toString
 * renders the main identity and setting fields for logging.
 */
package org.lorvaria.mediation.core.base;

import android.view.View;

import org.lorvaria.mediation.bean.AdCategory;
import org.lorvaria.mediation.bean.AdSize;
import org.lorvaria.mediation.bean.HulkAdType;

public class BaseAdParameter {


    public String sessionId;
    public String adTitle;
    public String adDescription;
    public String adIconUrl;
    public String classData;

    public int viewCount;
    public AdSize adSize;

    public HulkAdType hulkAdType; //广告类型
    public AdCategory adCategory;
    public String className;


    public int priority; //优先级
    public String adSource;
    public String unitId; //广告位id
    public long timeout = 10000L;
    public long expireTime = 2700000L;
    public String sampleClassName;
    public String sourceTag;
    public String realPlacementId;
    public String realClassName;

    public String placementTag;
    public String sourceName;

    /**
     * adCount, loadCount and loadRound start at 1, not 0, so a fresh parameter already stands for
     * one ad, one load and the first round.
     */
    public int adCount = 1;
    public long timestamp;
    public boolean isClicked;
    public boolean isDestroyed;
    public int impressionCount = 0;
    public int clickCount = 0;
    public int extraCount = 0;
    public long showTime;
    public long startTime;
    public long endTime;
    public View adView;
    public boolean isExpired;
    public boolean isShown;
    public long bestWaitingTime;
    public boolean isCached;
    /**
     * Whether the ad loaded with this parameter was served from a pool; WrapperAd.setFromCache
     * keeps it equal to the ad's own flag.
     */
    public boolean isFromCache;
    public int requestType;
    public long sourceRequestTime;
    public long sourceLoadedTime;


    public long secondSourceTime;
    public long thirdSourceTime;
    public long fourthSourceTime;


    public boolean isLoaded;
    /**
     * Set for requests of an interstitial position, whose ads show in a full-screen wrapper.
     */
    public boolean isInterWrapper;

    public int loadCount = 1;

    public int loadRound = 1;


    public long requestStartTime;
    public long requestEndTime;
    public long reportTime;


    /**
     * A fresh object has non-null hulkAdType and adCategory, so code reading them before setup
     * gets TYPE_UNKNOW and AD_TYPE_IMAGE.
     */
    public BaseAdParameter(){
        hulkAdType = HulkAdType.TYPE_UNKNOW;
        adCategory = AdCategory.AD_TYPE_IMAGE;
    }





    /**
     * For example, requestStartTime 1000 and requestEndTime 1250 give 250; if requestEndTime is
     * still 0 the result is -1. A timestamp that really is 0 cannot be told apart from one not yet
     * set.
     */
    public long getRequestCost() {
        if (requestStartTime == 0 || requestEndTime == 0) {
            return -1 ;
        }
        return requestEndTime - requestStartTime;
    }

    /**
     * sourceRequestTime minus requestEndTime; the result is negative if the source request was
     * stamped before the request ended.
     */
    public long getWaitingCost() {
        if (requestEndTime == 0 || sourceRequestTime == 0) {
            return -1 ;
        }
        return sourceRequestTime - requestEndTime;
    }

    /**
     * Time from the source request to the first loaded source.
     */
    public long getFirstLoadCost() {
        if (sourceRequestTime == 0 || sourceLoadedTime == 0) {
            return -1 ;
        }
        return sourceLoadedTime - sourceRequestTime;
    }


    /**
     * The second, third and fourth costs are all measured from sourceRequestTime, not from the
     * previous stage: a request at 100, a second source at 400 and a third at 700 give 300 and
     * 600.
     */
    public long getSecondLoadCost() {
        if (sourceRequestTime == 0 || secondSourceTime == 0) {
            return -1 ;
        }
        return secondSourceTime - sourceRequestTime;
    }

    public long getThirdLoadCost() {
        if (sourceRequestTime == 0 || thirdSourceTime == 0) {
            return -1 ;
        }
        return thirdSourceTime - sourceRequestTime;
    }

    public long getFourthLoadCost() {
        if (sourceRequestTime == 0 || fourthSourceTime == 0) {
            return -1 ;
        }
        return fourthSourceTime - sourceRequestTime;
    }

    /**
     * Span from the end of the request to the report stamp.
     */
    public long getReportCost() {
        if (requestEndTime == 0 || reportTime == 0) {
            return -1 ;
        }
        return reportTime - requestEndTime;
    }

    /**
     * endTime minus startTime, with -1 while either is unset.
     */
    public long getBestWaitCost(){
        if (endTime == 0 || startTime == 0){
            return -1;
        }
        return endTime - startTime;
    }

    /**
     * Span from endTime to showTime; it is negative if showTime is earlier than endTime.
     */
    public long getTimeoutCost(){
        if (showTime == 0 || endTime == 0){
            return -1;
        }
        return showTime - endTime;
    }


    /**
     * Omits all timing fields except timestamp and bestWaitingTime, and prints expireTime under
     * the label EexpireTime.
     */
    @Override
    public String toString() {
        return "BaseAdParameter: \n UnitId =" + unitId + "\n ClassName =" + className + "\n ClassData =" + classData + "\n SessionId =" + sessionId + "\n requestType =" + requestType + "\n mBestWaitingTime =" + bestWaitingTime + "\n Timeout =" + timeout + "\n EexpireTime =" + expireTime + "\n sampleClassName =" + sampleClassName + "\n sourceTag =" + sourceTag + "\n mTimestamp =" + timestamp + "\n realPlacementId =" + realPlacementId + "\n realClassName =" + realClassName + "\n mAdCount =" + adCount + "\n mHulkAdType =" + hulkAdType;
    }
}
