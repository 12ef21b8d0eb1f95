/*
 * Setup options for the mediation SDK, gathered by the nested Builder: ad sources to initialise on
 * the UI thread and on a worker thread, a timeout, an ad-hint switch, COPPA and strategy-debug
 * flags, an ad-enable switch and an app name. build copies the builder's source lists, so builder
 * changes made after build don't reach the result. The enable switch is asked on each getAdEnable
 * call rather than fixed at build time.
 */
package org.lorvaria.mediation.openapi;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class HulkConfiguration {

    private final List<String> mSourceListForUIThread;
    private final List<String> mSourceListForWorkThread;
    private final int mTimeout;
    private final boolean mIsAdHintEnable;
    private final boolean isCOPPA;
    private final boolean isAMStrategyDebug;
    private final HulkAdEnable hulkAdEnable;
    private final String appName;

    private HulkConfiguration(Builder builder) {
        // Copies the lists so that reusing the builder after build leaves this configuration
        // unchanged.
        mSourceListForUIThread = new ArrayList<>(builder.mSourceListForUIThread);
        mSourceListForWorkThread = new ArrayList<>(builder.mSourceListForWorkThread);
        mTimeout = builder.mTimeout;
        mIsAdHintEnable = builder.mIsAdHintEnable;
        hulkAdEnable = builder.hulkAdEnable;
        appName = builder.appName;
        isCOPPA = builder.isCOPPA;
        isAMStrategyDebug = builder.isAMStrategyDebug;
    }

    public List<String> getToInitSourceListForUIThread() {
        // Returns the internal list itself, so changes made by the caller show up in this
        // configuration.
        return mSourceListForUIThread;
    }

    public List<String> getToInitSourceListForWorkThread() {
        return mSourceListForWorkThread;
    }

    public int timeout() {
        return mTimeout;
    }

    public boolean getAdHintEnable() {
        return mIsAdHintEnable;
    }

    public boolean getAdEnable() {
        // With no switch set, ads count as enabled.
        if (hulkAdEnable == null) {
            return true;
        }
        // Asked on every call, so a custom HulkAdEnable can turn ads on or off after the
        // configuration is built.
        return hulkAdEnable.getAdEnable();
    }

    public String getAppName() {
        // A null or empty name reads as an empty string, never null.
        if (TextUtils.isEmpty(appName)) {
            return "";
        }
        return appName;
    }

    public boolean isCOPPA() {
        return isCOPPA;
    }

    public boolean isAMStrategyDebug() {
        return isAMStrategyDebug;
    }

    public static final class Builder {
        private List<String> mSourceListForUIThread = new ArrayList<>();
        private List<String> mSourceListForWorkThread = new ArrayList<>();
        /**
         * Defaults: timeout 0, ad hint on, COPPA on, strategy debug off.
         */
        private int mTimeout = 0;
        private boolean mIsAdHintEnable = true;
        private boolean isCOPPA = true;
        private boolean isAMStrategyDebug = false;
        private HulkAdEnable hulkAdEnable;
        private String appName;

        public Builder setAdSourceListToInitUIThread(List<String> sourceList) {
            // Replaces the list rather than appending to it; a null list makes addAll throw
            // NullPointerException.
            mSourceListForUIThread.clear();
            mSourceListForUIThread.addAll(sourceList);
            return this;
        }

        public Builder setAdSourceListToInitWorkThread(List<String> sourceList) {
            mSourceListForWorkThread.clear();
            mSourceListForWorkThread.addAll(sourceList);
            return this;
        }

        public Builder setTimeout(int timeout) {
            mTimeout = timeout;
            return this;
        }

        public Builder setIsAdHintEnable(boolean enable) {
            mIsAdHintEnable = enable;
            return this;
        }

        public Builder setHulkAdEnable(HulkAdEnable adEnable) {
            hulkAdEnable = adEnable;
            return this;
        }

        public Builder setHulkAdEnable(final boolean adEnable) {
            // Wraps the fixed value in a HulkAdEnable so getAdEnable reads both setters the same
            // way; whichever setter is called last wins.
            hulkAdEnable = new HulkAdEnable() {
                @Override public boolean getAdEnable() {
                    return adEnable;
                }
            };
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setIsCOPPA(boolean isCOPPA) {
            this.isCOPPA = isCOPPA;
            return this;
        }

        public Builder setAMStrategyDebug(boolean isAMStrategyDebug) {
            this.isAMStrategyDebug = isAMStrategyDebug;
            return this;
        }

        public HulkConfiguration build() {
            return new HulkConfiguration(this);
        }
    }

    public interface HulkAdEnable {
        boolean getAdEnable();
    }
}
