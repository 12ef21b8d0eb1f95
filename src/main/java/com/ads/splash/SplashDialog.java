/*
 * Shows an already-loaded TTSplashAd full-screen inside a dialog and reports show, click and
 * impression events tagged with the placement ID. The constructor inflates the layout before it
 * stores the ad. show() stretches the window and then attaches the ad view. A click, a skip or the
 * end of the countdown dismisses the dialog.
 */
package com.ads.splash;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import clov.EventTracker;
import com.renbetor.studio.cleaner.R;

import com.bytedance.sdk.openadsdk.TTSplashAd;

public class SplashDialog extends Dialog {
    private FrameLayout adContainer;
    private String adId;
    private TTSplashAd splashAd;

    public SplashDialog(Context context, TTSplashAd ad, String posID) {
        super(context, R.style.splash_dialog);
        adId = posID;
        initView();
        splashAd = ad;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The immersive flags hide the status and navigation bars each time the dialog starts, and
        // the layout flags lay the content out as if the bars were hidden.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status
        );
    }

    @Override
    public void show() {
        super.show();
        // Window attributes are changed after super.show(), once the window is showing; matching
        // both dimensions and clearing the decor padding makes the ad fill the screen.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);

        showSplashAd(splashAd);
    }

    private void initView() {
        setContentView(R.layout.dialog_splash);
        adContainer = findViewById(R.id.splash_container);
    }

    private void showSplashAd(TTSplashAd ad) {
        reportEvent("ad_show");
        View adView = ad.getSplashView();
        // Clearing the container first keeps only one ad view if show() runs again.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            // Starts true so that the impression is reported only once, even if onAdShow fires
            // repeatedly.
            boolean showed = true;

            @Override
            public void onAdClicked(View view, int type) {
                reportEvent("ad_click");

                // Any failure from dismiss is swallowed so that it cannot escape the ad SDK's
                // callback; skip and countdown end do the same.
                try {
                    SplashDialog.this.dismiss();
                } catch (Throwable ignore) {

                }
            }

            @Override
            public void onAdShow(View view, int type) {
                if (showed) {
                    showed = false;
                    reportEvent("ad_impression");
                }
            }

            @Override
            public void onAdSkip() {
                try {
                    SplashDialog.this.dismiss();
                } catch (Throwable ignore) {

                }
            }

            @Override
            public void onAdTimeOver() {
                try {
                    SplashDialog.this.dismiss();
                } catch (Throwable ignore) {

                }
            }
        });
    }

    private void reportEvent(String type) {
        // Every report uses the same fixed arguments plus this dialog's ad ID; only the event type varies.
        EventTracker.logAdEvent("OpenApp", "3020001", type, "LoadingScreen", "tt", "Splash", "", "", adId, "");
    }
}
