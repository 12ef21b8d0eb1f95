/*
 * Static entry point that forwards plugin attachment, initialization and factory lookup to one
 * AdsService built when the class loads. Callers run init before asking for the factory, and a
 * plugin attaches through pluginAttach.
 */
package solvitix;

import android.app.Application;

import clov.AdFactory;

import org.lorvaria.mediation.openapi.HulkConfiguration;

import ppp.mmg.api.PluginService;

import solvitix.api.parts.AdFactoryShadow;
import solvitix.api.parts.RunningPart;
import solvitix.impl.AdsService;
import solvitix.impl.DefaultAdsManager;

/**
 * 广告代理对象。
 * 确保类型稳定。方法使用 host实现的类型。
 * 确保对外的入口不会对混淆敏感。
 *
 * @see AdFactory
 */
public class Ads {

    protected static final AdsService impl;

    static {
        //这里可以切换不同实现类。
        impl = new DefaultAdsManager();
    }

    public static void pluginAttach(RunningPart runningPart, AdFactoryShadow adFactoryShadow) {
        impl.pluginAttach(runningPart, adFactoryShadow);
    }

    public static void init(Application application, HulkConfiguration configuration, PluginService pluginService) {
        impl.init(application, configuration, pluginService);
    }

    /**
     * Returns whichever factory the service currently routes ad requests to.
     */
    public static AdFactory getFactory() {
        return impl.getFactory();
    }

}
