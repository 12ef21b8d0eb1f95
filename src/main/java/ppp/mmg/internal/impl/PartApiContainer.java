package ppp.mmg.internal.impl;

/**
 * APIs the host offers the parts, by type.
 */
interface PartApiContainer {
    <T> void registerPartApi(Class<T> partApiClass, T api);

    <T> T getPartApi(Class<T> partApiClass);
}
