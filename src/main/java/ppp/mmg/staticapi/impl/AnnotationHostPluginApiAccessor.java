package ppp.mmg.staticapi.impl;

import ppp.mmg.staticapi.HostPluginApi;

/**
 * The part keys read from a type's HostPluginApi annotation.
 */
public class AnnotationHostPluginApiAccessor implements HostPluginApiAccessor {
    private final HostPluginApi annotation;

    public AnnotationHostPluginApiAccessor(Class<?> apiClass) {
        this.annotation = apiClass.getAnnotation(HostPluginApi.class);
        if (annotation == null) {
            throw new IllegalArgumentException(apiClass + " has no @HostPluginApi");
        }
    }

    @Override
    public String partKey() {
        return annotation.partKey();
    }

    @Override
    public String partSetKey() {
        return annotation.partSetKey();
    }
}
