/*
 * Result-list entry for an ad card: getType returns 100, and the item carries either ad object
 * plus an optional click listener.
 */
package com.miletix.filesgo.ui.result;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;

import org.lorvaria.mediation.openapi.INativeAd;

public class ResultAdItem extends ResultItem {

    @Override
    public int getType() {
        return 100;
    }

    public INativeAd hulkNativeAd;
    public TTNativeAd ttNativeAd;
    public View.OnClickListener clickListener = null;
}
