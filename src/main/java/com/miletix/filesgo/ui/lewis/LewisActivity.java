/*
 * Activity whose behavior comes entirely from the ScreenSaverActivity class it extends.
 */
package com.miletix.filesgo.ui.lewis;

import com.taldario.locker.sdk.ScreenSaverActivity;

public class LewisActivity extends ScreenSaverActivity{
}
