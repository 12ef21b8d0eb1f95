/*
 * Holds an ad error as a code and message, optionally with a second code and message set only
 * through the four-argument constructor; all four fields are public and can be changed after
 * construction.
 */
package org.lorvaria.mediation.core.utils;

public class AdErrorCode {
    public String message;
    public String code;
    public String thirdMessage;
    public String thirdCode;

    public AdErrorCode(String code, String message) {
        this.message = message;
        this.code = code;
    }

    public AdErrorCode(String code, String message, String thirdCode, String thirdMessage) {
        this.message = message;
        this.code = code;
        this.thirdCode = thirdCode;
        this.thirdMessage = thirdMessage;
    }

    /**
     * Prints only code and message; thirdCode and thirdMessage are left out.
     */
    public String toString() {
        return "ErrorCode{" +
                "message='" + message + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
