package org.lorvaria.mediation.openapi;

import android.graphics.Bitmap;
import android.view.ViewGroup;

/**
 * View ids inside the caller's ad layout that a native ad binds to; 0 means an id was not set.
 */
public class NativeViewBinder {

    public final ViewGroup mainView;

    public final int titleId;

    public final int textId;

    public final int iconImageId;

    public final int mediaViewId;

    public final int callToActionId;

    public final int adChoiceViewGroupId;

    public final int closeAdViewId;

    public final boolean isShowLk;

    public final Bitmap pauseIcon;

    public final int interruptVideoSize;

    public final boolean isAdFullView;

    private NativeViewBinder(Builder builder) {
        this.mainView = builder.mainView;
        this.titleId = builder.titleId;
        this.textId = builder.textId;
        this.iconImageId = builder.iconImageId;
        this.mediaViewId = builder.mediaViewId;
        this.callToActionId = builder.callToActionId;
        this.adChoiceViewGroupId = builder.adChoiceViewGroupId;
        this.closeAdViewId = builder.closeAdViewId;
        this.isShowLk = builder.isShowLk;
        this.pauseIcon = builder.pauseIcon;
        this.interruptVideoSize = builder.interruptVideoSize;
        this.isAdFullView = builder.isAdFullView;
    }

    public static final class Builder {

        private final ViewGroup mainView;

        private int titleId;

        private int textId;

        private int iconImageId;

        private int mediaViewId;

        private int callToActionId;

        private int adChoiceViewGroupId;

        private int closeAdViewId;

        private boolean isShowLk;

        private Bitmap pauseIcon;

        private int interruptVideoSize;

        private boolean isAdFullView;

        public Builder(ViewGroup mainView) {
            this.mainView = mainView;
        }

        public final Builder titleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public final Builder textId(int textId) {
            this.textId = textId;
            return this;
        }

        public final Builder iconImageId(int iconImageId) {
            this.iconImageId = iconImageId;
            return this;
        }

        public final Builder mediaViewId(int mediaViewId) {
            this.mediaViewId = mediaViewId;
            return this;
        }

        public final Builder callToActionId(int callToActionId) {
            this.callToActionId = callToActionId;
            return this;
        }

        public final Builder adChoiceViewGroupId(int adChoiceViewGroupId) {
            this.adChoiceViewGroupId = adChoiceViewGroupId;
            return this;
        }

        public final Builder closeAdViewId(int closeAdViewId) {
            this.closeAdViewId = closeAdViewId;
            return this;
        }

        public final Builder setShowLk(boolean showLk) {
            this.isShowLk = showLk;
            return this;
        }

        public final Builder setPauseIcon(Bitmap pauseIcon) {
            this.pauseIcon = pauseIcon;
            return this;
        }

        public final Builder setInterruptVideoSize(int interruptVideoSize) {
            this.interruptVideoSize = interruptVideoSize;
            return this;
        }

        public final Builder setAdFullView(boolean adFullView) {
            this.isAdFullView = adFullView;
            return this;
        }

        public final NativeViewBinder build() {
            return new NativeViewBinder(this);
        }
    }
}
