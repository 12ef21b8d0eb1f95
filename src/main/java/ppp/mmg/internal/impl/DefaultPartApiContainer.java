package ppp.mmg.internal.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * PartApiContainer over a map; a later registration of a type replaces the earlier one.
 */
class DefaultPartApiContainer implements PartApiContainer {
    private final Map<Class<?>, Object> apis = new ConcurrentHashMap<>();

    @Override
    public <T> void registerPartApi(Class<T> partApiClass, T api) {
        apis.put(partApiClass, api);
    }

    @Override
    public <T> T getPartApi(Class<T> partApiClass) {
        return partApiClass.cast(apis.get(partApiClass));
    }
}
