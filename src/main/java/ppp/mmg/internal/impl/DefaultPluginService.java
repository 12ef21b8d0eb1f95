/*
 * Coordinates plugin loading: create builds the service, starts a background thread that prepares
 * plugin files, and publishes the service as current. Requests for plugins made before preparation
 * finishes are queued in question-answer containers. onPrepared then builds a ProxyPluginFactory,
 * hands it to the part service and answers every queued request. Until onPrepared runs, the
 * service also listens to the PartsUpdater, so each parts update asks the prepare handler to try
 * again. Params, part APIs and attach APIs are held in containers shared with DefaultPartService.
 */
package ppp.mmg.internal.impl;

import android.content.Context;
import android.os.HandlerThread;
import android.util.Log;

import clov.PartsUpdateListener;
import clov.PartsUpdater;

import java.util.HashMap;
import java.util.Map;

import ppp.mmg.api.Consumer;
import ppp.mmg.api.PluginService;
import ppp.mmg.api.parts.PartServices;
import ppp.mmg.internal.api.PluginFileManager;
import ppp.mmg.internal.filemanager.AssetsPluginFileManager;
import ppp.mmg.internal.filemanager.FileManagerPrepareHandler;
import ppp.mmg.internal.filemanager.LenientAssetsPluginFileManager;
import ppp.mmg.internal.filemanager.LogicalORPluginFileManager;
import ppp.mmg.internal.filemanager.UpdaterServicePluginFileManager;
import ppp.mmg.staticapi.AttachApi;
import ppp.mmg.staticapi.BasePlugin;
import ppp.mmg.staticapi.impl.AnnotationHostPluginApiAccessor;
import ppp.mmg.staticapi.impl.ProxyPluginFactory;

