/*
 * Builds the source request event from an ad order. It writes session, position, timing, result
 * and failure codes, placement, source type, cost and ad type.
 */
package org.lorvaria.mediation.statistics;

import static org.lorvaria.mediation.statistics.HulkEventsConstant.*;

import org.lorvaria.mediation.bean.HulkAdType;
import org.lorvaria.mediation.loader.model.AdOrderImpl;

public class SourceRequestEvent extends BaseEvent {
    public SourceRequestEvent(){
        super(XBI_HULK_SOURCE_REQUEST);
    }

    public SourceRequestEvent putSourceRequestInfo(AdOrderImpl adOrder, String sessuibId, long take, String resultCode, String errorInfo) {
        // A null order leaves the bundle with only the brand field set by the constructor.
        if (adOrder == null) {
            return this;
        }
        String adType;
        // A missing ad type falls back to TYPE_UNKNOW's code instead of failing.
        if (adOrder.getHulkAdType() != null) {
            adType = adOrder.getHulkAdType().mType + "";
        } else {
            adType = HulkAdType.TYPE_UNKNOW.mType + "";
        }

        bundle.putString(XALEX_SESSON_ID_STRING, sessuibId);
        bundle.putString(XALEX_ADPOS_ID_STRING, adOrder.getAdPositionId());
        bundle.putLong(XALEX_TAKE_LONG, take);
        bundle.putString(XALEX_RESULT_CODE_STRING, resultCode);
        bundle.putString(XALEX_THIRD_FAILED_RESULT_CODE_STRING, errorInfo);
        bundle.putString(XALEX_PLACEMENT_ID_STRING, adOrder.getAdPlacementId());
        bundle.putString(XALEX_SOURCE_ID_STRING, adOrder.getSourceType());
        // Here the priority key carries the order's cost, not a load count.
        bundle.putString(XALEX_PRIORITY_STRING, String.valueOf(adOrder.getCost()));
        bundle.putString(XALEX_AD_TYPE_STRING, adType);
        return this;
    }
}
