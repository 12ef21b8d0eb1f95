/*
 * Base class for a native ad that wraps a network-specific ad object of type T and reports its
 * lifecycle events. The constructor copies expiry, timestamp and source fields from the loader's
 * parameter object. prepare binds a view holder, strips old click listeners, restores any
 * previously wrapped content view and wires the close button, then hands off to the subclass
 * hooks. Click, impression and close are each tracked at most once through EventReporter, while
 * listener callbacks fire on every notify call. Instances observe ActivityLifecycleObservable and
 * clear and destroy themselves when the host activity's name is published. The nested builder
 * fills the ad content and requires an ad-type call before build.
 */
package org.lorvaria.mediation.core.natives;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import clov.AdLimitStore;
import clov.AdSwitchConfig;
import clov.AppContextHolder2;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.lorvaria.mediation.bean.AdAction;
import org.lorvaria.mediation.bean.AdCategory;
import org.lorvaria.mediation.core.base.BaseAdParameter;
import org.lorvaria.mediation.core.utils.ActivityLifecycleObservable;
import org.lorvaria.mediation.core.utils.ViewHostUtils;
import org.lorvaria.mediation.listener.NativeEventListener;
import org.lorvaria.mediation.statistics.EventReporter;
import org.lorvaria.mediation.statistics.ImpressionEvent;
import org.lorvaria.mediation.statistics.resolve.ResolveAdData;

/**
 * Registered as an Observer only once prepare finds a host activity name for the main view.
 */
public abstract class BaseStaticNativeAd<T> extends NativeAdContent implements Observer {
    private final String TAG = "Hulk.BaseStaticNativeAd";
    private final boolean DEBUG = false;
    private NativeStaticViewHolder mNativeStaticViewHolder;
    private NativeEventListener mNativeEventListener;

    /**
     * Once-only guards: the first notify call records and reports the event, and later calls only
     * reach the listener.
     */
    private boolean mClickRecorded;
    private boolean mImpressionRecorded;
    private boolean mCloseRecorded;
    private String PlacementId;
    private NativeClickHandler nativeClickHandler;
    private String realClassName;
    private String realPlacementId;
    /**
     * Set to true by NativeContentBuilder.build, even when build then throws.
     */
    private boolean isCheckBuild;
    private final Bundle bundle;
    public ResolveAdData mResolveAdData;
    /**
     * Passed into every tracking event this class sends.
     */
    public boolean isFromCache;
    private Context mContext;
    private NativeAdLoader abstractNativeAdLoader;
    private boolean isDestroyed;
    private T NetWorkNativeAd;

    /**
     * Set in prepare and compared in update against the activity name published by the observable.
     */
    private String hostActivityName;
    /**
     * Guards the call-show tracking so it is reported at most once.
     */
    private boolean isCallShowAd;

    public void setNativeEventListener(NativeEventListener listener) {
        mNativeEventListener = listener;
    }

    @Override
    public final String getPlacementId() {
        return PlacementId;
    }

    public final void setPlacementId(String placementId) {
        this.PlacementId = placementId;

    }

    public final boolean isCheckBuild() {
        return isCheckBuild;
    }

    public final void setCheckBuild(boolean checkBuild) {
        isCheckBuild = checkBuild;
    }

    public final Bundle getBundle() {
        return bundle;
    }

    public final NativeStaticViewHolder getMNativeStaticViewHolder() {
        return mNativeStaticViewHolder;
    }

    public final void setMNativeStaticViewHolder(NativeStaticViewHolder mNativeStaticViewHolder) {
        this.mNativeStaticViewHolder = mNativeStaticViewHolder;
    }

    public final String getRealPlacementId() {
        return realPlacementId;
    }

    public final void setRealPlacementId(String realPlacementId) {
        this.realPlacementId = realPlacementId;
        // Also writes into the loader's parameter object, which is the object the constructor
        // stored in mBaseAdParameter, so tracking sees the new id; the loader must be non-null
        // here.
        abstractNativeAdLoader.mLoadAdBase.realPlacementId = realPlacementId;
    }

