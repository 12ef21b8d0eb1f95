/*
 * Declares an empty ScreenSaverActivity subclass that adds no behaviour of its own.
 */
package com.miletix.filesgo.ui.arleen;

import com.taldario.locker.sdk.ScreenSaverActivity;

public class ArleenActivity extends ScreenSaverActivity {
}
