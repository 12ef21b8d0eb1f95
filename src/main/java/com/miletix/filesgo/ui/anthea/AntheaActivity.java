/*
 * Reuses the locker SDK's screen saver activity unchanged, adding no behaviour.
 */
package com.miletix.filesgo.ui.anthea;

import com.taldario.locker.sdk.ScreenSaverActivity;

public class AntheaActivity extends ScreenSaverActivity {
}
