/*
 * Activity whose behavior comes entirely from the ScreenSaverActivity class it extends.
 */
package com.miletix.filesgo.ui.leanne;

import com.taldario.locker.sdk.ScreenSaverActivity;

public class LeanneActivity extends ScreenSaverActivity{
}
