package org.lorvaria.mediation.gdtunion.uitls;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.comm.util.AdError;

import org.lorvaria.mediation.core.base.BaseAdParameter;
import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.core.utils.MediationErrorType;
import org.lorvaria.mediation.core.utils.MetaDataReader;
import org.lorvaria.mediation.statistics.resolve.ResolveAdData;

/**
 * Start-up and error mapping of the GDT adapter.
 */
public class GDTHelper {

    /** Manifest meta-data holding the GDT app id. */
    private static final String META_APP_ID = "gdt_app_id";

    private static volatile boolean isInit;

    /**
     * Counts as started once the app id is configured.
     */
    public static synchronized void init(Context context) {
        if (!isInit && context != null) {
            isInit = !TextUtils.isEmpty(MetaDataReader.getMetaData(context.getApplicationContext(), META_APP_ID));
        }
    }

    public static void checkInit(Context context) {
        if (!isInit) {
            init(context);
        }
    }

    /**
     * Maps an SDK error to the mediation's; the SDK's own code and message travel along.
     */
    public static AdErrorCode getErrorCode(AdError adError) {
        MediationErrorType type = adError.getErrorCode() == UnifiedInterstitialAD.NO_FILL
                ? MediationErrorType.NETWORK_NO_FILL : MediationErrorType.UNSPECIFIED;
        return new AdErrorCode(type.code, type.message, "tx:" + adError.getErrorCode(), adError.getErrorMsg());
    }

    /**
     * The SDK exposes no creative data, so the statistics get what the request recorded.
     */
    public static ResolveAdData parseGDTInterstitialFullInfo(UnifiedInterstitialAD ad, BaseAdParameter parameter) {
        ResolveAdData data = new ResolveAdData();
        if (parameter != null) {
            data.adTitle = parameter.adTitle;
            data.adDescription = parameter.adDescription;
            data.adIconUrl = parameter.adIconUrl;
        }
        data.adSource = "tx";
        return data;
    }
}
