package com.taldario.locker.sdk;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * A page of the lock screen. ScreenSaverActivity hosts the pages in its pager and tells each of
 * them about its lifecycle; a page overrides the calls it cares about.
 */
public class LockerBaseView extends RelativeLayout {

    public LockerBaseView(Context context) {
        super(context);
    }

    /** The lock screen came to the front. */
    public void onVisible() {
    }

    /** The lock screen went to the back. */
    public void onHidden() {
    }

    /** The page leaves the lock screen: stop what it runs. */
    public void onDetach() {
    }

    public void onScreenOn() {
    }

    public void onScreenOff() {
    }

    /** The user swiped the lock screen away. */
    public void onUnlock() {
    }

    /** The lock screen closes without an unlock (another screen took over). */
    public void onDismiss() {
    }

    public void onDestroy() {
        onDetach();
    }
}
