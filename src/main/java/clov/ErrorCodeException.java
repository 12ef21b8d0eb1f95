/*
 * Checked exception that carries a numeric error code in its package-visible code field alongside
 * its message.
 */
package clov;

public class ErrorCodeException extends Exception {
    int code;

    public ErrorCodeException(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
