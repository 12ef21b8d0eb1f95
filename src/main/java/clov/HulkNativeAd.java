package clov;

import org.lorvaria.mediation.bean.AdCategory;
import org.lorvaria.mediation.openapi.INativeAd;

/**
 * Adapts an SDK native ad to AdWrapper. Source, source type and placement are fixed at
 * construction, and the other getters read the SDK object on every call.
 */
public class HulkNativeAd extends AdWrapper {

    public final INativeAd nativeAd;

    public HulkNativeAd(INativeAd nativeAd, NativeAdConfig config) {
        super(nativeAd.getSource(), nativeAd.getSourceType(), nativeAd.getPlacementId(), config);
        this.nativeAd = nativeAd;
    }

    @Override
    public String getTitle() {
        return nativeAd.getTitle();
    }

    @Override
    public String getText() {
        return nativeAd.getText();
    }

    @Override
    public String getMainImageUrl() {
        return nativeAd.getMainImageUrl();
    }

    @Override
    public String getActionText() {
        return nativeAd.getAdAction().action;
    }

    @Override
    public boolean isExpired() {
        return nativeAd.isExpired();
    }

    @Override
    public void destroy() {
        nativeAd.destroy();
    }

    @Override
    public String getUnitId() {
        return nativeAd.getUnitId();
    }

    @Override
    public String getSourceType() {
        return nativeAd.getSourceType();
    }

    @Override
    public AdBinderBase createBinder() {
        return new NativeAdBinder(this, nativeAd);
    }

    @Override
    public void clear() {
        // Passes null to the SDK's clear.
        nativeAd.clear(null);
    }

    @Override
    public boolean isVideo() {
        // Only AD_TYPE_VIDEO counts as video. Event reporting labels every other type "image".
        return nativeAd.getNativeType() == AdCategory.AD_TYPE_VIDEO;
    }
}
