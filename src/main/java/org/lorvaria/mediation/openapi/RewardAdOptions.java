/*
 * Holds rewarded ad settings behind AdOptions: the Builder gathers the AdSize, timeout, deep-link
 * flag and default-strategy flag, and build() hands the builder itself to the options object.
 * Getters read the builder each time, so several objects built from one builder all reflect its
 * latest values.
 */
package org.lorvaria.mediation.openapi;

import org.lorvaria.mediation.bean.AdSize;
import org.lorvaria.mediation.core.AdOptions;

public class RewardAdOptions implements AdOptions {
    private Builder mBuilder;


    RewardAdOptions(Builder builder) {
        mBuilder = builder;
    }

    @Override
    public long getSourceTimeout() {
        return mBuilder.mTimeOut;
    }

    @Override
    public int getAdCount() {
        // Count and mute are constants here, one ad and not muted, whatever the builder holds.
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
    public AdSize getAdSize() {
        return mBuilder.mAdSize;
    }

    @Override
    public boolean getHandleDefaultStrategy() {
        return mBuilder.mHandleDefaultStrategy;
    }

    public static final class Builder {
        /**
         * Unset fields keep Java defaults: timeout 0, with deep link and default strategy false.
         */
        private long mTimeOut;
        private boolean mIsSupportDeepLink;
        private AdSize mAdSize;
        private boolean mHandleDefaultStrategy;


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

        public Builder setHandleDefaultStrategy(boolean handleDefaultStrategy){
            this.mHandleDefaultStrategy = handleDefaultStrategy;
            return this;
        }

        public RewardAdOptions build() {
            return new RewardAdOptions(this);
        }
    }


}
