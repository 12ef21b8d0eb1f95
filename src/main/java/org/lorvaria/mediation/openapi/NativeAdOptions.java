/*
 * Collects settings for native ad loads through a Builder and exposes them via AdOptions, plus
 * extra getters for size, margin, refresh, circular loading and full-screen drawing. The options
 * object keeps a reference to its builder and reads each value on demand, so later builder changes
 * alter an already built instance. Unlike the interstitial, reward and splash option types, ad
 * count and mute come from the builder here.
 */
package org.lorvaria.mediation.openapi;

import org.lorvaria.mediation.bean.AdSize;
import org.lorvaria.mediation.core.AdOptions;

public class NativeAdOptions implements AdOptions {
    private Builder mBuilder;

    NativeAdOptions(Builder builder) {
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

    public int getAdRefresh() {
        // Reads the value set by setBannerAdRefresh; it stays 0 unless that setter is called.
        return mBuilder.mAdRefresh;
    }


    @Override
    public int getAdCount() {
        return mBuilder.mAdCount;
    }

    @Override
    public boolean isMuted() {
        return mBuilder.mMuted;
    }

    @Override
    public boolean isSupportDeepLink() {
        return mBuilder.mIsSupportDeepLink;
    }

    @Override
    public boolean getHandleDefaultStrategy() {
        return mBuilder.mHandleDefaultStrategy;
    }

    public int getAdWidth() {
        return mBuilder.mAdWidth;
    }

    public int getAdHeight() {
        return mBuilder.mAdHeight;
    }

    public int getAdMargin() {
        return mBuilder.mAdMargin;
    }

    public boolean isCircular() {
        return mBuilder.mIsCircular;
    }


    public boolean isDrawFullScreenType() {
        return mBuilder.isDrawFullScreenType;
    }


    public static final class Builder {
        /**
         * Defaults apply when no setter is called: unmuted, timeout 20000, deep link on, one ad,
         * no circular load, default strategy off.
         */
        private boolean mMuted = false;
        private long mTimeOut = 20000;
        private boolean mIsSupportDeepLink = true;
        private boolean mHandleDefaultStrategy;

        private int mAdCount = 1;
        private boolean mIsCircular = false;


        /**
         * Dimension fields start at 0, and the DP setters store their argument unchanged with no
         * conversion or range check, so negative values pass through.
         */
        private int mAdWidth = 0;
        private int mAdHeight = 0;
        private int mAdMargin = 0;
        private int mAdRefresh;
        private boolean isDrawFullScreenType = false;

        /**
         * Set only by the constructor; a null AdSize is stored as given, since no check is made.
         */
        private AdSize mAdSize;

        public Builder(AdSize adSize) {
            mAdSize = adSize;
        }

        public Builder setSourceTimeout(long timeout) {
            this.mTimeOut = timeout;
            return this;
        }

        public Builder setMuted(boolean muted) {
            this.mMuted = muted;
            return this;
        }

        /**
         * No lower bound is enforced, so zero or negative counts reach getAdCount exactly as
         * passed.
         */
        public Builder setAdCount(int adCount){
            this.mAdCount = adCount;
            return this;
        }

        public Builder setCircularLoad(boolean isCircular){
            this.mIsCircular = isCircular;
            return this;
        }

        public Builder setBannerAdRefresh(int time){
            this.mAdRefresh = time;
            return this;
        }

        public Builder setSupportDeepLink(boolean isSupportDeepLink){
            this.mIsSupportDeepLink = isSupportDeepLink;
            return this;
        }

        public Builder setAdWidthDP(int adWidth) {
            this.mAdWidth = adWidth;
            return this;
        }

        public Builder setAdHeightDP(int adHeight) {
            this.mAdHeight = adHeight;
            return this;
        }

        public Builder setAdMarginDP(int adMargin) {
            this.mAdMargin = adMargin;
            return this;
        }

        /**
         * Named like a getter but acts as a chained setter for the full-screen draw flag read by
         * isDrawFullScreenType.
         */
        public Builder isDrawFullScreenType(boolean isDrawFullScreenType) {
            this.isDrawFullScreenType = isDrawFullScreenType;
            return this;
        }

        public Builder setHandleDefaultStrategy(boolean handleDefaultStrategy){
            this.mHandleDefaultStrategy = handleDefaultStrategy;
            return this;
        }


        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }


}
