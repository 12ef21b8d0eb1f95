/*
 * Unchecked exception that wraps another throwable as its cause, letting a checked error pass
 * where none can be declared.
 */
package clov;

public class WrappedRuntimeException extends RuntimeException {
    public WrappedRuntimeException(Throwable cause) {
        super(cause);
    }
}
