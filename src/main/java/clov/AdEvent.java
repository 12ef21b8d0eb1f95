package clov;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

/**
 * One analytics record: a Bundle whose keys end in _s for strings and _l for longs, handed to the
 * stats sink by send(). Most setters skip empty values, so a missing key means the input was null
 * or empty.
 */
public class AdEvent {

    /**
     * These are process-wide elapsedRealtime stamps and start at -1 for unset. They are shared by
     * every builder, so a page view on one page name moves the baseline for all others.
     */
    public static long pvTimestamp = -1L;
    public static long adTimestamp = -1L;

    /**
     * Zero and negative values leave the key out. This covers the -1 that the timing helpers
     * return when no earlier stamp exists.
     */
    private AdEvent setDuration(long duration) {
        if (duration > 0L) {
            params.putLong("duration_l", duration);
        }
        return this;
    }

    private void setNameFlag(String nameFlag) {
        if (!TextUtils.isEmpty(nameFlag)) {
            params.putString("name_flag_s", nameFlag);
        }
    }

    private AdEvent setAdSource(String source) {
        if (!TextUtils.isEmpty(source)) {
            params.putString("ad_source_s", source);
        }
        return this;
    }

    private AdEvent setAdType(String adType) {
        if (!TextUtils.isEmpty(adType)) {
            params.putString("ad_type_s", adType);
        }
        return this;
    }

    /**
     * The builders pass "video" or "image" here, taken from the wrapper's isVideo().
     */
    private AdEvent setAdType1(String value) {
        if (!TextUtils.isEmpty(value)) {
            params.putString("ad_type_flag_s", value);
        }
        return this;
    }

    /**
     * An empty action is written as "unknown" rather than dropped, so ad events always carry this
     * key.
     */
    private AdEvent setAdAction(String action) {
        if (TextUtils.isEmpty(action)) {
            action = "unknown";
        }
        params.putString("ad_action_s", action);
        return this;
    }

    private AdEvent setPlacementId(String placementId) {
        if (!TextUtils.isEmpty(placementId)) {
            params.putString("ad_placement_id_s", placementId);
        }
        return this;
    }

