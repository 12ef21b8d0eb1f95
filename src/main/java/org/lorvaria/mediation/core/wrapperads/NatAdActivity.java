/*
 * Shows a cached native ad full screen and forwards its impressions, clicks and dismissal to the
 * interstitial and reward-video listeners stored on the WrapperAd. onCreate fetches the ad by
 * placementId, binds the layout's views, and then picks one of three layouts: a full-screen native
 * layout, a fixed-id native layout, or a view supplied by the caller through the static
 * InterViewBinder set with setViewBinder before launch. onDestroy releases the ad and placement,
 * reports any dismissal not yet reported, evicts the cache entry and clears the shared binder.
 */
package org.lorvaria.mediation.core.wrapperads;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import com.renbetor.studio.cleaner.R;
import org.lorvaria.mediation.listener.InterstitialEventListener;
import org.lorvaria.mediation.listener.NativeEventListener;
import org.lorvaria.mediation.listener.RewardVideoEventListener;
import org.lorvaria.mediation.openapi.InterViewBinder;
import org.lorvaria.mediation.openapi.NativeAdWrapper;
import org.lorvaria.mediation.openapi.NativeViewBinder;
import org.lorvaria.mediation.openapi.RewardTerm;

public class NatAdActivity extends Activity {

    /**
     * The WrapperAd being shown; destroyed and set to null in onDestroy.
     */
    private WrapperAd placement;
    private String placementId;
    private View closeButton;
    private View closeDrawView;
    private ViewGroup normalAdView;
    private ViewGroup drawNativeView;
    private ViewGroup rootView;

    private ViewGroup nativeRootView;
    /**
     * Set in onCreate from the native ad's source type tag; when set, the caller's binder is
     * ignored and setupNativeAd is used.
     */
    private boolean sourceTypeEmpty = false;
    /**
     * Both listeners come from the WrapperAd and receive every impression and click. The
     * interstitial one is set to null once its dismissal is reported, so onDestroy does not report
     * it twice.
     */
    private InterstitialEventListener interstitialListener = null;
    private RewardVideoEventListener rewardListener = null;

    /**
     * Static, so every instance shares it: a caller sets it before starting the activity, and
     * onDestroy clears it, so each binder serves one display.
     */
    private static InterViewBinder sViewBinder;

    public static void setViewBinder(InterViewBinder viewBinder) {
        sViewBinder = viewBinder;
    }

