package org.lorvaria.mediation.core.utils;

/**
 * Error codes the mediation layer reports through AdErrorCode; code is the reported value and
 * message its text.
 */
public enum MediationErrorType {

    RESULT_0K("0", "success"),
    UNSPECIFIED("1000", "unspecified error"),
    INTERNAL_ERROR("1001", "internal error"),
    CONFIG_ERROR("1002", "config error"),
    LOAD_AD_FAILED("1003", "load ad failed"),
    CONNECTION_ERROR("1004", "connection error"),
    NETWORK_NO_FILL("1005", "network no fill"),
    NETWORK_TIMEOUT("1006", "network timeout"),
    NETWORK_INVALID_PARAMETER("1007", "network invalid parameter"),
    TOO_FREQUENTLY_ERROR("1008", "request too frequently"),
    HULK_SDK_NOT_INIT("2001", "mediation sdk not init"),
    AD_SDK_NOT_INIT("2002", "ad sdk not init"),
    KW_SDK_NOT_INIT("2003", "kwad sdk not init"),
    AD_UNITID_EMPTY("2004", "unit id is empty"),
    PLACEMENTID_EMPTY("2005", "placement id is empty"),
    POOL_PLACEMENTID_NULL("2006", "pool placement id is null"),
    ADSIZE_EMPTY("2007", "ad size is empty"),
    ACTIVITY_EMPTY("2008", "activity is empty"),
    AD_ENABLE_CLOSED_ERROR("2009", "ad is disabled"),
    AD_POSITION_ID_ISLOADING("2010", "position is loading"),
    SKIP_POSITIONID("2011", "position is limited"),
    LIMIT_PLACEMENTID_SHOW_OR_INTERVAL("2012", "placement show count or interval limited"),
    NATIVE_ADAPTER_NOT_FOUND("2013", "adapter not found"),
    NATIVE_AD_LIST_TYPE_ERROR("2014", "native ad list type error"),
    NATIVE_AD_STATIC_ERROR("2015", "native ad is not static"),
    UPDATE_STRATEGY_FAIL("3001", "update strategy fail"),
    ERROR_DEFAULT_STRATEGY_FAIL("3002", "default strategy fail"),
    ERROR_AM_POSITION_IS_CLOSE("3003", "position is closed"),
    PL_1("4001", "pangolin request parameter error"),
    PL_40015("40015", "pangolin request too frequently"),
    PL_40020("40020", "pangolin daily request limit"),
    PL_40024("40024", "pangolin ad slot limited"),
    KW_4004("4004", "kwad request parameter error"),
    KW_50001("50001", "kwad server error"),

    ;
    public final String code;
    public final String message;

    MediationErrorType(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
