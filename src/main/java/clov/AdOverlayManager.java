package clov;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds at most one overlay view. Calls are unsynchronized and touch views, so use them from the
 * main thread.
 */
public class AdOverlayManager {
    private NonStandardAdView adView = null;
    public static volatile AdOverlayManager instance;

    public static AdOverlayManager getInstance() {
        if (instance == null) {
            synchronized (AdOverlayManager.class) {
                if (instance == null) {
                    instance = new AdOverlayManager();
                }
            }
        }
        return instance;
    }

    /**
     * The install grace period returns without hiding. A disabled exitType or an unfinished
     * cooldown removes any current overlay. Once the view has been added, later calls stop at
     * isDismissed until hideAd runs.
     */
    public void showInterstitialIfReady(final Activity activity, int exitType) {
        if (activity == null) {
            return;
        }

        if (AdPrefs.getInstance(activity).isWithinNoStartTime()) {
            return;
        }

        if (!AdPrefs.getInstance(activity).isIndexEnabled(exitType)) {
            hideAd();
            return;
        }

        if (!AdPrefs.getInstance(activity).isStartupCooldownPassed()) {
            hideAd();
            return;
        }

        if (adView == null) {
            adView = new NonStandardAdView(activity);
        }
        if (adView.isDismissed()) {
            return;
        }
        NonStandardAdManager.showCachedAd(activity.getApplicationContext());
        adView.setListener(new NonStandardAdView.AdStateListener() {
            @Override
            public void onAdShown() {
                // hideAd may have cleared adView before the load finished.
                final NonStandardAdView currentAdView = adView;

                if (currentAdView != null && !currentAdView.isDismissed()) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                    );
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
                    DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
                    int screenHeight = displayMetrics.heightPixels;
                    // Example: a 1920 px screen gives 640 - 50 = 590 px above the bottom edge.
                    int bottomMarginPx = screenHeight  * 1 / 3 - 50;
                    layoutParams.bottomMargin = bottomMarginPx;
                    layoutParams.rightMargin = dpToPx(activity.getApplicationContext(), 5);

                    activity.addContentView(currentAdView, layoutParams);
                    // Marks the view as added so repeat calls do not add it twice.
                    currentAdView.dismiss();
                }
            }

            @Override
            public void onAdClosed() {
                hideAd();
            }
        });

    }
    /**
     * Releases before removing. If the view has no parent, it is only released and adView is
     * cleared.
     */
    public void hideAd() {
        try {
            if (adView != null) {
                adView.release();//隐藏前先释放
                ViewGroup parent = (ViewGroup) adView.getParent();
                if (parent != null) {
                    parent.removeView(adView);
                }
                adView = null;
            }
        } catch (Exception e) {}
    }
    /**
     * Rounds to the nearest pixel. Example: 5 dp at density 2.75 gives 14 px.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
