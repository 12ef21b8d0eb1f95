package clov;

/**
 * The canRetry values are computed by AdLoader from the SDK error codes.
 */
public interface AdFailureReporter {
    void reportFailure(String source, String sourceType, String unitId, String thirdCode, String thirdMessage, String placementId, boolean canRetry);
    void reportLastFailure(String code, String message, boolean canRetry);
}
