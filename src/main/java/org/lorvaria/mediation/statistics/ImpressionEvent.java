/*
 * Builds an impression-style statistics event whose id the caller picks. putImpressionInfo copies
 * request fields and device ids at once and keeps the ad and its parameter; setImpressResult adds
 * the display outcome. Only when send runs for the impression or click id does addExtraParams read
 * the ad's resolved data and lay creative details over the bundle, and only for sources whose
 * switch is on. Because that overlay happens at send time, it replaces any title, description or
 * media URL written earlier.
 */
package org.lorvaria.mediation.statistics;

import static org.lorvaria.mediation.statistics.HulkEventsConstant.*;

import android.text.TextUtils;

import clov.AdSwitchConfig;
import clov.AppContextHolder2;

import org.lorvaria.mediation.bean.HulkAdType;
import org.lorvaria.mediation.core.base.BaseAd;
import org.lorvaria.mediation.core.base.BaseAdParameter;
import org.lorvaria.mediation.core.utils.DeviceIds;
import org.lorvaria.mediation.statistics.resolve.ResolveAdData;

public class ImpressionEvent extends BaseEvent {
    /**
     * Kept only so resolved ad data can be read at send time; passing a null ad later does not
     * clear an earlier one.
     */
    private BaseAd baseAd;
    /**
     * Read by isSupportedPlatform at send time; stays null until putImpressionInfo gets a non-null
     * parameter.
     */
    private BaseAdParameter baseAdParameter;

    public ImpressionEvent(int eventId) {
        super(eventId);
    }


    public ImpressionEvent putImpressionInfo(BaseAd ad, BaseAdParameter baseAdParameter, long take, boolean isFromCache) {
        // A null parameter writes nothing and does not store the ad either.
        if (baseAdParameter == null) {
            return this;
        }
        if (ad != null) {
            this.baseAd = ad;
        }
        this.baseAdParameter = baseAdParameter;
        bundle.putString(XALEX_SESSON_ID_STRING, baseAdParameter.sessionId);
        bundle.putString(XALEX_ADPOS_ID_STRING, baseAdParameter.unitId);
        bundle.putLong(XALEX_TAKE_LONG, take);
        bundle.putString(XALEX_PLACEMENT_ID_STRING, baseAdParameter.realPlacementId);
        bundle.putString(XALEX_SOURCE_ID_STRING, baseAdParameter.placementTag);
        bundle.putString(XALEX_PRIORITY_STRING, "" + baseAdParameter.loadCount);
        // hulkAdType must be non-null, since its mType is read directly; the cache flag comes from
        // the argument, not from the parameter.
        bundle.putString(XALEX_AD_TYPE_STRING, "" + baseAdParameter.hulkAdType.mType);
        bundle.putString(HulkEventsConstant.XBI_HULK_CLICKED_IS_CACHE_ID_STRING, isFromCache ? "1" : "0");

        if (baseAdParameter.hulkAdType == HulkAdType.TYPE_NATIVE) {
            bundle.putString(XBI_HULK_AD_TYPE_FLAG_STRING, "" + baseAdParameter.adCategory);
        }

        //需要传递
        String did = DeviceIds.getDeviceId();
        if (!TextUtils.isEmpty(did)) {
            bundle.putString(XALEX_DID_STRING, did);
        }
        String oaid = DeviceIds.getDeviceIdentifier();
        if (!TextUtils.isEmpty(oaid)) {
            bundle.putString(XALEX_OAID_STRING, oaid);
        }
        // These fallback creative fields come from the request parameter, and for a supported
        // source they may be replaced at send time. For example, an icon URL written here under
        // the media URL key is overwritten if the resolved data has a non-empty adMediaUrl.
        if (eventId == XBI_HULK_IMPRESSION || eventId == XBI_HULK_CLICKED) {
            if (!TextUtils.isEmpty(baseAdParameter.adTitle)) {
                bundle.putString(XALEX_AD_CONTENT_STRING, baseAdParameter.adTitle);
            }
            if (!TextUtils.isEmpty(baseAdParameter.adDescription)) {
                bundle.putString(HulkEventsConstant.XALEX_AD_DESCRIPTION_STRING, baseAdParameter.adDescription);
            }
            if (!TextUtils.isEmpty(baseAdParameter.adIconUrl)) {
                bundle.putString(HulkEventsConstant.XALEX_AD_MEDIA_URL_STRING, baseAdParameter.adIconUrl);
            }
        }

        return this;
    }