    public static void clearViewBinder() {
        sViewBinder = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.native_layout);
        if (getIntent() != null) {
            placementId = getIntent().getStringExtra("placementId");
            if (!TextUtils.isEmpty(placementId)) {
                WrapperAd wrapperAd = WrapperAdCache.removeAd(placementId);
                // Only a native ad goes on; any other result finishes the activity.
                if (wrapperAd != null && wrapperAd.nativeAd != null && wrapperAd.nativeAd.isNative()) {
                    bindViews();
                    // For the "plnde" source type, the regular close button is hidden and the
                    // separate close view, which finishes on click, is shown instead.
                    if (wrapperAd.getSourceTypeTag().equals("plnde")) {
                        closeButton.setVisibility(View.GONE);
                        closeDrawView.setVisibility(View.VISIBLE);
                    }
                    placement = wrapperAd;
                    if (placement != null) {
                        interstitialListener = placement.getInterstitialListener();
                        rewardListener = placement.getRewardVideoListener();
                    }
                    org.lorvaria.mediation.core.natives.BaseStaticNativeAd nativeAd = wrapperAd.nativeAd;
                    if (nativeAd.sourceTypeTag.equals("")) {
                        sourceTypeEmpty = true;
                    }
                    NativeAdWrapper nativeAd1 = new NativeAdWrapper(getApplicationContext(), nativeAd);
                    // The caller's binder is used only when it is set, still valid, and
                    // sourceTypeEmpty is false; otherwise the native path runs. Within that check,
                    // the two listed source types go to setupNativeAd and every other type goes to
                    // setupInterAd.
                    if (sViewBinder != null && !sViewBinder.isInvalid() && !sourceTypeEmpty) {
                        if (TextUtils.equals("plne", nativeAd1.getSourceType()) || TextUtils.equals("", nativeAd1.getSourceType())) {
                            setupNativeAd(nativeAd1);
                        } else {
                            // colorId is a color resource id; the default 0 means none was passed,
                            // so the status bar stays as it is.
                            int colorId = getIntent().getIntExtra("colorId", 0);
                            if (colorId != 0) {
                                setStatusBarColor(this, colorId);
                            }
                            setupInterAd(nativeAd1);
                        }
                    } else {
                        setupNativeAd(nativeAd1);
                    }
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Views are looked up by id in native_layout; any that is missing stays null, and the later
     * binders check for that. A click on the draw-close view only finishes, which leaves listener
     * reporting to onDestroy.
     */
    private void bindViews() {
        try {
            rootView = findViewById(R.id.root_view);
            nativeRootView = findViewById(R.id.native_root_view);
            normalAdView = findViewById(R.id.rl_normal_ad);
            drawNativeView = findViewById(R.id.rl_drawnative_view);
            closeButton = findViewById(R.id.button_close);
            closeDrawView = findViewById(R.id.close_draw_express);
            if (closeDrawView != null) {
                closeDrawView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            }
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Keeps the wrapper so onDestroy can release it. Dismissal here only finishes; the
     * interstitial dismissal is then reported from onDestroy.
     */
    private void setupNativeAd(NativeAdWrapper nativeAd) {
        this.nativeAd = nativeAd;
        nativeAd.setNativeEventListener(new NativeEventListener() {
            @Override
            public void onAdImpressed() {
                if (interstitialListener != null) {
                    interstitialListener.onAdImpressed();
                }
                if (rewardListener != null) {
                    rewardListener.onAdImpressed();
                }
            }

            @Override
            public void onAdClicked() {
                if (interstitialListener != null) {
                    interstitialListener.onAdClicked();
                }
                if (rewardListener != null) {
                    rewardListener.onAdClicked();
                }
            }

            @Override
            public void onAdDismissed() {
                finish();
            }
        });
        // The source type chooses between the full-screen layout and the fixed-id layout.
        if (TextUtils.equals(nativeAd.getSourceType(), "")) {
            bindFullScreenNative(nativeAd);
        } else {
            bindNativeBinder(nativeAd);
        }
    }

    /**
     * Unlike setupNativeAd, this path reports the interstitial dismissal itself and, outside the
     * full-screen case, draws into the caller's binder view; onCreate reaches it only with a
     * non-null, valid sViewBinder.
     */
    private void setupInterAd(NativeAdWrapper nativeAd) {
        this.nativeAd = nativeAd;
        nativeAd.setNativeEventListener(new NativeEventListener() {
            @Override
            public void onAdImpressed() {
                if (interstitialListener != null) {
                    interstitialListener.onAdImpressed();
                }
                if (rewardListener != null) {
                    rewardListener.onAdImpressed();
                }
            }

            @Override
            public void onAdClicked() {
                if (interstitialListener != null) {
                    interstitialListener.onAdClicked();
                }
                if (rewardListener != null) {
                    rewardListener.onAdClicked();
                }
            }

            @Override
            public void onAdDismissed() {
                if (interstitialListener != null) {
                    interstitialListener.onAdDismissed();
                    // reported once: onDestroy reports only a listener still set
                    interstitialListener = null;
                }
                finish();
            }
        });
        if (TextUtils.equals(nativeAd.getSourceType(), "")) {
            bindFullScreenNative(nativeAd);
        } else {
            bindDrawNative(nativeAd);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The wrapper's listener is removed before destroy, so a late callback cannot call finish
        // or the listeners during teardown.
        if (nativeAd != null) {
            nativeAd.setNativeEventListener(null);
            nativeAd.destroy();
            nativeAd = null;
        }
        // The reward listener, if present, always gets onRewarded and then onAdDismissed, whatever
        // ended the display.
        if (rewardListener != null) {
            rewardListener.onRewarded(new RewardTerm());
            rewardListener.onAdDismissed();
            rewardListener = null;
        }
        // Reached only if no close click or dismissal callback has already reported and cleared
        // this listener.
        if (interstitialListener != null) {
            interstitialListener.onAdDismissed();
            interstitialListener = null;
        }

        if (placement != null) {
            // The placement is destroyed after the listeners are notified; eviction and
            // clearViewBinder then leave no cached state for this placement or for the next
            // launch.
            placement.destroyAd();
            placement = null;
        }
        WrapperAdCache.evictAd(placementId);
        clearViewBinder();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 修改状态栏颜色，仅在 Android 5.0 及以上生效
     */

    public void setStatusBarColor(Activity activity, int colorId) {
        // Window.setStatusBarColor exists only from API 21, and the color is drawn only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and the translucent status flag cleared.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(colorId));
        }
    }

    /**
     * Set by setupNativeAd or setupInterAd; released in onDestroy.
     */
    private NativeAdWrapper nativeAd;

    private void bindNativeBinder(NativeAdWrapper nativeAd) {
        // Binds to fixed ids inside native_root_view of native_layout.
        NativeViewBinder adViewBinder = new NativeViewBinder.Builder((ViewGroup) findViewById(R.id.native_root_view))
                .titleId(R.id.textview_title)
                .textId(R.id.textview_summary)
                .iconImageId(R.id.imageView_icon)
                .mediaViewId(R.id.imageView_mediaview_banner)
                .callToActionId(R.id.button_install)
                .adChoiceViewGroupId(R.id.ad_choice)
                .build();
        nativeAd.prepare(adViewBinder);
        // The close button reports the interstitial dismissal and clears the listener before
        // finishing, so onDestroy does not repeat it.
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (interstitialListener != null) {
                        interstitialListener.onAdDismissed();
                        interstitialListener = null;
                    }
                    finish();
                }
            });
        }
    }

    private void bindDrawNative(NativeAdWrapper nativeAd) {
        // rootView's content is replaced by the caller's mainView; ViewGroup.addView throws
        // IllegalStateException if mainView still has another parent, so the binder view must be
        // detached before it is reused.
        if (rootView != null) {
            rootView.removeAllViews();
            rootView.addView(sViewBinder.mainView);
            NativeViewBinder adViewBinder = new NativeViewBinder.Builder(sViewBinder.mainView)
                    .titleId(sViewBinder.titleId)
                    .textId(sViewBinder.textId)
                    .iconImageId(sViewBinder.iconImageId)
                    .mediaViewId(sViewBinder.mediaViewId)
                    .callToActionId(sViewBinder.callToActionId)
                    .adChoiceViewGroupId(sViewBinder.adChoiceViewGroupId)
                    .build();
            nativeAd.prepare(adViewBinder);
            // A closedViewId of 0 means the caller gave no close view; otherwise the id is looked
            // up across the whole activity after mainView has been added.
            if (sViewBinder.closedViewId != 0) {
                View closeButton = findViewById(sViewBinder.closedViewId);
                if (closeButton != null) {
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (interstitialListener != null) {
                                interstitialListener.onAdDismissed();
                                interstitialListener = null;
                            }
                            finish();
                        }
                    });
                }
            }
        } else {
            finish();
        }
    }

    private void bindFullScreenNative(NativeAdWrapper nativeAd) {
        // Switches to the full-screen container by showing drawNativeView and hiding normalAdView;
        // without both views the activity closes.
        if (drawNativeView != null && normalAdView != null) {
            drawNativeView.setVisibility(View.VISIBLE);
            normalAdView.setVisibility(View.GONE);
            List<View> clickViews = new ArrayList<>();
            // rl_ad_view is the only entry in the click-view list passed to prepare.
            clickViews.add(findViewById(R.id.rl_ad_view));
            NativeViewBinder adViewBinder = new NativeViewBinder.Builder((ViewGroup) findViewById(R.id.fl_native_ad_container))
                    .titleId(R.id.tv_native_ad_title)
                    .textId(R.id.tv_native_ad_desc)
                    .iconImageId(R.id.iv_native_icon)
                    .mediaViewId(R.id.fl_native_mediaview)
                    .callToActionId(R.id.btn_native_ctr)
                    .adChoiceViewGroupId(R.id.ads_choice)
                    .setPauseIcon(BitmapFactory.decodeResource(getResources(), R.drawable.hulk_player_center_play))
                    .setInterruptVideoSize(40)
                    .setAdFullView(true)
                    .build();
            nativeAd.prepare(adViewBinder, clickViews);
            // The skip view only finishes; listeners hear of the dismissal through onDestroy.
            if (findViewById(R.id.skip_view) != null) {
                findViewById(R.id.skip_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            }
        } else {
            finish();
        }
    }

}
