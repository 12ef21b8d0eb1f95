package clov;

/**
 * Ad slot config whose ids come from AdPrefs, with "" when unset. The tracker reuses getAppId as
 * the position id. Size, width and margin are all zero.
 */
public class NonStandardFuncItem implements NativeAdConfig {
    @Override
    public String getAppId() {
        return AdPrefs.getInstance(AppContextHolder2.getContext()).getInstallPromptText();
    }

    @Override
    public String getPlacementId() {
        return AdPrefs.getInstance(AppContextHolder2.getContext()).getInstallPromptSubtext();
    }

    @Override
    public AdEvent.AdEventBuilder getTracker() {
        return AdEvent.builder("advanced_icon", "icon_ads").setPositionId(getAppId());
    }

    @Override
    public String getCacheKey() {
        return "func_item_non_standard";
    }

    @Override
    public int getAdSize() {
        return 0;
    }

    @Override
    public int getWidthDp() {
        return 0;
    }

    @Override
    public int getMarginDp() {
        return 0;
    }

    @Override
    public boolean isCircularLoad() {
        return false;
    }
}