    /**
     * Can be chained before or after putImpressionInfo; the code is stored as an int.
     */
    public ImpressionEvent setImpressResult(int code, String errorInfo) {
        bundle.putInt(XBI_HULK_IMPRESSION_AD_IMPRESS_CODE_INT, code);
        // errorInfo is stored as given, and Bundle accepts null, so a successful display may pass
        // null.
        bundle.putString(XBI_HULK_IMPRESSION_AD_IMPRESS_FAILED_MSG_STRING, errorInfo);
        return this;
    }

    @Override
    protected void addExtraParams() {
        // send already limits this call to these two ids; the check repeats that rule and also
        // skips events whose ad was never set.
        if (baseAd == null || (eventId != XBI_HULK_IMPRESSION && eventId != HulkEventsConstant.XBI_HULK_CLICKED)) {
            return;
        }
        // Creative details are added only when the source tag and its matching switch agree, as
        // decided by isSupportedPlatform.
        if (!isSupportedPlatform()) {
            return;
        }
        // Resolved data may be null, in which case the bundle keeps only what putImpressionInfo
        // and setImpressResult wrote.
        ResolveAdData resolveAdData = baseAd.getResolveAdData();
        if (null != resolveAdData) {
            // Each field is copied only when non-empty, so a blank resolved value never erases a
            // fallback written earlier.
            if (!TextUtils.isEmpty(resolveAdData.adTitle)) {
                bundle.putString(XALEX_AD_CONTENT_STRING, resolveAdData.adTitle);
            }
            if (!TextUtils.isEmpty(resolveAdData.adDescription)) {
                bundle.putString(HulkEventsConstant.XALEX_AD_DESCRIPTION_STRING, resolveAdData.adDescription);
            }
            if (!TextUtils.isEmpty(resolveAdData.adMediaUrl)) {
                bundle.putString(HulkEventsConstant.XALEX_AD_MEDIA_URL_STRING, resolveAdData.adMediaUrl);
            }
            if (!TextUtils.isEmpty(resolveAdData.adCATText)) {
                bundle.putString(HulkEventsConstant.XBI_HULK_IMPRESSION_AD_CTA_TEXT_STRING, resolveAdData.adCATText);
            }
            if (!TextUtils.isEmpty(resolveAdData.adBannerWidthHeight)) {
                bundle.putString(HulkEventsConstant.XBI_HULK_IMPRESSION_AD_BANNER_W_H_STRING, resolveAdData.adBannerWidthHeight);
            }
            if (!TextUtils.isEmpty(resolveAdData.adIconWidthHeight)) {
                bundle.putString(HulkEventsConstant.XBI_HULK_IMPRESSION_AD_ICON_W_H_STRING, resolveAdData.adIconWidthHeight);
            }
            // Numeric fields arrive as text. For example, "4.5" is stored as the double 4.5, while
            // "4.5 stars" throws and the score key is left out.
            if (!TextUtils.isEmpty(resolveAdData.adScore)) {
                try {
                    double adScoreDouble = Double.parseDouble(resolveAdData.adScore);
                    bundle.putDouble(HulkEventsConstant.XBI_HULK_IMPRESSION_AD_SCORE_DOUBLE, adScoreDouble);
                } catch (NumberFormatException e) {
                    //Debug to do nothing
                }
            }
            if (!TextUtils.isEmpty(resolveAdData.adCommentNum)) {
                try {
                    // Text that is not an int, such as "1.2k" or a value beyond Integer.MAX_VALUE,
                    // throws; the key is left out after the stack trace is printed.
                    int adCommentNum = Integer.parseInt(resolveAdData.adCommentNum);
                    bundle.putInt(HulkEventsConstant.XBI_HULK_IMPRESSION_AD_COMMENT_NUM_INT, adCommentNum);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(resolveAdData.adAppSize)) {
                try {
                    // Sizes are parsed as int, so a decimal such as "12.5" is rejected and the key
                    // is left out.
                    int adAppSizeInt = Integer.parseInt(resolveAdData.adAppSize);
                    bundle.putInt(HulkEventsConstant.XBI_HULK_IMPRESSION_AD_APP_SIZE_INT, adAppSizeInt);
                } catch (NumberFormatException e) {
                    //Debug to do nothing
                }
            }
            if (!TextUtils.isEmpty(resolveAdData.adAppName)) {
                bundle.putString(HulkEventsConstant.XBI_HULK_IMPRESSION_AD_APP_NAME_STRING, resolveAdData.adAppName);
            }
            if (!TextUtils.isEmpty(resolveAdData.adDownloadUrl)) {
                bundle.putString(HulkEventsConstant.XBI_HULK_IMPRESSION_AD_DOWNLOAD_URL_STRING, resolveAdData.adDownloadUrl);
            }
            if (!TextUtils.isEmpty(resolveAdData.adSource)) {
                bundle.putString(HulkEventsConstant.XBI_HULK_IMPRESSION_AD_SOURCE_STRING, resolveAdData.adSource);
            }
            if (!TextUtils.isEmpty(resolveAdData.adVideoCoverUrl)) {
                bundle.putString(HulkEventsConstant.XBI_HULK_IMPRESSION_AD_VIDEO_COVER_URL_STRING, resolveAdData.adVideoCoverUrl);
            }
            if (!TextUtils.isEmpty(resolveAdData.adPkgName)) {
                bundle.putString(HulkEventsConstant.XBI_HULK_IMPRESSION_AD_PKG_NAME_STRING, resolveAdData.adPkgName);
            }
            if (!TextUtils.isEmpty(resolveAdData.adVideoSize)) {
                try {
                    int adVideoSize = Integer.parseInt(resolveAdData.adVideoSize);
                    bundle.putInt(HulkEventsConstant.XBI_HULK_IMPRESSION_AD_VIDEO_SIZE_INT, adVideoSize);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
            if (!TextUtils.isEmpty(resolveAdData.adVideoResolution)) {
                bundle.putString(HulkEventsConstant.XBI_HULK_IMPRESSION_AD_VIDEO_RESOLUTION_STRING, resolveAdData.adVideoResolution);
            }
            // Duration is kept as a double, so "15.5" stays 15.5.
            if (!TextUtils.isEmpty(resolveAdData.adVideoDuration)) {
                try {
                    double adVideoDuration = Double.parseDouble(resolveAdData.adVideoDuration);
                    bundle.putDouble(HulkEventsConstant.XBI_HULK_IMPRESSION_AD_VIDEO_DURATION_DOUBLE, adVideoDuration);
                } catch (NumberFormatException e) {
                    //Debug to do nothing
                }
            }
            if (!TextUtils.isEmpty(resolveAdData.adVideoUrl)) {
                bundle.putString(HulkEventsConstant.XBI_HULK_IMPRESSION_AD_VIDEO_URL_STRING, resolveAdData.adVideoUrl);
            }
            if (!TextUtils.isEmpty(resolveAdData.adDeepLinkUrl)) {
                bundle.putString(HulkEventsConstant.XBI_HULK_IMPRESSION_AD_DEEP_LINK_URL_STRING, resolveAdData.adDeepLinkUrl);
            }
            if (!TextUtils.isEmpty(resolveAdData.adPhoneNum)) {
                bundle.putString(HulkEventsConstant.XBI_HULK_IMPRESSION_AD_PHONE_NUM_STRING, resolveAdData.adPhoneNum);
            }
            if (!TextUtils.isEmpty(resolveAdData.adVideoCoverWidthHeight)) {
                bundle.putString(HulkEventsConstant.XBI_HULK_IMPRESSION_AD_VIDEO_COVER_W_H_STRING, resolveAdData.adVideoCoverWidthHeight);
            }
            // Price is parsed like the score; an unparsable price drops only this key, and fields
            // already copied stay in the bundle.
            if (!TextUtils.isEmpty(resolveAdData.adPrice)) {
                try {
                    double adPrice = Double.parseDouble(resolveAdData.adPrice);
                    bundle.putDouble(HulkEventsConstant.XBI_HULK_IMPRESSION_AD_PRICE_DOUBLE, adPrice);
                } catch (NumberFormatException e) {
                    //Debug to do nothing
                }
            }
        }
    }

    /**
     * False when putImpressionInfo never received a parameter.
     */
    private boolean isSupportedPlatform() {
        if (baseAdParameter == null) {
            return false;
        }
        AdSwitchConfig adSwitchConfig = AdSwitchConfig.getInstance(AppContextHolder2.getContext());
        // The source tag must equal one of the three literals exactly, and its own switch must be
        // on. For example, tag "tx" with isTxEnabled false yields false even if the other switches
        // are on.
        if (adSwitchConfig.isTxEnabled() && "tx".equals(baseAdParameter.sourceTag)) {
            return true;
        }
        if (adSwitchConfig.isPlEnabled() && "pl".equals(baseAdParameter.sourceTag)) {
            return true;
        }
        if (adSwitchConfig.isBdEnabled() && "bd".equals(baseAdParameter.sourceTag)) {
            return true;
        }
        // Any other tag, including null, is unsupported.
        return false;
    }
}
