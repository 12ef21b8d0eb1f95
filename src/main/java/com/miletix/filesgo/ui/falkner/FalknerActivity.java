/*
 * Activity whose behavior comes entirely from the ScreenSaverActivity class it extends.
 */
package com.miletix.filesgo.ui.falkner;

import com.taldario.locker.sdk.ScreenSaverActivity;

public class FalknerActivity extends ScreenSaverActivity {
}
