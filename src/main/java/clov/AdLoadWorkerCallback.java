/*
 * Callback type the worker uses to pass results to its owner.
 */
package clov;

import org.lorvaria.mediation.core.wrapperads.WrapperAdCallback;

public abstract class AdLoadWorkerCallback implements WrapperAdCallback {
}
