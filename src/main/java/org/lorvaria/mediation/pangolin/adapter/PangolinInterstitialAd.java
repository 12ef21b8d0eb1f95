/*
 * Connects an ad SDK's interaction-style interstitial ad to the mediation layer's interstitial
 * contract. loadAd creates a fresh PangolinStaticInterstitialAd and calls load(), which leads to
 * onHulkAdLoad. That method checks the app key, initializes the SDK holder when needed, checks the
 * placement id and ad size, then requests the ad. The SDK callback sets isAdLoad, passes the ad to
 * succeed and wires click, show and dismiss callbacks; onHulkAdSucceed keeps the ad in
 * mTTInteractionAd. show() uses a loaded ad once: it points the SDK's dialog at the tracked
 * foreground activity by reflection, attaches a download listener for download-type ads, and
 * displays it.
 */
package org.lorvaria.mediation.pangolin.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import clov.AbstractInterstitialAd;
import clov.InterstitialLoadListener;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTInteractionAd;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import org.lorvaria.mediation.bean.HulkAdType;
import org.lorvaria.mediation.core.base.BaseCustomNetWork;
import org.lorvaria.mediation.core.base.NativeWrapperAd;
import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.core.utils.AppActivityTracker;
import org.lorvaria.mediation.core.utils.MediationErrorType;
import org.lorvaria.mediation.pangolin.init.TTAdManagerHolder;
import org.lorvaria.mediation.statistics.DownloadActionEnum;
import org.lorvaria.mediation.statistics.DownloadEvent;
import org.lorvaria.mediation.statistics.EventReporter;

public class PangolinInterstitialAd extends BaseCustomNetWork<NativeWrapperAd, InterstitialLoadListener> {
    private static final String TAG = "Hulk.PangolinInterstitialAd";
    private static final boolean DEBUG = false;

    /**
     * Holds the state of one load-and-show cycle; the outer adapter makes a new instance for every
     * loadAd call.
     */
    static class PangolinStaticInterstitialAd extends AbstractInterstitialAd<TTInteractionAd> {
        private TTAdNative mTTAdNative;
        private TTInteractionAd mTTInteractionAd;
        /**
         * Set true only by the SDK load callback, and cleared before each request and after each
         * show attempt, so isAdLoaded reports false once show() has run.
         */
        private boolean isAdLoad = false;

        public PangolinStaticInterstitialAd(Context context, NativeWrapperAd hulkAdRequest, InterstitialLoadListener interstitialLoadListener) {
            super(context, hulkAdRequest, interstitialLoadListener);
            mContext = context;
        }

        @Override
        public HulkAdType onHulkAdStyle() {
            return HulkAdType.TYPE_INTERSTITIAL;
        }

        @Override
        public void onHulkAdLoad() {
            String appKey = TTAdManagerHolder.getAppKey(mContext);
            // Fails with AD_SDK_NOT_INIT before touching the SDK when no app key is configured.
            if (TextUtils.isEmpty(appKey)) {
                AdErrorCode adErrorCode = new AdErrorCode(MediationErrorType.AD_SDK_NOT_INIT.code, MediationErrorType.AD_SDK_NOT_INIT.message);
                fail(adErrorCode, adErrorCode.code);
                return;
            }

            // Initializes the holder lazily so that get().createAdNative below works even if the
            // outer init was skipped.
            if (!TTAdManagerHolder.isPangolinInit)
                TTAdManagerHolder.init(mContext);
            mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);

            if (TextUtils.isEmpty(mPlacementId)) {
                AdErrorCode adErrorCode = new AdErrorCode(MediationErrorType.PLACEMENTID_EMPTY.code, MediationErrorType.PLACEMENTID_EMPTY.message);
                fail(adErrorCode, adErrorCode.code);
                return;
            }

            // Cleared before requesting so a flag left over from an earlier load cannot report a
            // loaded ad while this request is still pending.
            isAdLoad = false;
            loadInteractionAd(mPlacementId);
        }

