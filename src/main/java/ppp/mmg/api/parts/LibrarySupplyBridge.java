package ppp.mmg.api.parts;

/**
 * Lets a part use classes the host supplies: a class name the host can load is loaded from the
 * host.
 */
public interface LibrarySupplyBridge {
    Class<?> loadHostClass(String className) throws ClassNotFoundException;
}
