/*
 * Describes the caller's views for IInterstitialAd.showAd: a root ViewGroup plus resource ids for
 * title, text, call to action, images, media, ad-choice area and close view, and extra named ids.
 * The nested Builder collects these, and build copies them into public final fields. isInvalid
 * then tells whether any required part is unset.
 */
package org.lorvaria.mediation.openapi;

import android.view.ViewGroup;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class InterViewBinder {


    public final int layoutId;

    public final int titleId;

    public final int textId;

    public final int callToActionId;

    public final int mainImageId;

    public final int iconImageId;

    public final int adChoiceViewGroupId;

    /**
     * Shares the builder's map instance, so later addExtra calls on the same builder also change
     * this binder's extras.
     */
    public final Map<String, Integer> extras;

    public final ViewGroup mainView;

    /**
     * Fallback call-to-action text, set only through callToActionIdWithUnion and null otherwise.
     */
    public final String defaultCallToAction;

    public final int mediaViewId;

    public final int closedViewId;


    public boolean isInvalid() {
        // Invalid when the root view is null or any of seven ids is still 0, the unset default;
        // layoutId, mainImageId and extras are not checked. Example: a binder built with every id
        // except closedViewId reports invalid.
        return mainView == null ||
            this.titleId == 0 ||
            this.textId == 0 ||
            this.callToActionId == 0 ||
            this.mediaViewId == 0 ||
            this.adChoiceViewGroupId == 0 ||
            this.iconImageId == 0 ||
            this.closedViewId == 0;

    }

    private InterViewBinder(Builder builder) {
        this.layoutId = builder.layoutId;
        this.titleId = builder.titleId;
        this.textId = builder.textId;
        this.callToActionId = builder.callToActionId;
        this.mainImageId = builder.mainImageId;
        this.iconImageId = builder.iconImageId;
        this.adChoiceViewGroupId = builder.adChoiceViewGroupId;
        this.extras = builder.extras;
        this.mainView = builder.mainView;
        this.defaultCallToAction = builder.defaultCallToAction;
        this.mediaViewId = builder.mediaViewId;
        this.closedViewId = builder.closedViewId;
    }

    public static final class Builder {

        private ViewGroup mainView;

        private final int layoutId;

        private int titleId;

        private int textId;

        private int callToActionId;

        private int mainImageId;

        private int iconImageId;

        private Map<String, Integer> extras;

        private int adChoiceViewGroupId;

        private int mediaViewId;

        private int closedViewId;

        private String defaultCallToAction;

        /**
         * layoutId is always 0 here and extras start as an empty mutable HashMap.
         */
        public Builder(ViewGroup mainView) {
            this.extras = Collections.emptyMap();
            this.mainView = mainView;
            this.layoutId = 0;
            this.extras = new HashMap<>();
        }
        public final InterViewBinder.Builder titleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public final InterViewBinder.Builder textId(int textId) {
            this.textId = textId;
            return this;
        }

        public final InterViewBinder.Builder callToActionId(int callToActionId) {
            this.callToActionId = callToActionId;
            return this;
        }

        /**
         * Sets the call-to-action id and its default text in one call; a later callToActionId call
         * changes only the id.
         */
        public final InterViewBinder.Builder callToActionIdWithUnion(int callToActionId, String defaultCallToAction) {
            this.callToActionId = callToActionId;
            this.defaultCallToAction = defaultCallToAction;
            return this;
        }

        public final InterViewBinder.Builder mainImageId(int mainImageId) {
            this.mainImageId = mainImageId;
            return this;
        }

        public final InterViewBinder.Builder iconImageId(int iconImageId) {
            this.iconImageId = iconImageId;
            return this;
        }

        public final InterViewBinder.Builder adChoiceViewGroupId(int adChoiceViewGroupId) {
            this.adChoiceViewGroupId = adChoiceViewGroupId;
            return this;
        }

        public final InterViewBinder.Builder addExtras(Map<String, Integer> extras) {
            // Replaces any extras added so far with a copy of the given map; a null map throws
            // NullPointerException.
            this.extras = new HashMap<>(extras);
            return this;
        }

        public final InterViewBinder.Builder addExtra(String key, int resourceId) {
            // Adds to the current map, so calls made after addExtras keep its entries; adding the
            // same key twice keeps the last id.
            this.extras.put(key, resourceId);
            return this;
        }

        public final InterViewBinder.Builder mediaViewId(int mediaViewId) {
            this.mediaViewId = mediaViewId;
            return this;
        }

        public final InterViewBinder.Builder closedViewId(int closedViewId) {
            this.closedViewId = closedViewId;
            return this;
        }

        public final InterViewBinder build() {
            // Nothing is checked here; call isInvalid on the result to find unset ids.
            return new InterViewBinder(this);
        }
    }
}
