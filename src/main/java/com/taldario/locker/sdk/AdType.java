package com.taldario.locker.sdk;

/**
 * The kind of ad the lock screen shows: a native ad in its slot, or a full card.
 */
public enum AdType {
    NATIVE_AD,
    CARD_AD
}
