package clov;

import bolts.Task;

/**
 * Continuation that receives a {@link Task} and produces a result.
 *
 * @param <TResult>
 *            The value type returned by the Task.
 * @param <TContinuationResult>
 *            The value type this Continuation will return.
 */
public interface Continuation<TResult, TContinuationResult> {
    /**
     * @param task
     *            The Task.
     * @return The result of the Continuation.
     */
    TContinuationResult b(Task<TResult> task) throws Exception;
}
