package org.lorvaria.mediation.openapi;

import android.content.Context;
import android.view.View;

import java.util.List;

import org.lorvaria.mediation.bean.AdAction;
import org.lorvaria.mediation.bean.AdCategory;
import org.lorvaria.mediation.core.base.WrapperAdBase;
import org.lorvaria.mediation.core.natives.BaseStaticNativeAd;
import org.lorvaria.mediation.core.natives.NativeStaticViewHolder;
import org.lorvaria.mediation.listener.AdInstallListener;
import org.lorvaria.mediation.listener.AdVideoListener;
import org.lorvaria.mediation.listener.DislikeListener;
import org.lorvaria.mediation.listener.NativeEventListener;

/**
 * The INativeAd screens get: one loaded network ad, bound to the caller's views through a
 * NativeViewBinder.
 */
public class NativeAdWrapper extends WrapperAdBase implements INativeAd {

    private final BaseStaticNativeAd nativeAd;

    public NativeAdWrapper(Context context, BaseStaticNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public BaseStaticNativeAd getStaticNativeAd() {
        return nativeAd;
    }

    @Override
    public void destroy() {
        nativeAd.destroy();
    }

    @Override
    public void setNativeEventListener(NativeEventListener listener) {
        nativeAd.setNativeEventListener(listener);
    }

    @Override
    public void setDislikeListener(DislikeListener listener) {
        nativeAd.setDislikeListener(listener);
    }

    @Override
    public void setAdVideoStatusListener(AdVideoListener listener) {
        nativeAd.setAdVideoListener(listener);
    }

    @Override
    public void setRemoveExpressAdParentView() {
        nativeAd.setRemoveExpressAdParentView();
    }

    @Override
    public void clear(View view) {
        nativeAd.clear(view);
    }

    @Override
    public void prepare(NativeViewBinder nativeViewBinder) {
        prepare(nativeViewBinder, null);
    }

    /**
     * Without click views, the views the binder names register the clicks.
     */
    @Override
    public void prepare(NativeViewBinder nativeViewBinder, List<View> clickViews) {
        NativeStaticViewHolder holder = NativeStaticViewHolder.fromViewBinder(nativeViewBinder);
        nativeAd.prepare(holder, clickViews != null ? clickViews : holder.getViewList());
        nativeAd.notifyCallShowAd();
    }

    @Override
    public void showDislikeDialog() {
        nativeAd.showDislikeDialog();
    }

    @Override
    public AdCategory getNativeType() {
        return nativeAd.getAdCategory();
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
    public String getCallToAction() {
        return nativeAd.getCallToAction();
    }

    @Override
    public String getMainImageUrl() {
        return nativeAd.getMainImageUrl();
    }

    @Override
    public String getIconImageUrl() {
        return nativeAd.getIconImageUrl();
    }

    @Override
    public AdAction getAdAction() {
        return nativeAd.getAdAction();
    }

    @Override
    public boolean isNative() {
        return nativeAd.isNative();
    }

    @Override
    public boolean isBanner() {
        return nativeAd.isBanner();
    }

    @Override
    public void setDownloadEventListener(AdInstallListener listener) {
        nativeAd.setDownloadEventListener(listener);
    }

    @Override
    public boolean isRecordedImpression() {
        return nativeAd.isRecordedImpression();
    }

    @Override
    public boolean isRecordedClicked() {
        return nativeAd.isRecordedClicked();
    }

    @Override
    public String getSampleClassName() {
        return nativeAd.sampleClassName;
    }

    @Override
    public String getUnitId() {
        return nativeAd.getUnitId();
    }

    @Override
    public boolean isExpressAd() {
        return nativeAd.isExpressAd();
    }

    @Override
    public boolean isPangolinAd() {
        return nativeAd.isPangolinAd();
    }

    @Override
    public int getCost() {
        return nativeAd.getCost();
    }

    @Override
    public boolean isExpired() {
        return nativeAd.isExpired();
    }

    @Override
    public boolean isImpressed() {
        return nativeAd.isRecordedImpression();
    }

    @Override
    public boolean isClicked() {
        return nativeAd.isRecordedClicked();
    }

    @Override
    public boolean isDestroyed() {
        return nativeAd.isDestroyed();
    }

    @Override
    public String getPlacementId() {
        return nativeAd.getPlacementId();
    }

    @Override
    public String getSource() {
        return nativeAd.sourceTag;
    }

    @Override
    public String getSourceType() {
        return nativeAd.sourceTypeTag;
    }
}
