/*
 * Bundles splash ad settings for AdOptions, adding an optional skip View beyond the common
 * timeout, deep-link, default-strategy and size values. A Builder takes the AdSize in its
 * constructor and further values through chained setters, and build() passes the builder to the
 * options object, whose getters then read its fields live.
 */
package org.lorvaria.mediation.openapi;

import android.view.View;

import org.lorvaria.mediation.bean.AdSize;
import org.lorvaria.mediation.core.AdOptions;

public class SplashAdOptions implements AdOptions {
    private Builder mBuilder;

    SplashAdOptions(Builder builder) {
        mBuilder = builder;
    }

    @Override
    public long getSourceTimeout() {
        return mBuilder.mTimeOut;
    }

    @Override
    public AdSize getAdSize() {
        return mBuilder.mAdSize;
    }

    @Override
    public int getAdCount() {
        // Ad count and mute answers are fixed here rather than read from the builder.
        return 1;
    }

    @Override
    public boolean isMuted() {
        return false;
    }

    @Override
    public boolean isSupportDeepLink() {
        return mBuilder.mIsSupportDeepLink;
    }

    @Override
    public boolean getHandleDefaultStrategy() {
        return mBuilder.mHandleDefaultStrategy;
    }

    /**
     * Returns null when setSkipView was never called, so callers that use it need to allow for a
     * missing view.
     */
    public View getSkipView() {
        return mBuilder.skipView;
    }


    public static final class Builder {
        /**
         * Without setters the timeout is 0 and both flags are false, unlike the native builder's
         * defaults.
         */
        private long mTimeOut;
        private boolean mIsSupportDeepLink;
        private boolean mHandleDefaultStrategy;
        private AdSize mAdSize;
        private View skipView;


        public Builder(AdSize adSize) {
            mAdSize = adSize;
        }

        public Builder setSourceTimeout(long timeout) {
            this.mTimeOut = timeout;
            return this;
        }

        public Builder setSupportDeepLink(boolean isSupportDeepLink){
            this.mIsSupportDeepLink = isSupportDeepLink;
            return this;
        }

        /**
         * Stores the view reference as is; passing null clears an earlier skip view.
         */
        public Builder setSkipView(View view){
            this.skipView = view;
            return this;
        }
        public Builder setHandleDefaultStrategy(boolean handleDefaultStrategy){
            this.mHandleDefaultStrategy = handleDefaultStrategy;
            return this;
        }

        public SplashAdOptions build() {
            return new SplashAdOptions(this);
        }
    }
}
