/*
 * Creates AdNetwork adapters by reflection from a class name, using the no-argument constructor
 * even when it is private. Names in allowedClassNames would be loaded through the supplied loader
 * and wrapped, so their ContextProvider lookups resolve objects from the supplied provider. That
 * list is empty, so every name is loaded through this class's own loader and returned unwrapped.
 */
package clov;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.List;

import org.lorvaria.mediation.core.ClassNameManager;
import org.lorvaria.mediation.core.base.AdLoadListener;
import org.lorvaria.mediation.core.base.AdNetwork;
import org.lorvaria.mediation.core.base.BaseAdParameter;
import org.lorvaria.mediation.core.base.ContextProvider;

public class ReflectiveAdapterFactory implements AdapterFactory {
  private static final List<String> allowedClassNames = Arrays.<String>asList();
  private final ClassLoader defaultLoader = getClass().getClassLoader();
  private final ClassLoader loader;
  private final ContextProvider provider;

  public ReflectiveAdapterFactory(ClassLoader loader, ContextProvider provider) {
    this.loader = loader;
    this.provider = provider;
  }

  private AdNetwork instantiate(ClassLoader loader, String className)
      throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
    // Initializing the class runs its static initializers; asSubclass throws ClassCastException
    // when the class is not an AdNetwork.
    Class<? extends AdNetwork> clazz =
        Class.forName(className, true, loader).asSubclass(AdNetwork.class);
    // allow private classes in app classloader.
    Constructor<?> constructor = clazz.getDeclaredConstructor();
    // Without this, a private or package-private constructor would make newInstance throw
    // IllegalAccessException.
    constructor.setAccessible(true);
    return (AdNetwork) constructor.newInstance();
  }

  public AdNetwork createAdapter(String className) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
    // Runs before any class is loaded, so if the check throws, nothing is loaded.
    ClassNameChecker.check(className);
    ClassLoader ld = defaultLoader;
    ClassLoader customLoader = loader;
    if (allowedClassNames.contains(className)) {
      AdNetwork adNetwork = instantiate(loader, className);
      return new AdapterWrapper(adNetwork, provider);
    } else {
      return instantiate(defaultLoader, className);
    }
  }

  /**
   * 包装从 loader 加载的 adapter，调用时替换其 ContextProvider
   */
  private static class AdapterWrapper implements AdNetwork {
    private final AdNetwork adapter;
    private final ContextProvider provider;

    private AdapterWrapper(AdNetwork adapter, ContextProvider provider) {
      this.adapter = adapter;
      this.provider = provider;
    }

    @Override
    public void init(ContextProvider contextProvider) {
      // The adapter receives a provider whose get() answers from the factory's provider, while the
      // class-name manager still comes from the caller's provider.
      adapter.init(new ContextProviderWrapper(contextProvider, provider));
    }

    @Override
    public String getSourceTag() {
      return adapter.getSourceTag();
    }

    @Override
    public String getSourceParseTag() {
      return adapter.getSourceParseTag();
    }

    @Override
    public boolean isSupport() {
      return adapter.isSupport();
    }

    @Override
    public void loadAd(ContextProvider contextProvider, BaseAdParameter baseAdParameter,
        AdLoadListener adLoadListener) {
      // Clears the thread's context class loader while loading; it is restored after the call
      // returns.
      Thread current = Thread.currentThread();
      ClassLoader previous = current.getContextClassLoader();
      current.setContextClassLoader(null);
      try {
        adapter.loadAd(new ContextProviderWrapper(contextProvider, provider), baseAdParameter,
            adLoadListener);
      } finally {
        // Restored in finally so the previous loader comes back even when loadAd throws.
        current.setContextClassLoader(previous);
      }
    }
  }

  /**
   * Splits ContextProvider duties: object lookups go to the app-side provider, and class-name
   * manager requests go to the host-side one.
   */
  private static class ContextProviderWrapper implements ContextProvider {

    private final ContextProvider hostProvider;
    private final ContextProvider appProvider;

    private ContextProviderWrapper(ContextProvider hostProvider, ContextProvider appProvider) {
      this.hostProvider = hostProvider;
      this.appProvider = appProvider;
    }

    @Override
    public <T> T get(Class<T> tClass) {
      return appProvider.get(tClass);
    }

    @Override
    public ClassNameManager getClassNameManager() {
      return hostProvider.getClassNameManager();
    }
  }
}
