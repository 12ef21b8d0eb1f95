package org.lorvaria.mediation.baidu.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobads.rewardvideo.RewardVideoAd;

import org.lorvaria.mediation.core.base.BaseAdParameter;
import org.lorvaria.mediation.core.utils.MetaDataReader;
import org.lorvaria.mediation.statistics.resolve.ResolveAdData;

/**
 * Start-up of the Baidu SDK for the Baidu adapters, and the ad data they report.
 */
public class BaiduInitHelper {

    /** Manifest meta-data holding the Baidu app id. */
    private static final String META_APP_ID = "baidu_app_id";

    public static volatile boolean isInit;

    public static String getAppKey(Context context) {
        return MetaDataReader.getMetaData(context, META_APP_ID);
    }

    /**
     * Counts as started once the app id is configured.
     */
    public static synchronized void init(Context context) {
        if (!isInit && context != null) {
            isInit = !TextUtils.isEmpty(getAppKey(context.getApplicationContext()));
        }
    }

    public static ResolveAdData getBaiduStaticNativeExpressAdvertiserInfo(NativeResponse response, BaseAdParameter parameter) {
        ResolveAdData data = new ResolveAdData();
        if (response != null) {
            data.adTitle = response.getTitle();
            data.adDescription = response.getDesc();
            data.adIconUrl = response.getIconUrl();
            data.adMediaUrl = response.getImageUrl();
        }
        data.adSource = "bd";
        return data;
    }

    /**
     * The reward SDK exposes no creative data, so the statistics get what the request recorded.
     */
    public static ResolveAdData getBaiduStaticRewardAdvertiserInfo(RewardVideoAd ad, BaseAdParameter parameter) {
        ResolveAdData data = new ResolveAdData();
        if (parameter != null) {
            data.adTitle = parameter.adTitle;
            data.adDescription = parameter.adDescription;
            data.adIconUrl = parameter.adIconUrl;
        }
        data.adSource = "bd";
        return data;
    }
}
