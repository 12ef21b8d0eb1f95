/*
 * Holds the factory that all ad requests go through and switches it between the shared direct
 * factory and a plugin-backed one. init saves the application and configuration and sets up the
 * current factory. Given a PluginService, it also checks a remote switch 20 seconds later on the
 * main thread and again on each later update. pluginAttach wraps a plugin's shadow, initializes it
 * and makes it current.
 */
package solvitix.impl;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import clov.AdFactory;
import clov.AppContextHolder2;
import clov.ContextProviders;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.lorvaria.mediation.openapi.HulkConfiguration;

import ppp.mmg.api.PluginService;
import ppp.mmg.staticapi.PluginStatistics;

import solvitix.api.parts.AdFactoryShadow;
import solvitix.api.parts.RunningPart;

/**
 * 核心逻辑实现。
 */
public class DefaultAdsManager implements AdsService {

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Matches by identity against the shared direct factory, then the stored plugin factory, then
     * by type for stubs; any other factory, such as a ShadowAdFactory that was not stored, gives
     * null.
     */
    public AdsService.Mode modeOf(AdFactory factory) {
        if (factory == AdsService.defaultFactory) {
            return AdsService.Mode.DIRECT;
        }
        if (factory == pluginFactory) {
            return AdsService.Mode.PLUGIN;
        }
        if (factory instanceof StubAdFactory) {
            return AdsService.Mode.STUB;
        }
        // 非法的。
        return null;
    }

    /**
     * 当前使用的工厂，所有的请求都走这里。
     */
    private AdFactory currentFactory;
    /**
     * 插件挂载后的工厂。
     */
    private AdFactory pluginFactory;

    private Application application;
    private HulkConfiguration configuration;

    public DefaultAdsManager() {
        setFactory(AdsService.defaultFactory);
    }

    @Override
    public void pluginAttach(RunningPart runningPart, AdFactoryShadow adFactoryShadow) {
        Log.i("spmg.ads.base", "pluginAttached key=" + runningPart.getPartKey() + ", version= " + runningPart.getVersion());
        //统计attach事件。
        PluginStatistics.onSendPluginAttachEvent(runningPart.getPartKey(), runningPart.getVersion());

        // Reads the application and configuration saved by init, so init has to run first or the
        // plugin is set up with nulls.
        ShadowAdFactory factory = new ShadowAdFactory(adFactoryShadow);
        factory.initCustomEventFactory(getClass().getClassLoader(), ContextProviders.createContextProvider(application));
        factory.init(application, configuration);

        //保存插件的引用。
        this.pluginFactory = factory;

        //更新，本次启动有效。
        setFactory(factory);

        Log.i("spmg.ads.base", "pluginAttach end");
    }

    @Override
    public void init(Application application, HulkConfiguration configuration, PluginService pluginService) {
        this.application = application;
        this.configuration = configuration;

        // Normally the direct factory; the custom event factory is set up before initAsync, the
        // same order pluginAttach uses.
        AdFactory adFactory = getFactory();
        adFactory.initCustomEventFactory(getClass().getClassLoader(), ContextProviders.createContextProvider(application));
        adFactory.initAsync(application, configuration);

        //有插件服务时，开始调度插件。
        if (pluginService != null) {
            scheduleInit(pluginService);
        }
    }

    /**
     * 延迟检查开关并调度插件。
     */
    private void scheduleInit(PluginService pluginService) {
        // Ignores the key and values it receives and rereads the switch itself, which is why the
        // delayed first call can pass nulls.
        AppContextHolder2.Callback callback = new AppContextHolder2.Callback() {
            @Override
            public void onResult(String key, Map<String, String> values) {
                applySwitch(pluginService);
            }
        };

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //20s 后按当前配置执行一次。
                callback.onResult(null, null);
                // Running once before registering applies the current value even if no update ever
                // arrives; later updates for this key run applySwitch again.
                AppContextHolder2.register(callback, "x_neptune");
            }
        }, 20 * 1000);
    }

    /**
     * Guards the plugin request so it is made at most once per manager; nothing in this class
     * resets it.
     */
    private final AtomicReference<Boolean> starting = new AtomicReference<>(false);

    private void applySwitch(PluginService pluginService) {
        // A missing value falls back to "0". If the value is "1" and a plugin is attached, that
        // plugin is reinstalled; "1" without one requests the plugin once. Any other value
        // installs the direct factory but keeps pluginFactory for a later "1".
        String s = AppContextHolder2.getConfig("UHVvXxn", "0");
        PluginStatistics.onSendSwitchEvent(s);
        if ("1".equals(s)) {
            if (pluginFactory != null) {
                //这里可能有点晚，再次更新一次。
                setFactory(pluginFactory);
            } else {
                if (starting.compareAndSet(false, true)) {
                    PluginStatistics.onSendSchedulePluginEvent();
                    pluginService.withPlugin(HulkPlugin.class, DefaultAdsManager::startPlugin);
                }
            }
        } else {
            setFactory(defaultFactory);
        }
    }

    private static void startPlugin(HulkPlugin plugin) {
        PluginStatistics.onSendStartApplicationEvent();
        //调用startApplication。
        plugin.startApplication();
    }

    @Override
    public AdFactory getFactory() {
        return currentFactory;
    }


    public void setFactory(AdFactory factory) {
        // Assigned before notifying, so a listener that calls getFactory sees the new factory.
        this.currentFactory = factory;

        for (Listener it : listeners) {
            it.onFactoryChanged(modeOf(factory), factory);
        }
    }
}