    public final String getRealClassName() {
        return realClassName;
    }

    public final void setRealClassName(String realClassName) {
        this.realClassName = realClassName;
        abstractNativeAdLoader.mLoadAdBase.realClassName = realClassName;
    }

    /**
     * The loader must be non-null because its mLoadAdBase is read straight away.
     */
    public BaseStaticNativeAd(Context context, NativeAdLoader abstractNativeAdLoader, T netWorkNativeAd) {
        this.mContext = context;
        this.abstractNativeAdLoader = abstractNativeAdLoader;
        this.NetWorkNativeAd = netWorkNativeAd;
        mBaseAdParameter = abstractNativeAdLoader.mLoadAdBase;
        bundle = new Bundle();
        if (mBaseAdParameter != null) {
            // A subclass override of getExpiredTime that returns more than zero wins over the
            // parameter's expireTime; the base version returns 0, so the parameter value is used.
            // The override runs before the subclass constructor body, so it cannot rely on
            // subclass fields.
            mExpireTime = getExpiredTime() > 0 ? getExpiredTime() : mBaseAdParameter.expireTime;
            mTimestamp = mBaseAdParameter.timestamp;
            sampleClassName = mBaseAdParameter.sampleClassName;
            sourceTag = mBaseAdParameter.sourceTag;
            sourceTypeTag = mBaseAdParameter.placementTag;
            SessionId = mBaseAdParameter.sessionId;
        }
        // The click handler is created once per ad and reused on every prepare.
        this.nativeClickHandler = new NativeClickHandler(mContext);

    }


