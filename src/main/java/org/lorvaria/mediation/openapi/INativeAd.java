/*
 * Native ad handle: it exposes title, text, call to action and image urls for the caller to lay
 * out, and prepare binds the ad to views described by a NativeViewBinder. It takes listeners for
 * events, dislike, video status and downloads. It also reports whether an impression or click was
 * recorded and whether the ad is native, banner or express.
 */
package org.lorvaria.mediation.openapi;

import android.view.View;

import java.util.List;

import org.lorvaria.mediation.bean.AdAction;
import org.lorvaria.mediation.bean.AdCategory;
import org.lorvaria.mediation.core.base.IWrapperAd;
import org.lorvaria.mediation.listener.AdInstallListener;
import org.lorvaria.mediation.listener.AdVideoListener;
import org.lorvaria.mediation.listener.DislikeListener;
import org.lorvaria.mediation.listener.NativeEventListener;

public interface INativeAd extends IWrapperAd {
    
    void destroy();

    void setNativeEventListener(NativeEventListener listener);

    void setDislikeListener(DislikeListener listener);

    void setAdVideoStatusListener(AdVideoListener listener);

    void setRemoveExpressAdParentView();

    void clear(View view);

    void prepare(NativeViewBinder nativeViewBinder);

    void prepare(NativeViewBinder nativeViewBinder, List<View> clickViews);

    void showDislikeDialog();

    AdCategory getNativeType();

    String getTitle();

    String getText();

    String getCallToAction();

    String getMainImageUrl();

    String getIconImageUrl();

    AdAction getAdAction();

    boolean isNative();

    boolean isBanner();

    void setDownloadEventListener(AdInstallListener listener);

    boolean isRecordedImpression();

    boolean isRecordedClicked();

    String getSampleClassName();

    String getUnitId();

    boolean isExpressAd();

    boolean isPangolinAd();

    int getCost();

}