        @Override
        public AbstractInterstitialAd<TTInteractionAd> onHulkAdSucceed(TTInteractionAd interstitial) {
            mTTInteractionAd = interstitial;
            return this;
        }

        @Override
        public long getExpiredTime() {
            // 60 * 60 * 1000 = 3,600,000 ms, i.e. a loaded ad counts as valid for one hour.
            return 60 * 60 * 1000L;
        }

        @Override
        public boolean isAdLoaded() {
            return isAdLoad;
        }

        @Override
        public void show() {
            // Does nothing unless an ad is stored and still unshown; after onHulkAdDestroy the
            // null check stops any display.
            if (mTTInteractionAd != null && isAdLoad) {
                WeakReference<Activity> activityWeakReference = AppActivityTracker.getInstance().getActivityRef();
                // With no live tracked activity nothing is displayed, yet isAdLoad is still
                // cleared below, so this ad cannot be shown on a later call.
                if (activityWeakReference != null && activityWeakReference.get() != null) {
                    hookDialog(mTTInteractionAd, activityWeakReference.get());
                    // interaction type 4: download ad
                    if (mTTInteractionAd.getInteractionType() == 4)
                        mTTInteractionAd.setDownloadListener(DOWNLOAD_LISTENER);
                    // The show call is reported before showInteractionAd, so it is recorded ahead
                    // of the SDK's onAdShow callback.
                    notifyCallShowAd();
                    mTTInteractionAd.showInteractionAd(activityWeakReference.get());
                }
                isAdLoad = false;
            }
        }

