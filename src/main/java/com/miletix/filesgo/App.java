package com.miletix.filesgo;

import android.app.Application;
import android.graphics.drawable.Drawable;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The application: holds the process-wide references the screens read (App.app, App.sWxApi,
 * App.drawable) and runs the start-up the code relies on.
 */
public class App extends Application {
    public static App app;
    public static IWXAPI sWxApi;
    /** The splash screen's fetched test icon, if any. */
    public static Drawable drawable;

    public Application getApplication() {
        return this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        sWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
    }
}
