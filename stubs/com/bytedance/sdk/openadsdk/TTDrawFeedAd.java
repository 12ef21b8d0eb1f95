/*
 * Stand-in for the Pangolin (ByteDance open ad) SDK, which no registry serves: only the members
 * the app calls. It has no ad service behind it, so every load answers at once with no fill and
 * the mediation waterfall moves on.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

public interface TTDrawFeedAd extends TTFeedAd {
    void setCanInterruptVideoPlay(boolean canInterrupt);

    void setPauseIcon(Bitmap icon, int size);

    void setActivityForDownloadApp(Activity activity);

    View getAdView();
}
