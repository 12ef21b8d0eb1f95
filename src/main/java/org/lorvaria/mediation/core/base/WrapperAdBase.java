/*
 * Abstract IWrapperAd with no members of its own, so each concrete subclass implements every
 * interface method itself.
 */
package org.lorvaria.mediation.core.base;

public abstract  class WrapperAdBase implements IWrapperAd{

}
