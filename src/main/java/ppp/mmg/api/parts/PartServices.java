package ppp.mmg.api.parts;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ppp.mmg.staticapi.AttachApi;

/**
 * What the host offers a running part.
 */
public class PartServices {

    public interface PartService {

        <T> T getParams(Class<T> paramsClass);

        <T extends AttachApi> void attach(Class<T> attachApiType, T attachApi);

        LibrarySupplyBridge getLibrarySupplyBridge();

        <T> T getPartApi(Class<T> partApiClass);

        PendingIntent getActivityPendingIntent(Class pluginApiClass, String activity, int requestCode,
                                               Intent intent, int flags, Bundle options);

        PendingIntent getActivityPendingIntent(String partKey, String partSetKey, String activity,
                                               int requestCode, Intent intent, int flags, Bundle options);

        /**
         * Forwards an intent made by getActivityPendingIntent to the part's activity.
         */
        void processIntent(Context context, Intent intent);
    }
}