public class DefaultPluginService extends NonStaticPluginService implements
        PartsUpdateListener,
        PluginService,
        FileManagerPrepareHandler.OnPrepared {

    private static final String TAG = "spmg.dps";
    private final Context context;
    private final PartsUpdater updater;

    /**
     * The thread is started in start(), and its looper drives the FileManagerPrepareHandler.
     */
    private final HandlerThread handlerThread = new HandlerThread("parts-preparer", 1);

    //BasePlugin
    private final QuestionAnswerPendingActionContainer<Class<? extends BasePlugin>, BasePlugin> pluginActionContainer =
            new QuestionAnswerPendingActionContainer<>();

    //AttachApi
    private final QuestionAnswerPendingActionContainer<Class<? extends AttachApi>, BasePlugin> pluginOfAttachApiActionContainer =
            new QuestionAnswerPendingActionContainer<>();
    private final PartApiContainer partApiContainer = new DefaultPartApiContainer();
    /**
     * The container gets this service so it can reach back into it.
     */
    private final AttachedPluginContainer attachedPluginContainer = new AttachedPluginContainer(this);

    private final Map<Class<?>, Object> paramsMap = new HashMap<>();
    private final DefaultPartService partService;

    private final PluginFileManager pluginFileManager;
    /**
     * This field is null until start() assigns it, and onPartsUpdate relies on it being set.
     */
    private FileManagerPrepareHandler handler;

    private DefaultPluginService(Context context, PartsUpdater updater, boolean ignoreLack) {
        this.context = context;
        this.updater = updater;

        // Files come from the updater service combined with an assets manager; when ignoreLack is
        // set, the lenient assets variant is used.
        this.pluginFileManager = new LogicalORPluginFileManager(
                new UpdaterServicePluginFileManager(updater),
                ignoreLack ? new LenientAssetsPluginFileManager(context) : new AssetsPluginFileManager(context));
        // Passing this lets the part service ask this service whether a plugin class is static
        // when building PendingIntents.
        this.partService = new DefaultPartService(
                context,
                this,
                partApiContainer,
                attachedPluginContainer,
                paramsMap);
    }

    @Override
    public void onPrepared() {
        DebugEvents.get().logOnPrepared();
        // Preparation is done once, so the service stops listening and later parts updates no
        // longer trigger maybePrepare.
        updater.removeListener(this);

        final SingletonPluginManager singletonPluginManager = SingletonPluginManager.getInstance(context, pluginFileManager);
        ProxyPluginFactory pluginFactory = new ProxyPluginFactory(context, pluginFileManager, singletonPluginManager);
        // The factory is handed to the part service before the queued actions fire, so actions
        // that build PendingIntents or process intents already find a factory.
        partService.setPluginFactory(pluginFactory);

        // Each queued plugin class is answered with a plugin created by the factory from that
        // class.
        pluginActionContainer.fireAll(pluginFactory::create);

        // An attach API class is answered with the plugin created from an annotation accessor on
        // that class, so the consumer receives a BasePlugin and not the attach API.
        pluginOfAttachApiActionContainer.fireAll(value -> {
            AnnotationHostPluginApiAccessor annotationHostPluginApiAccessor = new AnnotationHostPluginApiAccessor(value);
            BasePlugin container = pluginFactory.create(annotationHostPluginApiAccessor);
            return container;
        });
    }

    public static PluginService create(Context context, PartsUpdater updater, boolean ignoreLack) {
        // The service is started before it is published as current, so getCurrent never returns an
        // instance whose handler thread has not begun.
        DefaultPluginService defaultPluginService = new DefaultPluginService(context, updater, ignoreLack);
        defaultPluginService.start();
        current = defaultPluginService;
        return defaultPluginService;
    }

    /**
     * volatile makes the latest created service visible to threads that call getCurrent, such as
     * the activity that handles PendingIntents.
     */
    private static volatile PluginService current;

    /**
     * The service create made last, or null before; PendingIntentActivity reaches the parts
     * through it.
     */
    public static PluginService getCurrent() {
        return current;
    }

    void start() {
        DebugEvents.get().logPluginServiceStart();
        // The thread must be started before getLooper, or the handler would have no looper.
        handlerThread.start();
        FileManagerPrepareHandler handler = new FileManagerPrepareHandler(pluginFileManager, this, handlerThread.getLooper());
        handler.maybePrepare();
        this.handler = handler;
        // The listener is added last so that onPartsUpdate never sees a null handler during start.
        updater.addListener(this);
    }

    @Override
    public void onPartsUpdate() {
        // Reading the field once keeps the null check and the call on the same reference.
        FileManagerPrepareHandler localUpdateCheckHandler = handler;
        if (localUpdateCheckHandler != null) {
            localUpdateCheckHandler.maybePrepare();
        } else {
            throw new AssertionError("Error: cannot registerOnPartsUpdateListener before create handler");
        }
    }

    @Override
    public PartServices.PartService getPartService() {
        return partService;
    }

    @Override
    public <T> void with(Class<T> clz, Consumer<T> action) {
        // AttachApi is tested first, so a class that implements both interfaces is routed to the
        // attach path.
        if (AttachApi.class.isAssignableFrom(clz)) {
            withAttachApi((Class) clz, (Consumer) action);
        } else if (BasePlugin.class.isAssignableFrom(clz)) {
            withPlugin((Class) clz, (Consumer) action);
        } else {
            throw new AssertionError("class " + clz + " neither implements BasePlugin nor AttachApi");
        }
    }

    @Override
    public <T extends BasePlugin> void withPlugin(Class<T> tclz, Consumer<T> action) {
        // The raw double cast widens the consumer so the container, typed on BasePlugin, can hold
        // it.
        pluginActionContainer.withQuestion(tclz, (Consumer<BasePlugin>) (Consumer) action);
    }

    @Override
    public <T extends AttachApi> void withPluginOfAttachApi(Class<T> clazz, Consumer<BasePlugin> action) {
        pluginOfAttachApiActionContainer.withQuestion(clazz, action);
    }

    @Override
    public <T extends AttachApi> void withAttachApi(Class<T> clazz, Consumer<T> action) {
        attachedPluginContainer.withType(clazz, action);
    }

    @Override
    public <T> T get(Class<T> clz) {
        if (AttachApi.class.isAssignableFrom(clz)) {
            return attachedPluginContainer.get(clz);
        } else if (BasePlugin.class.isAssignableFrom(clz)) {
            // This returns whatever the plugin container holds for the class.
            return (T) pluginActionContainer.get((Class<? extends BasePlugin>) clz);
        } else {
            throw new AssertionError("class " + clz + " neither implements BasePlugin nor AttachApi");
        }
    }

    @Override
    public <T> void registerPartApi(Class<T> partApiClass, T t) {
        partApiContainer.registerPartApi(partApiClass, t);
    }

    @Override
    public <T> void registerPluginParams(Class<T> pclass, T t) {
        // Map.put returns the previous value, so a duplicate is only logged, and the new value
        // replaces the old one.
        T old = (T) paramsMap.put(pclass, t);
        String msg = "Duplicated params set, type: " + pclass + ", new value: " + t + " old value: " + old;
        if (old != null) {
            Log.e(TAG, msg);
        }
    }

    @Override
    public <T extends AttachApi> void registerAttachApi(Class<T> attachApiClazz) {
        attachedPluginContainer.registerAttachApi(attachApiClazz);
    }

    @Override
    public <T extends AttachApi> void registerAttachApi(Class<T> attachApiClazz, boolean waitForDestroy) {
        attachedPluginContainer.registerAttachApi(attachApiClazz);
    }
}
