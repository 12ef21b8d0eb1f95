/*
 * Contract for the service behind Ads, plus the mode enum, the listener hook and the shared
 * default factory its implementation compares against.
 */
package solvitix.impl;

import android.app.Application;

import clov.AdFactory;
import clov.DirectAdFactory;

import org.lorvaria.mediation.openapi.HulkConfiguration;

import ppp.mmg.api.PluginService;

import solvitix.api.parts.AdFactoryShadow;
import solvitix.api.parts.RunningPart;

public interface AdsService {

    enum Mode {
        DIRECT,
        STUB,
        PLUGIN
    }

    void pluginAttach(RunningPart runningPart, AdFactoryShadow adFactoryShadow);

    void init(Application application, HulkConfiguration configuration, PluginService pluginService);

    AdFactory getFactory();

    interface Listener {
        void onFactoryChanged(AdsService.Mode mode, AdFactory factory);
    }

    /**
     * Single shared instance; DefaultAdsManager reports DIRECT mode only for a factory identical
     * to it.
     */
    AdFactory defaultFactory = new DirectAdFactory();
}
