package com.miletix.filesgo;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.renbetor.studio.cleaner.R;
import com.taldario.locker.sdk.SdkInitializer;
import com.tbu.lib.binder.BinderServiceHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.lorvaria.mediation.core.ActivityLifecycleRegistrar;
import org.lorvaria.mediation.openapi.HulkConfiguration;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import clov.AccountProvider;
import clov.AppState;
import clov.BinderServiceProvider;
import clov.PartsUpdateListener;
import clov.PartsUpdater;
import clov.ProcessKeepAlive;
import clov.SdkConfig;
import ppp.mmg.internal.impl.DefaultPluginService;
import solvitix.Ads;

/**
 * The application: holds the process-wide references the screens read (App.app, App.sWxApi,
 * App.drawable) and runs the start-up the code relies on: the shared context, the activity
 * tracker the ad shows need, the binder services, the ad facade with its networks and plugin
 * service, the account flows' config, the charging locker and the keep-alive.
 */
public class App extends Application {
    public static App app;
    public static IWXAPI sWxApi;
    /** The splash screen's fetched test icon, if any. */
    public static Drawable drawable;

    /** The ad networks the mediation inits at start, by adapter class. */
    private static final List<String> AD_NETWORKS = Arrays.asList(
            "org.lorvaria.mediation.pangolin.adapter.PangolinInterstitialAd",
            "org.lorvaria.mediation.pangolin.adapter.PangolinNativeDrawAd",
            "org.lorvaria.mediation.pangolin.adapter.PangolinNativeDrawExpressAd",
            "org.lorvaria.mediation.kwad.adapter.KwadNativeAd",
            "org.lorvaria.mediation.kwad.adapter.KwadInterstitialAd",
            "org.lorvaria.mediation.kwad.adapter.KwadDrawNativeVideoAd",
            "org.lorvaria.mediation.gdtunion.adapter.GDTUnionInterstitialFullScreenAd",
            "org.lorvaria.mediation.baidu.adapter.BaiduRewardAd",
            "org.lorvaria.mediation.baidu.adapter.BaiduNativeExpressAd",
            "org.lorvaria.mediation.ssp.MeishuReward",
            "org.lorvaria.mediation.ssp.MeiShuSplashNative");

    public Application getApplication() {
        return this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        if (!ProcessKeepAlive.startKeepAliveService(this)) {
            return;
        }
        AppState.appContext = this;
        String processName = Build.VERSION.SDK_INT >= 28 ? getProcessName() : getPackageName();
        if (!ProcessKeepAlive.onAppStart(this, processName) || !getPackageName().equals(processName)) {
            return;
        }
        ActivityLifecycleRegistrar.register(this);
        BinderServiceHelper.register(new BinderServiceProvider(this));
        HulkConfiguration configuration = new HulkConfiguration.Builder()
                .setAppName(getString(R.string.app_name))
                .setAdSourceListToInitUIThread(AD_NETWORKS)
                .build();
        Ads.init(this, configuration, DefaultPluginService.create(this, new LocalParts(getDir("parts", MODE_PRIVATE)), true));
        SdkConfig.init(new AccountProvider(this), new AccountProvider.AnalyticsCallback("account"),
                new AccountProvider.AccountErrorHandler());
        SdkInitializer.init(this, null);
        sWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
    }

    /** Plugin parts fetched into the app's parts folder, one file per part key. */
    private static class LocalParts implements PartsUpdater {
        private final File dir;
        private final List<PartsUpdateListener> listeners = new CopyOnWriteArrayList<>();

        LocalParts(File dir) {
            this.dir = dir;
        }

        @Override
        public void addListener(PartsUpdateListener listener) {
            listeners.add(listener);
        }

        @Override
        public void removeListener(PartsUpdateListener listener) {
            listeners.remove(listener);
        }

        @Override
        public File getPartFile(String partKey) {
            File file = new File(dir, partKey);
            return file.isFile() ? file : null;
        }
    }
}
