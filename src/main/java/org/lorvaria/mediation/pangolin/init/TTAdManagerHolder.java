package org.lorvaria.mediation.pangolin.init;

import android.content.Context;
import android.util.DisplayMetrics;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.core.utils.MediationErrorType;
import org.lorvaria.mediation.core.utils.MetaDataReader;

/**
 * Shared state of the Pangolin adapters: the SDK's manager, the screen size and the express ad
 * size last computed.
 */
public class TTAdManagerHolder {

    /** Manifest meta-data holding the Pangolin app key. */
    private static final String META_APP_KEY = "pangolin_app_key";

    public static boolean isPangolinInit;
    public static int widthPixels;
    public static int heightPixels;
    public static int expressAdWidthDp;
    public static int expressAdHeightDp;

    public static String getAppKey(Context context) {
        return MetaDataReader.getMetaData(context, META_APP_KEY);
    }

    public static synchronized void init(Context context) {
        if (!isPangolinInit) {
            getDisplayMetrics(context);
            isPangolinInit = true;
        }
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    /**
     * Maps an SDK error code to the mediation's; the SDK's own code and message travel along.
     */
    public static AdErrorCode getErrorCode(int code, String message) {
        MediationErrorType type;
        switch (code) {
            case TTAdNative.NO_FILL:
                type = MediationErrorType.NETWORK_NO_FILL;
                break;
            case 40015:
                type = MediationErrorType.PL_40015;
                break;
            case 40020:
                type = MediationErrorType.PL_40020;
                break;
            case 40024:
                type = MediationErrorType.PL_40024;
                break;
            case -2:
                type = MediationErrorType.CONNECTION_ERROR;
                break;
            default:
                type = MediationErrorType.UNSPECIFIED;
        }
        return new AdErrorCode(type.code, type.message, "pl:" + code, message);
    }

    public static void getDisplayMetrics(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        widthPixels = metrics.widthPixels;
        heightPixels = metrics.heightPixels;
    }

    public static int px2dip(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    /**
     * A given width wins; otherwise the screen width less the margin on both sides. The height
     * is the given one, 0 letting the template choose.
     */
    public static void computeExpressAdWidth(Context context, int marginDp, int widthDp, int heightDp) {
        if (widthDp > 0) {
            expressAdWidthDp = widthDp;
        } else {
            int screenDp = px2dip(context, context.getResources().getDisplayMetrics().widthPixels);
            expressAdWidthDp = screenDp - 2 * Math.max(marginDp, 0);
        }
        expressAdHeightDp = Math.max(heightDp, 0);
    }
}
