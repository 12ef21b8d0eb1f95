/*
 * Builds the unit request event from plain values: session, position, elapsed time and result
 * code. It adds device ids when available and the cache flag on success.
 */
package org.lorvaria.mediation.statistics;

import static org.lorvaria.mediation.statistics.HulkEventsConstant.*;

import android.text.TextUtils;

import org.lorvaria.mediation.core.utils.DeviceIds;
import org.lorvaria.mediation.core.utils.MediationErrorType;

public class UnitRequestEvent extends BaseEvent {
    public UnitRequestEvent() {
        super(XBI_HULK_UNIT_REQUEST);
    }

    /**
     * No argument is null-checked. resultCode must be non-null because equals is called on it,
     * while null ids are stored as given.
     */
    public UnitRequestEvent putUnitRequestInfo(String sessionId, String adPositionId, long take, String resultCode, boolean isFromCache) {
        bundle.putString(XALEX_SESSON_ID_STRING, sessionId);
        bundle.putString(XALEX_ADPOS_ID_STRING, adPositionId);
        bundle.putLong(XALEX_TAKE_LONG, take);
        bundle.putString(XALEX_RESULT_CODE_STRING, resultCode);
        //需要传递
        String did = DeviceIds.getDeviceId();
        if (!TextUtils.isEmpty(did)) {
            bundle.putString(XALEX_DID_STRING, did);
        }
        String oaid = DeviceIds.getDeviceIdentifier();
        if (!TextUtils.isEmpty(oaid)) {
            bundle.putString(XALEX_OAID_STRING, oaid);
        }
        //成功
        if (resultCode.equals(MediationErrorType.RESULT_0K.code)) {
            bundle.putString(XBI_HULK_CLICKED_IS_CACHE_ID_STRING, isFromCache ? "1" : "0");
        }
        return this;
    }
}