    private AdEvent setAdContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            params.putString("ad_content_s", content);
        }
        return this;
    }

    private AdEvent setDescription(String description) {
        if (!TextUtils.isEmpty(description)) {
            params.putString("ad_description_s", description);
        }
        return this;
    }

    private AdEvent setMediaUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            params.putString("ad_media_url_s", url);
        }
        return this;
    }

    /**
     * Like the ad action, an empty source becomes "unknown" instead of being omitted.
     */
    public AdEvent setFromSource(String source) {
        if (TextUtils.isEmpty(source)) {
            source = "unknown";
        }
        params.putString("from_source_s", source);
        return this;
    }

    public AdEvent setPageStyle(String pageStyle) {
        if (!TextUtils.isEmpty(pageStyle)) {
            params.putString("page_style_s", pageStyle);
        }
        return this;
    }

    /**
     * Unlike the other setters, this one writes null or empty values as given.
     */
    public AdEvent setResultCode(String code) {
        params.putString("result_code_s", code);
        return this;
    }

    public AdEvent setResultInfo(String info) {
        if (!TextUtils.isEmpty(info)) {
            params.putString("result_info_s", info);
        }
        return this;
    }

    public AdEvent setExtra1(String value) {
        if (!TextUtils.isEmpty(value)) {
            params.putString("extra_1_s", value);
        }
        return this;
    }

    /**
     * With no sink registered, the event is dropped, not queued. Each call reports again with the
     * current contents of params.
     */
    public void send() {
        EventReporter.StatsSink sink = EventReporter.getSink();
        if (sink != null) {
            sink.report(84030581, params);
        }
    }

    public static long getPvTimestamp() {
        return pvTimestamp;
    }

    /**
     * Returns the stored value so it can be used inline.
     */
    public static long setPvTimestamp(long ts) {
        pvTimestamp = ts;
        return ts;
    }

    public static long getAdTimestamp() {
        return adTimestamp;
    }

    public static long setAdTimestamp(long ts) {
        adTimestamp = ts;
        return ts;
    }

    public static AdEventBuilder builder(String page, String pageFlag) {
        return new AdEventBuilder(page, pageFlag);
    }

    /**
     * These static forwards each return the same event they were given, which lets the builder
     * nest the private setters into one expression.
     */
    public static AdEvent withDuration(AdEvent event, long value) {
        return event.setDuration(value);
    }

    public static AdEvent withAdSource(AdEvent event, String value) {
        return event.setAdSource(value);
    }

    public static AdEvent withAdType(AdEvent event, String value) {
        return event.setAdType(value);
    }

    public static AdEvent withAdType1(AdEvent event, String value) {
        return event.setAdType1(value);
    }

    public static AdEvent withAdAction(AdEvent event, String value) {
        return event.setAdAction(value);
    }

    public static AdEvent withPlacementId(AdEvent event, String value) {
        return event.setPlacementId(value);
    }

    public static AdEvent withAdContent(AdEvent event, String value) {
        return event.setAdContent(value);
    }

    public static AdEvent withMediaUrl(AdEvent event, String value) {
        return event.setMediaUrl(value);
    }

    public static AdEvent withDescription(AdEvent event, String value) {
        return event.setDescription(value);
    }

    public final Bundle params;

    /**
     * Name, action and position id are always written, even when null. The name flag is written
     * only when non-empty.
     */
    private AdEvent(String page, String pageFlag, String event, String action) {
        this.params = new Bundle();
        this.params.putString("name_s", page);
        this.params.putString("action_s", action);
        this.params.putString("position_id_s", event);
        setNameFlag(pageFlag);
    }

    /**
     * Builds events for one page name. Each factory method returns a fresh event, but the timing
     * helpers also change shared static and persisted state.
     */
    public static class AdEventBuilder {
        public final String name;
        public final String nameFlag;
        public String positionId;

        /**
         * Makes the per-page storage key, e.g. prefix "ps_" and name "home" give "ps_home".
         */
        private String ds(String prefix) {
            return prefix + this.name;
        }

        /**
         * Returns the milliseconds since the previous page view and makes now the new baseline. It
         * prefers the in-process monotonic stamp. If none exists, it uses the wall-clock stamp
         * persisted under this page's key. If neither is available it returns -1. Example: last pv
         * at elapsed 10000 and now 12500 gives 2500.
         */
        private long switchTime() {
            Context context = AppContextHolder2.getContext();
            long elapsed = SystemClock.elapsedRealtime();
            long wall = System.currentTimeMillis();
            long delta = -1L;
            if (AdEvent.getPvTimestamp() > 0L) {
                delta = elapsed - AdEvent.getPvTimestamp();
            }
            // A wall-clock fallback can itself be negative if the clock moved back, and that value
            // is then omitted by setDuration.
            if (delta < 0) {
                long store = CloudInitializer.getLong(context, "a_r_s_p_l", ds("ps_"), -1L);
                if (store > 0L) delta = wall - store;
            }
            // Both stamps are written after reading, so each call measures from the previous call
            // and calling twice resets the interval.
            AdEvent.setPvTimestamp(elapsed);
            CloudInitializer.putLong(context, "a_r_s_p_l", ds("ps_"), wall);
            return delta;
        }

        /**
         * Same scheme as switchTime, but for ad shows under the "as_" key with its own static
         * stamp.
         */
        private long splashTime() {
            Context context = AppContextHolder2.getContext();
            long elapsed = SystemClock.elapsedRealtime();
            long wall = System.currentTimeMillis();
            long delta = -1L;
            if (AdEvent.getAdTimestamp() > 0L) {
                delta = elapsed - AdEvent.getAdTimestamp();
            }
            if (delta < 0) {
                long store = CloudInitializer.getLong(context, "a_r_s_p_l", ds("as_"), -1L);
                if (store > 0L) delta = wall - store;
            }
            AdEvent.setAdTimestamp(elapsed);
            CloudInitializer.putLong(context, "a_r_s_p_l", ds("as_"), wall);
            return delta;
        }

        public AdEventBuilder setPositionId(String positionId) {
            this.positionId = positionId;
            return this;
        }

        /**
         * positionId is null here unless setPositionId was called first.
         */
        public AdEvent pv() {
            return AdEvent.withDuration(new AdEvent(this.name, this.nameFlag, this.positionId, "pv_show"), switchTime());
        }

        /**
         * The unit id wins and positionId is the fallback. The cast throws for NativeAd
         * implementations that do not extend AdWrapper. This call also resets the ad-show
         * baseline.
         */
        public AdEvent adShow(NativeAd adWrapper) {
            String scene = adWrapper.getUnitId();
            if (TextUtils.isEmpty(scene)) {
                scene = this.positionId;
            }
            AdWrapper wrapper = (AdWrapper) adWrapper;
            return AdEvent.withDuration(
                    AdEvent.withMediaUrl(
                            AdEvent.withDescription(
                                    AdEvent.withAdContent(
                                            AdEvent.withPlacementId(
                                                    AdEvent.withAdAction(
                                                            AdEvent.withAdType1(
                                                                    AdEvent.withAdType(
                                                                            AdEvent.withAdSource(
                                                                                    new AdEvent(this.name, this.nameFlag, scene, "ad_show"),
                                                                                    adWrapper.getSource()
                                                                            ), adWrapper.getAdType()
                                                                    ), wrapper.isVideo() ? "video" : "image"
                                                            ),
                                                            wrapper.getActionText()
                                                    ), adWrapper.getPlacementId()
                                            ),
                                            wrapper.getTitle()
                                    ),
                                    wrapper.getText()
                            ),
                            wrapper.getMainImageUrl()
                    ), splashTime());
        }

        /**
         * Measures from the last ad show without resetting it. Only the in-memory stamp is used,
         * so after a process restart the duration is -1 and omitted. The result code is "1" when
         * the ad was clicked.
         */
        public AdEvent adGone(NativeAd adWrapper, String code) {
            String scene = adWrapper.getUnitId();
            if (TextUtils.isEmpty(scene)) {
                scene = this.positionId;
            }
            long delta = -1;
            if (AdEvent.getAdTimestamp() > 0L) {
                delta = SystemClock.elapsedRealtime() - AdEvent.getAdTimestamp();
            }
            AdWrapper wrapper = (AdWrapper) adWrapper;
            return AdEvent.withDuration(
                    AdEvent.withMediaUrl(
                            AdEvent.withDescription(
                                    AdEvent.withAdContent(
                                            AdEvent.withPlacementId(
                                                    AdEvent.withAdAction(
                                                            AdEvent.withAdType1(
                                                                    AdEvent.withAdType(
                                                                            AdEvent.withAdSource(
                                                                                    new AdEvent(this.name, this.nameFlag, scene, "ad_gone"),
                                                                                    adWrapper.getSource()
                                                                            ), adWrapper.getAdType()
                                                                    ), wrapper.isVideo() ? "video" : "image"
                                                            ),
                                                            wrapper.getActionText()
                                                    ),
                                                    adWrapper.getPlacementId()
                                            ),
                                            wrapper.getTitle()
                                    ),
                                    wrapper.getText()
                            ),
                            wrapper.getMainImageUrl()
                    ).setResultCode(wrapper.isClicked() ? "1" : "0").setResultInfo(code), delta);
        }

        /**
         * Reads the page-view stamp without resetting it and has no persisted fallback. The result
         * code is "1" when loaded, and an empty code adds no result info.
         */
        public AdEvent pvLeave(boolean loaded, String code) {
            long delta = -1;
            if (AdEvent.getPvTimestamp() > 0L) {
                delta = SystemClock.elapsedRealtime() - AdEvent.getPvTimestamp();
            }
            AdEvent event = AdEvent.withDuration(
                    new AdEvent(this.name, this.nameFlag, this.positionId, "pv_leave"),
                    delta
            ).setResultCode(loaded ? "1" : "0");
            if (!TextUtils.isEmpty(code)) {
                event.setResultInfo(code);
            }
            return event;
        }

        public AdEvent tryShowLocker() {
            return new AdEvent(this.name, this.nameFlag, this.positionId, "try_show_locker");
        }

        /**
         * Impressions carry no duration and leave both timestamps untouched.
         */
        public AdEvent adImpression(NativeAd adWrapper) {
            String scene = adWrapper.getUnitId();
            if (TextUtils.isEmpty(scene)) {
                scene = this.positionId;
            }
            AdWrapper wrapper = (AdWrapper) adWrapper;
            return AdEvent.withMediaUrl(
                    AdEvent.withDescription(
                            AdEvent.withAdContent(
                                    AdEvent.withPlacementId(
                                            AdEvent.withAdAction(
                                                    AdEvent.withAdType1(
                                                            AdEvent.withAdType(
                                                                    AdEvent.withAdSource(
                                                                            new AdEvent(this.name, this.nameFlag, scene, "ad_impression"),
                                                                            adWrapper.getSource()
                                                                    ), adWrapper.getAdType()
                                                            ), wrapper.isVideo() ? "video" : "image"
                                                    ),
                                                    wrapper.getActionText()
                                            ),
                                            adWrapper.getPlacementId()
                                    ),
                                    wrapper.getTitle()
                            ),
                            wrapper.getText()
                    ),
                    wrapper.getMainImageUrl()
            );
        }

        public AdEvent tryShowLockerV() {
            return new AdEvent(this.name, this.nameFlag, this.positionId, "try_show_locker_v");
        }

        /**
         * Unlike show, impression and gone, a click always uses positionId and ignores the ad's
         * unit id.
         */
        public AdEvent adClick(NativeAd adWrapper) {
            AdWrapper wrapper = (AdWrapper) adWrapper;
            return AdEvent.withMediaUrl(
                    AdEvent.withDescription(
                            AdEvent.withAdContent(
                                    AdEvent.withPlacementId(
                                            AdEvent.withAdAction(
                                                    AdEvent.withAdType1(
                                                            AdEvent.withAdType(
                                                                    AdEvent.withAdSource(
                                                                            new AdEvent(this.name, this.nameFlag, this.positionId, "ad_click"),
                                                                            adWrapper.getSource()
                                                                    ), adWrapper.getAdType()
                                                            ), wrapper.isVideo() ? "video" : "image"
                                                    ),
                                                    wrapper.getActionText()
                                            ),
                                            adWrapper.getPlacementId()
                                    ),
                                    wrapper.getTitle()
                            ),
                            wrapper.getText()
                    ),
                    wrapper.getMainImageUrl()
            );
        }

        private AdEventBuilder(String name, String nameFlag) {
            this.name = name;
            this.nameFlag = nameFlag;
        }

        /**
         * A null ad type becomes "interstitial", but an empty string stays empty and is then
         * dropped by the setter.
         */
        public AdEvent adClick(String source, String adType, String placementId) {
            return AdEvent.withPlacementId(
                    AdEvent.withAdType(
                            AdEvent.withAdSource(
                                    new AdEvent(this.name, this.nameFlag, this.positionId, "ad_click"),
                                    source
                            ),
                            adType != null ? adType : "interstitial"
                    ),
                    placementId
            );
        }

        public AdEvent adImpression(String source, String adType, String placementId) {
            return AdEvent.withPlacementId(
                    AdEvent.withAdType(
                            AdEvent.withAdSource(
                                    new AdEvent(this.name, this.nameFlag, this.positionId, "ad_impression"),
                                    source
                            ),
                            adType != null ? adType : "interstitial"
                    ),
                    placementId
            );
        }

        /**
         * This also resets the ad-show baseline, so a later adGone measures from here.
         */
        public AdEvent adShow(String source, String adType, String placementId) {
            return AdEvent.withDuration(
                    AdEvent.withPlacementId(
                            AdEvent.withAdType(
                                    AdEvent.withAdSource(
                                            new AdEvent(this.name, this.nameFlag, this.positionId, "ad_show"),
                                            source
                                    ),
                                    adType != null ? adType : "interstitial"
                            ),
                            placementId
                    ), splashTime());
        }

        /**
         * This records no duration and does not reset the ad-show baseline, so a following adGone
         * measures from an earlier adShow.
         */
        public AdEvent adShowWithExtra(String source, String adType, String placementId, String extra) {
            return AdEvent.withPlacementId(
                    AdEvent.withAdType(
                            AdEvent.withAdSource(
                                    new AdEvent(this.name, this.nameFlag, this.positionId, "ad_show"),
                                    source
                            ),
                            adType != null ? adType : "interstitial"
                    ).setExtra1(extra),
                    placementId
            );
        }

        /**
         * Measures from the last ad show in this process only. Without one, the duration is -1 and
         * left out.
         */
        public AdEvent adGone(String source, String adType, String placementId) {
            long delta = -1;
            if (AdEvent.getAdTimestamp() > 0L) {
                delta = SystemClock.elapsedRealtime() - AdEvent.getAdTimestamp();
            }
            return AdEvent.withDuration(
                    AdEvent.withPlacementId(
                            AdEvent.withAdType(
                                    AdEvent.withAdSource(
                                            new AdEvent(this.name, this.nameFlag, this.positionId, "ad_gone"),
                                            source
                                    ),
                                    adType != null ? adType : "interstitial"
                            ),
                            placementId
                    ), delta);
        }
    }
}
