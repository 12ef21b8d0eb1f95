/*
 * Activity with no members of its own; everything is inherited from ScreenSaverActivity.
 */
package com.miletix.filesgo.ui.leslie;

import com.taldario.locker.sdk.ScreenSaverActivity;

public class LeslieActivity extends ScreenSaverActivity{
}
