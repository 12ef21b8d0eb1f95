/*
 * Translates an integer error code from the kwad ad network, with its message, into the mediation
 * layer's AdErrorCode. Five listed codes each map to a fixed MediationErrorType, and any other
 * value falls back to UNSPECIFIED.
 */
package org.lorvaria.mediation.kwad.adapter.util;

import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.core.utils.MediationErrorType;

public class Converts {
    // Maps a kwad SDK error code to the mediation's error type
    public static AdErrorCode convertErrorCode(int errorCode, String msg) {

        MediationErrorType type;
        switch (errorCode) {

            case 40001:
                type = MediationErrorType.CONNECTION_ERROR;
                break;

            case 40002:
                type = MediationErrorType.PL_1;
                break;

            case 40003:
                type = MediationErrorType.NETWORK_NO_FILL;
                break;

            case 40004:
                type = MediationErrorType.KW_4004;
                break;

            case 50001:
                type = MediationErrorType.KW_50001;
                break;

            default:
                type = MediationErrorType.UNSPECIFIED;
        }
        // The chosen type supplies the code and message, the raw number is kept as text such as
        // "kwad: 40003", and the caller's msg passes through unchanged.
        return new AdErrorCode(type.code, type.message, String.format("kwad: %s", errorCode), msg);
    }
}
