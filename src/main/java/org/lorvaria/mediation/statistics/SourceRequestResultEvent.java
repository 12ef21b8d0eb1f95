/*
 * Builds the source request event from a loaded ad parameter rather than an ad order, sharing its
 * event id with SourceRequestEvent. Besides the request fields and device ids, it reports success
 * type and native category only for the success result code.
 */
package org.lorvaria.mediation.statistics;

import static org.lorvaria.mediation.statistics.HulkEventsConstant.*;

import android.text.TextUtils;

import org.lorvaria.mediation.bean.HulkAdType;
import org.lorvaria.mediation.core.base.BaseAdParameter;
import org.lorvaria.mediation.core.utils.DeviceIds;
import org.lorvaria.mediation.core.utils.MediationErrorType;

public class SourceRequestResultEvent extends BaseEvent {
    public SourceRequestResultEvent () {
        super(XBI_HULK_SOURCE_REQUEST);
    }

    public SourceRequestResultEvent putSourceRequestResult(BaseAdParameter baseAdParameter, long take, String resultCode, boolean isSuccess, String errorInfo) {
        // With no parameter the bundle holds only the brand field.
        if (baseAdParameter == null) {
            return this;
        }
        bundle.putString(XALEX_SESSON_ID_STRING, baseAdParameter.sessionId);
        bundle.putString(XALEX_ADPOS_ID_STRING, baseAdParameter.unitId);
        bundle.putLong(XALEX_TAKE_LONG, take);
        bundle.putString(XALEX_RESULT_CODE_STRING, resultCode);
        bundle.putString(XALEX_THIRD_FAILED_RESULT_CODE_STRING, errorInfo);

        // The success flag and native category are only added when the code equals the RESULT_0K
        // code. For any other code, isSuccess is not reported.
        if (resultCode.equals(MediationErrorType.RESULT_0K.code)) {
            bundle.putString(XBI_HULK_SOURCE_REQUEST_AD_SUCCESS_TYPE_STRING, isSuccess ? "1" : "0");
            if (baseAdParameter.hulkAdType == HulkAdType.TYPE_NATIVE) {
                bundle.putString(XBI_HULK_AD_TYPE_FLAG_STRING, "" + baseAdParameter.adCategory);
            }
        }
        bundle.putString(XALEX_PLACEMENT_ID_STRING, baseAdParameter.realPlacementId);
        bundle.putString(XALEX_SOURCE_ID_STRING, baseAdParameter.placementTag);
        bundle.putString(XALEX_PRIORITY_STRING, "" + baseAdParameter.loadCount);
        // hulkAdType must be non-null here; the native check above compares references, so it
        // needed no null guard.
        bundle.putString(XALEX_AD_TYPE_STRING, "" + baseAdParameter.hulkAdType.mType);

        //需要传递
        String did = DeviceIds.getDeviceId();
        // Device id keys appear only when DeviceIds returns non-empty text.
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
