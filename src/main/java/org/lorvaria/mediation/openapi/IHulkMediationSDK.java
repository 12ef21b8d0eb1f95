/*
 * init and initAsync both take the application and a HulkConfiguration to set up the mediation
 * SDK.
 */
package org.lorvaria.mediation.openapi;

import android.app.Application;

public interface IHulkMediationSDK {

    void init(Application context, HulkConfiguration configuration);

    void initAsync(Application context, HulkConfiguration configuration);

}
