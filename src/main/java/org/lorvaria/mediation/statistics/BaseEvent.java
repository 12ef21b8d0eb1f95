/*
 * Base of the statistics events. Each event carries an id and a Bundle that subclasses fill
 * through chained put methods. send() then hands the id and bundle to the logging call.
 */
package org.lorvaria.mediation.statistics;

import static org.lorvaria.mediation.statistics.HulkEventsConstant.*;

import android.os.Build;
import android.os.Bundle;

import clov.AppContextHolder2;

import java.io.Serializable;

public class BaseEvent implements Serializable {
    protected Bundle bundle;
    protected int eventId;

    public BaseEvent(int eventId) {
        this.eventId = eventId;
        // The field is always null at this point, so each event starts with a fresh Bundle that
        // holds only the device brand.
        bundle = bundle != null ? bundle : new Bundle();
        bundle.putString(HulkEventsConstant.XBI_HULK_UNIT_REQUEST_MODEL_MANUFACTURE_STRING, Build.BRAND); //手机生产商
    }


    public void send() {
        if (eventId == XBI_HULK_IMPRESSION || eventId == XBI_HULK_CLICKED) {
            addExtraParams();
        }
        logToSdk();
    }

    protected void addExtraParams() {
    }

    protected void logToSdk() {
        AppContextHolder2.logEvent("HulkSDK",eventId,bundle);
    }

    /**
     * After release the subclass put methods can no longer write to the bundle, so release must be
     * the last call.
     */
    public void release(){
        bundle = null;
    }
}
