/*
 * Three screen states: on, off, and a separate NULL value.
 */
package com.taldario.locker.sdk;

public enum ScreenState {
    SCREEN_ON,
    SCREEN_OFF,
    NULL
}