    @Override
    public void prepare(NativeStaticViewHolder holder, List mClickViewList) {
        mNativeStaticViewHolder = holder;

        // Registration only happens when a host activity name can be resolved from the main view.
        registerHostLifycycleCallback(holder.mainView);

        // Listeners from an earlier binding are removed recursively from the main view and from
        // each click view, so old handlers cannot fire; the click views are cast to View.
        if (nativeClickHandler != null) {
            nativeClickHandler.clearClickListeners(holder.mainView);
        }
        if (mClickViewList != null) {
            if (nativeClickHandler != null) {
                for (Object v : mClickViewList) {
                    nativeClickHandler.clearClickListeners((View) v);
                }
            }
        }
        // The wrapped content must be moved back before the child visibility and removal steps
        // below, which work on child indices.
        cleanPerviousNativeView(holder);
        if (holder.mainView != null) {
            if (holder.mainView != null) {
                holder.mainView.setVisibility(View.VISIBLE);
            }
            // The content at index 0 is made visible again, and whatever sits at index 1 is
            // removed so that only one extra child is ever present.
            if (holder.mainView.getChildAt(0) != null) {
                holder.mainView.getChildAt(0).setVisibility(View.VISIBLE);
            }
            if (holder.mainView.getChildAt(1) != null) {
                holder.mainView.removeViewAt(1);
            }
            if (holder.closeAdView != null) {
                holder.closeAdView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the holder field when the click happens, not the holder passed to
                        // prepare.
                        if (mNativeStaticViewHolder.mainView != null) {
                            mNativeStaticViewHolder.mainView.setVisibility(View.GONE);
                            notifyAdDismissed();
                        }
                    }
                });
            }
        }
        // The subclass hooks run after the base setup, so they see the cleaned and visible views.
        onPrepare(holder, mClickViewList);
        onSupplementImpressionTracker(holder, mClickViewList);
    }

    protected abstract void onPrepare(NativeStaticViewHolder holder, List<View> mClickViewList);

    /**
     * Optional hook for subclasses; it does nothing by default.
     */
    public void onSupplementImpressionTracker(NativeStaticViewHolder holder, List mClickViewList) {
    }

    public void setRemoveExpressAdParentView() {
    }

    public final boolean isRecordedClicked() {
        return mClickRecorded;
    }

    public final boolean isRecordedImpression() {
        return mImpressionRecorded;
    }

    /**
     * Expired when the clock is before the load timestamp or past it by more than mExpireTime. For
     * example, with timestamp 1000 and expiry 600, now 1500 gives 500 and is valid, now 1700 gives
     * 700 and is expired, and now 900 is expired too.
     */
    @Override
    public boolean isExpired() {
        long now = System.currentTimeMillis();
        return now < mTimestamp || now - mTimestamp > mExpireTime;
    }


    public final boolean isDestroyed() {
        return isDestroyed;
    }

    /**
     * Falls back to "UNKNOWN" when there is no parameter or it has no unit id; the result is also
     * used as a show-limit key.
     */
    public final String getUnitId() {
        if (mBaseAdParameter != null) {
            String unitId = mBaseAdParameter.unitId;
            if (unitId != null) {
                return unitId;
            }
        }


        return "UNKNOWN";
    }

    public void handleClick(View view) {
    }

    public void onClear(View view) {

    }

    /**
     * The first call records the click and calls the superclass; every call, repeats included,
     * reaches the listener.
     */
    @Override
    public void notifyAdClicked() {
        if (!mClickRecorded) {
            mClickRecorded = true;
            recordClick();
            super.notifyAdClicked();
        }
        if (mNativeEventListener != null) {
            mNativeEventListener.onAdClicked();
        }
    }

    /**
     * Reports the default success status 200 with message "succeed".
     */
    @Override
    public void notifyAdImpressed() {
        notifyAdImpressed(200, "succeed");
    }

    /**
     * The first call reports the given status and updates the show-limit counters; every call
     * reaches the listener.
     */
    public void notifyAdImpressed(int statusCode, String msg) {
        if (!mImpressionRecorded) {
            mImpressionRecorded = true;
            recordImp(statusCode, msg);
            super.notifyAdImpressed();
        }
        if (mNativeEventListener != null) {
            mNativeEventListener.onAdImpressed();
        }
    }

    /**
     * The close is tracked only once, but the listener is told on every call.
     */
    public void notifyAdDismissed() {
        if (!mCloseRecorded) {
            mCloseRecorded = true;
            trackingClose();
        }
        if (mNativeEventListener != null) {
            mNativeEventListener.onAdDismissed();
        }
    }


    public void notifyCallShowAd() {
        // While the switch is off the flag stays false, so a later call made after the switch is
        // enabled can still report.
        if (AdSwitchConfig.getInstance(AppContextHolder2.getContext()).isCallShowAdTrackEnabled() && !isCallShowAd) {
            isCallShowAd = true;
            trackinCallShowAd();
        }
    }

    public abstract void showDislikeDialog();

    public abstract void setContentNative(T t);

    /**
     * Empties the main and media views, detaches them from the holder and drops the holder, then
     * runs the subclass onClear hook.
     */
    @Override
    public void clear(View view) {
        if (mNativeStaticViewHolder != null) {
            if (mNativeStaticViewHolder.mainView != null) {
                mNativeStaticViewHolder.mainView.removeAllViews();
                mNativeStaticViewHolder.mainView = null;
            }
            if (mNativeStaticViewHolder.mediaView != null) {
                mNativeStaticViewHolder.mediaView.removeAllViews();
                mNativeStaticViewHolder.mediaView = null;
            }
            mNativeStaticViewHolder = null;
        }
        this.onClear(view);
    }

    @Override
    public void destroy() {
        // The flag is set first so that isValidAd returns false during the rest of the teardown.
        this.isDestroyed = true;
        ActivityLifecycleObservable.getInstance().deleteObserver(this);
        if (this.nativeClickHandler != null) {
            this.nativeClickHandler.clearClickListeners(null);
        }

        // Teardown runs in order: the loader, then the subclass onDestroy; listeners are only
        // dropped after onDestroy has run.
        this.abstractNativeAdLoader.destroy();
        this.onDestroy();
        this.recordDestroy();
        mNativeEventListener = null;
        mAdInstallListener = null;
        mtDislikeListener = null;
    }

    protected abstract void onDestroy();

    private void recordDestroy() {
    }


    /**
     * Sends the impression event, then increments three show counters keyed by placement id, unit
     * id and placement tag.
     */
    private void recordImp(int code, String msg) {
        trackingImpression(code, msg);

        AdLimitStore.recordShow(getPlacementId());
        AdLimitStore.recordPositionShow(getUnitId());
        AdLimitStore.recordTimedShow(mBaseAdParameter.placementTag);
    }

    private void recordClick() {
        trackingClick();
    }

    /**
     * Moves a previously wrapped content view out of its wrapper back into the main view.
     */
    private void cleanPerviousNativeView(NativeStaticViewHolder holder) {
        // Finds a child tagged "8002", removes it and sets its tag to -1 so it is not found again.
        // Its child tagged "9002" is then put back into the main view at the index the wrapper
        // held. Any exception, such as a ClassCastException when the tagged view is not a
        // ViewGroup, is swallowed and leaves the layout as far as it got.
        try {
            ViewGroup mainView = holder.mainView;
            if (mainView != null) {
                if (mainView instanceof ViewGroup) {
                    ViewGroup parentView = (ViewGroup) (mainView);
                    View innerView = parentView.findViewWithTag("8002");
                    if (innerView != null) {
                        int removeIndex = parentView.indexOfChild(innerView);
                        parentView.removeView(innerView);
                        innerView.setTag(-1);

                        View oldView = innerView.findViewWithTag("9002");
                        if (oldView != null) {
                            ((ViewGroup) innerView).removeView(oldView);
                            parentView.addView(oldView, removeIndex);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }


    }

    /**
     * An ad is valid only while it is not expired and not destroyed.
     */
    @Override
    public boolean isValidAd() {
        return !this.isExpired() && !this.isDestroyed;
    }

    public final Context getContext() {
        return this.mContext;
    }

    public final void setmContext(Context context) {
        this.mContext = context;
    }

    public final NativeAdLoader getAbstractNativeAdLoader() {
        return this.abstractNativeAdLoader;
    }

    public final void setAbstractNativeAdLoader(NativeAdLoader loader) {
        this.abstractNativeAdLoader = loader;
    }

    public final T getNetWorkNativeAd() {
        return this.NetWorkNativeAd;
    }

    public final void setNetWorkNativeAd(T netWorkNativeAd) {
        this.NetWorkNativeAd = netWorkNativeAd;
    }


    private void trackingImpression(int code, String msg) {
        // Each tracking method stamps its own timing field on the parameter with elapsedRealtime
        // before building the event. It then passes a matching cost from the parameter, along with
        // the cache flag.
        mBaseAdParameter.sourceRequestTime = SystemClock.elapsedRealtime();
        EventReporter.sendAsync(new ImpressionEvent(84029557)
                .putImpressionInfo(this, mBaseAdParameter, mBaseAdParameter.getWaitingCost(), isFromCache).setImpressResult(code, msg));

    }

    private void trackingClick() {
        mBaseAdParameter.sourceLoadedTime = SystemClock.elapsedRealtime();
        EventReporter.sendAsync(new ImpressionEvent(84029813)
                .putImpressionInfo(this, mBaseAdParameter, mBaseAdParameter.getFirstLoadCost(), isFromCache));
    }

    private void trackingClose() {
        mBaseAdParameter.secondSourceTime = SystemClock.elapsedRealtime();
        EventReporter.sendAsync(new ImpressionEvent(84020853)
                .putImpressionInfo(this, mBaseAdParameter, mBaseAdParameter.getSecondLoadCost(), isFromCache));
    }

    private void trackinCallShowAd() {
        mBaseAdParameter.reportTime = SystemClock.elapsedRealtime();
        EventReporter.sendAsync(new ImpressionEvent(84024181)
                .putImpressionInfo(this, mBaseAdParameter, mBaseAdParameter.getReportCost(), isFromCache));
    }

    @Override
    public long getExpiredTime() {
        return 0;
    }

    /**
     * Returns the parameter's load round as the cost.
     */
    @Override
    public int getCost() {
        return mBaseAdParameter.loadRound;
    }

    private void registerHostLifycycleCallback(ViewGroup object) {
        String hostName = ViewHostUtils.getHostActivityName(object);
        // With no host name nothing is registered and any earlier hostActivityName is kept.
        if (TextUtils.isEmpty(hostName)) {
            return;
        }
        this.hostActivityName = hostName;
        ActivityLifecycleObservable.getInstance().addObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {

        // Only a non-empty String argument is acted on; any other argument is ignored.
        String needDestroyActivityName = null;
        if (arg instanceof String) {
            needDestroyActivityName = (String) arg;
        }
        if (TextUtils.isEmpty(needDestroyActivityName)) return;
        if (this.hostActivityName.equals(needDestroyActivityName)) {
            // The observer is removed here before destroy removes it again; java.util.Observable
            // ignores removing an observer that is not registered.
            ActivityLifecycleObservable.getInstance().deleteObserver(this);
            clear(null);
            destroy();
        }
    }

    /**
     * Fills the content fields of nativeAd through chained calls. Title, text and main image URL
     * are also copied into adInfo when it is non-null, with the main image URL going to adIconUrl.
     */
    public static class NativeContentBuilder {

        private final String logTag = "Hulk.NativeContentBuilder";

        public BaseAdParameter adInfo;
        public BaseStaticNativeAd nativeAd;


        public boolean hasAdType;

        public NativeContentBuilder(BaseStaticNativeAd nativeAd, BaseAdParameter adInfo) {
            this.nativeAd = nativeAd;
            this.adInfo = adInfo;
        }


        public final NativeContentBuilder withMainImageUrl(String url) {
            this.nativeAd.setMainImageUrl(url);
            if (adInfo != null) {
                adInfo.adIconUrl = url;
            }
            return this;
        }


        /**
         * The index is accepted for chaining but not stored.
         */
        public final NativeContentBuilder withIndex(int index) {
            return this;
        }


        public final NativeContentBuilder withAdCategory(AdCategory category) {
            this.nativeAd.setAdCategory(category);
            return this;
        }


        public final NativeContentBuilder withAdAction(AdAction action) {
            this.nativeAd.setAdAction(action);
            return this;
        }


        public final NativeContentBuilder withIconImageUrl(String url) {
            this.nativeAd.setIconImageUrl(url);
            return this;
        }


        public final NativeContentBuilder withCallToAction(String callToAction) {
            this.nativeAd.setCallToAction(callToAction);
            return this;
        }


        public final NativeContentBuilder withTitle(String title) {
            this.nativeAd.setTitle(title);
            if (adInfo != null) {
                adInfo.adTitle = title;
            }
            return this;
        }


        public final NativeContentBuilder withText(String text) {
            this.nativeAd.setText(text);
            if (adInfo != null) {
                adInfo.adDescription = text;
            }
            return this;
        }


        public final NativeContentBuilder withNative(boolean isNative) {
            this.nativeAd.setNative(isNative);
            // Calling withNative or withBanner, with either value, is what allows build to pass.
            hasAdType = true;
            return this;
        }


        public final NativeContentBuilder withBanner(boolean isBanner) {
            this.nativeAd.setBanner(isBanner);
            hasAdType = true;
            return this;
        }


        public final NativeContentBuilder withPangolinAd(boolean isPangolinAd) {
            this.nativeAd.setPangolinAd(isPangolinAd);
            return this;
        }


        public final NativeContentBuilder withExpressAd(boolean isExpressAd) {
            this.nativeAd.setExpressAd(isExpressAd);
            return this;
        }

        public void build() {
            // checkBuild is set before validation, so a build that throws still leaves it true.
            nativeAd.setCheckBuild(true);
            if (!hasAdType)
                throw new IllegalStateException("Ad type assignment is incomplete");
            nativeAd.isNative();


        }
    }

}
