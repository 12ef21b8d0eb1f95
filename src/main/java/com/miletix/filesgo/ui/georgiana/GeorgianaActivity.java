/*
 * Activity with no members of its own; everything is inherited from ScreenSaverActivity.
 */
package com.miletix.filesgo.ui.georgiana;

import com.taldario.locker.sdk.ScreenSaverActivity;

public class GeorgianaActivity extends ScreenSaverActivity {
}