        // Rebinds the SDK's internal dialog to the current activity's window and context
        private void hookDialog(TTInteractionAd ttFeedAd, final Activity activity) {
            WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
            if (activityWeakReference.get() == null)
                return;

            try {
                // Reads field "c" of the SDK's internal class "com.bytedance.sdk.openadsdk.core.z"
                // from the ad object and casts it to Dialog.
                Class zClass = Class.forName("com.bytedance.sdk.openadsdk.core.z");
                Field cField = zClass.getDeclaredField("c");
                cField.setAccessible(true);
                Dialog dialog = (Dialog) cField.get(ttFeedAd);

                // The fields are looked up on the superclass because getDeclaredField only sees
                // fields declared by that exact class, not inherited ones.
                Class dialogClass = dialog.getClass().getSuperclass();

                Field mWindowManagerField = dialogClass.getDeclaredField("mWindowManager");
                mWindowManagerField.setAccessible(true);
                // Window manager, context and decor view are all taken from the same activity, so
                // the dialog is bound to that activity's window.
                mWindowManagerField.set(dialog, activityWeakReference.get().getWindow().getWindowManager());

                Field mContextField = dialogClass.getDeclaredField("mContext");
                mContextField.setAccessible(true);
                mContextField.set(dialog, activityWeakReference.get());

                Field mDecorField = dialogClass.getDeclaredField("mDecor");
                mDecorField.setAccessible(true);
                mDecorField.set(dialog, activityWeakReference.get().getWindow().getDecorView());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean onHulkAdError(AdErrorCode errorCode) {
            return false;
        }

        @Override
        public void setContentAd(TTInteractionAd ad) {

        }

        @Override
        public void onHulkAdDestroy() {
            mTTInteractionAd = null;
            mTTAdNative = null;
        }

        private void loadInteractionAd(String placementId) {
            // The ad size is required because its width and height become the accepted image size
            // of the slot.
            if (mAdSize == null) {
                AdErrorCode adErrorCode = new AdErrorCode(MediationErrorType.ADSIZE_EMPTY.code, MediationErrorType.ADSIZE_EMPTY.message);
                fail(adErrorCode, adErrorCode.code);
                return;
            }

            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(placementId)
                    .setSupportDeepLink(isSupportDeepLink)
                    .setImageAcceptedSize(mAdSize.getWidth(), mAdSize.getHeight())
                    .build();

            mTTAdNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {
                @Override
                public void onError(int code, String message) {
                    // The detail string joins the tag and SDK values, e.g. code 20001 with message
                    // "no ad" gives "pl:20001:no ad".
                    fail(TTAdManagerHolder.getErrorCode(code, message), "pl:" + code + ":" + message);
                }

                @Override
                public void onInteractionAdLoad(TTInteractionAd ttInteractionAd) {
                    // Set before succeed so that code reacting to the success already sees
                    // isAdLoaded() as true.
                    isAdLoad = true;
                    succeed(ttInteractionAd);
                    // Maps the SDK's click, show and dismiss callbacks onto the mediation
                    // notifications.
                    ttInteractionAd.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            notifyAdClicked();
                        }

                        @Override
                        public void onAdShow() {
                            notifyAdDisplayed();
                        }

                        @Override
                        public void onAdDismiss() {
                            notifyAdDismissed();
                        }
                    });
                }
            });
        }

        /**
         * One listener per instance; the two flags make the finished and installed events fire at
         * most once each, however often the SDK repeats them.
         */
        private final TTAppDownloadListener DOWNLOAD_LISTENER = new TTAppDownloadListener() {
            boolean isDownloadFinish;
            boolean isInstall;
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                // Failures are forwarded every time, with no once-only guard like the finish and
                // install events have.
                PangolinStaticInterstitialAd.super.onDownloadFailed(appName);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isDownloadFinish) {
                    isDownloadFinish = true;
                    PangolinStaticInterstitialAd.super.onDownloadFinished(appName);
                    if (mBaseAdParameter != null) {
                        // endTime is stamped with elapsedRealtime just before the DONE event is
                        // built from getBestWaitCost.
                        mBaseAdParameter.endTime = SystemClock.elapsedRealtime();
                        EventReporter.sendAsync(new DownloadEvent().putDownloadInfo(mBaseAdParameter, mBaseAdParameter.getBestWaitCost(), DownloadActionEnum.DONE));
                    }
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isInstall) {
                    isInstall = true;
                    PangolinStaticInterstitialAd.super.onInstalled(appName);
                    if (mBaseAdParameter != null) {
                        // showTime is overwritten with the install moment just before the
                        // INSTALLED event is built from getTimeoutCost.
                        mBaseAdParameter.showTime = SystemClock.elapsedRealtime();
                        EventReporter.sendAsync(new DownloadEvent().putDownloadInfo(mBaseAdParameter, mBaseAdParameter.getTimeoutCost(), DownloadActionEnum.INSTALLED));
                    }
                }
            }
        };

    }

    /**
     * Only the latest load's ad is kept; each loadAd replaces it without destroying the earlier
     * one here.
     */
    private PangolinStaticInterstitialAd mPangolinStaticInterstitialAd;

    @Override
    public void init(Context context) {
        super.init(context);
        if (!TTAdManagerHolder.isPangolinInit)
            TTAdManagerHolder.init(context);
    }

    public void destroy() {
        // Guarded so that calling destroy before any loadAd does nothing.
        if (mPangolinStaticInterstitialAd != null)
            mPangolinStaticInterstitialAd.destroy();
    }

    @Override
    public boolean isSupport() {
        // Probes for the SDK entry class; catching Throwable also covers linkage errors such as
        // NoClassDefFoundError, which all report as unsupported.
        try {
            Class.forName("com.bytedance.sdk.openadsdk.TTAdNative");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public void loadAd(Context context, NativeWrapperAd hulkAdRequest, InterstitialLoadListener interstitialLoadListener) {
        // A new instance per request means the load flag, the stored ad and the download
        // listener's once-only flags all start fresh.
        mPangolinStaticInterstitialAd = new PangolinStaticInterstitialAd(context, hulkAdRequest, interstitialLoadListener);
        mPangolinStaticInterstitialAd.load();
    }

    @Override
    public String getSourceParseTag() {
        return "pl1";
    }

    @Override
    public String getSourceTag() {
        // The same "pl" text prefixes the detail strings passed to fail in onError.
        return "pl";
    }
}
