package ppp.mmg.api.parts.impl;

import ppp.mmg.api.parts.LibrarySupplyBridge;

/**
 * Supplies every class from the host's own class loader.
 */
public class SimpleLibrarySupplyBridge implements LibrarySupplyBridge {
    @Override
    public Class<?> loadHostClass(String className) throws ClassNotFoundException {
        return Class.forName(className, false, SimpleLibrarySupplyBridge.class.getClassLoader());
    }
}
