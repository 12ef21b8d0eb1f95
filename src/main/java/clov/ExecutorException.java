package clov;

/**
 * Wraps an exception thrown by an executor.
 */
public class ExecutorException extends RuntimeException {
    /**
     * Keeps the executor's exception as the cause under a fixed message.
     */
    public ExecutorException(final Exception e) {
        super("An exception was thrown by an Executor", e);
    }
}
