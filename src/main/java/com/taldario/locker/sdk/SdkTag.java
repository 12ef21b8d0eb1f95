/*
 * An empty marker interface that declares no methods.
 */
package com.taldario.locker.sdk;

public interface SdkTag {
}
