package clov;

import android.content.Context;
import android.text.TextUtils;

import org.lorvaria.mediation.core.utils.MetaDataReader;

/**
 * Start-up of the Kuaishou SDK for the Kwad adapters: it counts as started once the app id is
 * configured.
 */
public class SdkHelper {

    /** Manifest meta-data holding the Kuaishou app id. */
    private static final String META_APP_ID = "kwad_app_id";

    private static volatile boolean sdkInit;

    public static synchronized void initSdk(Context context) {
        if (sdkInit || context == null) {
            return;
        }
        String appId = MetaDataReader.getMetaData(context.getApplicationContext(), META_APP_ID);
        sdkInit = !TextUtils.isEmpty(appId);
    }

    public static boolean isSdkInit() {
        return sdkInit;
    }
}
