/*
 * An AdParameter subtype with no members of its own.
 */
package org.lorvaria.mediation.core.natives;

import clov.AdParameter;

public class DefaultNativeAd extends AdParameter {
}
