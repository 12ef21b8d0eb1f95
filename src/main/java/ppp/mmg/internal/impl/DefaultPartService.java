/*
 * Serves parts their registered params and part APIs, forwards attach calls to the shared
 * attached-plugin container, and builds PendingIntents that open plugin activities. When the
 * plugin class is known to the plugin service as a static plugin, the PendingIntent targets the
 * activity directly inside the host package. Otherwise it targets PendingIntentActivity, with the
 * part set key, part key and activity name stored as extras. processIntent later reads those
 * extras back, creates the plugin through the factory and starts the activity. The factory is
 * supplied after construction through setPluginFactory, and until then the non-static
 * PendingIntent path throws AssertionError.
 */
package ppp.mmg.internal.impl;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Map;

import ppp.mmg.PendingIntentActivity;
import ppp.mmg.api.PluginService;
import ppp.mmg.api.parts.LibrarySupplyBridge;
import ppp.mmg.api.parts.PartServices;
import ppp.mmg.api.parts.impl.SimpleLibrarySupplyBridge;
import ppp.mmg.staticapi.AttachApi;
import ppp.mmg.staticapi.BasePlugin;
import ppp.mmg.staticapi.PluginFactory;
import ppp.mmg.staticapi.impl.AnnotationHostPluginApiAccessor;
import ppp.mmg.staticapi.impl.HostPluginApiAccessor;

class DefaultPartService implements PartServices.PartService {

    /**
     * These three extra names are written by getActivityPendingIntent and read back by
     * processIntent, so both sides must use the same constants.
     */
    public static final String PENDING_INTENT_PART_KEY = "SHADOW_PART_KEY";
    public static final String PENDING_INTENT_PART_SET_KEY = "SHADOW_PART_SET_KEY";
    public static final String PENDING_INTENT_PART_ACTIVITY = "SHADOW_PART_ACTIVITY";

    private final Context context;
    private final PluginService pluginService;
    private final PartApiContainer partApiContainer;
    private final AttachedPluginContainer attachedPluginContainer;
    /**
     * This is the same map that DefaultPluginService fills in registerPluginParams, so params
     * registered after construction are still visible here.
     */
    private final Map<Class<?>, Object> paramsMap;
    /**
     * This field is null until setPluginFactory runs, which DefaultPluginService does in
     * onPrepared.
     */
    private PluginFactory pluginFactory;

    DefaultPartService(Context context,
                       PluginService pluginService,
                       PartApiContainer partApiContainer,
                       AttachedPluginContainer attachedPluginContainer,
                       Map<Class<?>, Object> paramsMap) {
        this.context = context;
        this.pluginService = pluginService;
        this.partApiContainer = partApiContainer;
        this.attachedPluginContainer = attachedPluginContainer;
        this.paramsMap = paramsMap;
    }

    @Override
    public <T> T getParams(Class<T> paramsClass) {
        // Lookup is by exact class key with an unchecked cast, so a subclass or interface of the
        // registered class is not found and null is returned instead.
        return (T) paramsMap.get(paramsClass);
    }

    @Override
    public <T extends AttachApi> void attach(Class<T> attachApiType, T attachApi) {
        attachedPluginContainer.attach(attachApiType, attachApi);
    }

    @Override
    public LibrarySupplyBridge getLibrarySupplyBridge() {
        // Each call returns a fresh bridge, and no instance is cached.
        return new SimpleLibrarySupplyBridge();
    }

    @Override
    public <T> T getPartApi(Class<T> partApiClass) {
        return partApiContainer.getPartApi(partApiClass);
    }

    @Override
    public PendingIntent getActivityPendingIntent(Class pluginApiClass,
                                                  String activity, int requestCode, Intent intent, int flags,
                                                  Bundle options) {
        // The local copy is used only on the static path, because the other path passes the
        // original intent and its overload creates one when that intent is null.
        Intent localIntent = intent != null ? intent : new Intent();

        // A static plugin's activity lives in the host app, so the component is built from the
        // host package name plus the given activity class name.
        if (pluginService.getStaticPlugin(pluginApiClass) != null) {
            localIntent.setComponent(new ComponentName(context.getPackageName(), activity));
            return PendingIntent.getActivity(context, requestCode, localIntent, flags, options);
        }

        PluginFactory localPluginFactory = this.pluginFactory;
        if (localPluginFactory != null) {
            // The plugin is created only to read its part key and part set key, which the
            // annotation accessor derives from pluginApiClass.
            BasePlugin containerApi = localPluginFactory.create(new AnnotationHostPluginApiAccessor(pluginApiClass));
            return getActivityPendingIntent(
                    containerApi.getPartKey(),
                    containerApi.getPartSetKey(),
                    activity, requestCode, intent, flags, options);
        } else {
            throw new AssertionError("not prepared");
        }
    }

    @Override
    public PendingIntent getActivityPendingIntent(String partKey, String partSetKey, String activity, int requestCode, Intent intent, int flags, Bundle options) {
        if (intent == null) {
            intent = new Intent();
        }
        // When a caller passes an intent, the extras are added to that same object, so the
        // caller's intent is changed.
        intent.putExtra(PENDING_INTENT_PART_SET_KEY, partSetKey);
        intent.putExtra(PENDING_INTENT_PART_KEY, partKey);
        intent.putExtra(PENDING_INTENT_PART_ACTIVITY, activity);
        // setClass replaces any component the caller set, so the PendingIntent always opens
        // PendingIntentActivity, which then calls processIntent.
        intent.setClass(context, PendingIntentActivity.class);
        return PendingIntent.getActivity(context, requestCode, intent, flags, options);
    }

    @Override
    public void processIntent(Context context, Intent intent) {
        String partSetKey = intent.getStringExtra(PENDING_INTENT_PART_SET_KEY);
        String partKey = intent.getStringExtra(PENDING_INTENT_PART_KEY);
        String activity = intent.getStringExtra(PENDING_INTENT_PART_ACTIVITY);

        // If any of the three extras is missing or empty, the call does nothing and nothing is
        // reported.
        if (!TextUtils.isEmpty(activity)
                && !TextUtils.isEmpty(partKey)
                && !TextUtils.isEmpty(partSetKey)) {

            // The anonymous accessor gives the factory the keys read from the intent, so it
            // creates the plugin of that exact part.
            BasePlugin basePlugin = pluginFactory.create(new HostPluginApiAccessor() {
                @Override
                public String partSetKey() {
                    return partSetKey;
                }

                @Override
                public String partKey() {
                    return partKey;
                }
            });

            // The whole incoming intent, routing extras included, is passed on as the launch
            // intent, with no options.
            basePlugin.startActivity(context, activity, intent, null);
        }
    }

    public void setPluginFactory(PluginFactory pluginFactory) {
        this.pluginFactory = pluginFactory;
    }
}
