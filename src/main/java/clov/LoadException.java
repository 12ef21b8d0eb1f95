package clov;

import org.lorvaria.mediation.core.utils.MediationErrorType;

/**
 * The status the strategy server gives a position: type "1" means it is served; any other type
 * comes with the error that the loader reports. Thrown when a cloud load fails.
 */
public class LoadException extends Exception {
    public String type;
    private final MediationErrorType errorType;

    public LoadException(String type, MediationErrorType errorType) {
        super(errorType == null ? null : errorType.message);
        this.type = type;
        this.errorType = errorType;
    }

    public MediationErrorType getErrorType() {
        return errorType;
    }
}
