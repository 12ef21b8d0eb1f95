package org.lorvaria.mediation.ssp.init;

import android.content.Context;

import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.core.utils.MediationErrorType;
import org.lorvaria.ssplib.AdLoader;
import org.lorvaria.ssplib.SspContextProvider;

/**
 * Start-up of the SSP SDK for the SSP adapters, and its error mapping.
 */
public class MeiShuInit {
    private static MeiShuInit instance;

    private final Context context;
    private boolean init;

    private MeiShuInit(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MeiShuInit getInstance(Context context) {
        if (instance == null) {
            instance = new MeiShuInit(context);
        }
        return instance;
    }

    /**
     * Gives the SDK the application context; later calls change nothing.
     */
    public synchronized void initSsp() {
        if (!init) {
            SspContextProvider.instance.setContext(context);
            init = true;
        }
    }

    /**
     * Maps an SDK error to the mediation's; the SDK's own code and message travel along.
     */
    public static AdErrorCode getErrorCode(int code, String message) {
        MediationErrorType type = code == AdLoader.NO_FILL ? MediationErrorType.NETWORK_NO_FILL : MediationErrorType.UNSPECIFIED;
        return new AdErrorCode(type.code, type.message, "ssp:" + code, message);
    }
}
