/*
 * Builds the download statistics event. It copies the ad's session, position, placement, source,
 * load count, ad type and cache flag, plus the download stage, into the bundle, then adds device
 * ids when they are available.
 */
package org.lorvaria.mediation.statistics;

import static org.lorvaria.mediation.statistics.HulkEventsConstant.*;

import android.text.TextUtils;

import org.lorvaria.mediation.core.base.BaseAdParameter;
import org.lorvaria.mediation.core.utils.DeviceIds;

public class DownloadEvent extends BaseEvent {
    public DownloadEvent(){
        super(XBI_HULK_DOWNLOAD);
    }
    public DownloadEvent putDownloadInfo(BaseAdParameter baseAdParameter, long take, DownloadActionEnum action) {
        // With no parameter nothing is written, not even the action, and the event is returned
        // unchanged so chaining still works.
        if (baseAdParameter == null) {
            return this;
        }
        bundle.putString(XALEX_SESSON_ID_STRING, baseAdParameter.sessionId);
        bundle.putString(XALEX_ADPOS_ID_STRING, baseAdParameter.unitId);
        bundle.putLong(XALEX_TAKE_LONG, take);
        bundle.putString(XALEX_PLACEMENT_ID_STRING, baseAdParameter.realPlacementId);
        bundle.putString(XALEX_SOURCE_ID_STRING, baseAdParameter.placementTag);
        bundle.putString(XALEX_PRIORITY_STRING, "" + baseAdParameter.loadCount);
        // hulkAdType and action must be non-null here, since their fields are read directly.
        bundle.putString(XALEX_AD_TYPE_STRING, "" + baseAdParameter.hulkAdType.mType);
        bundle.putString(XBI_HULK_CLICKED_IS_CACHE_ID_STRING, baseAdParameter.isFromCache ? "1" : "0");
        bundle.putString(HulkEventsConstant.XBI_HULK_DOWNLOAD_DOWNLOAD_ACTION_STRING, action.action);
        //需要传递
        String did = DeviceIds.getDeviceId();
        // Device ids are written only when non-empty, so a missing id leaves its key absent rather
        // than blank.
        if (!TextUtils.isEmpty(did)) {
            bundle.putString(XALEX_DID_STRING, did);
        }
        String oaid = DeviceIds.getDeviceIdentifier();
        if (!TextUtils.isEmpty(oaid)) {
            bundle.putString(XALEX_OAID_STRING, oaid);
        }
        return this;
    }
}
