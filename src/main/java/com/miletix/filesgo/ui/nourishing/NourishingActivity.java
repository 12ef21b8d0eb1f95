package com.miletix.filesgo.ui.nourishing;

import com.taldario.locker.sdk.ScreenSaverActivity;

/**
 * Empty subclass; ScreenSaverActivity supplies everything this screen does.
 */
public class NourishingActivity extends ScreenSaverActivity{
}
