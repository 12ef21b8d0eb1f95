/*
 * Loads native ads for a NativeAdListener through preload, normal or real-time load, and reports
 * whether a load is running.
 */
package org.lorvaria.mediation.openapi;

import org.lorvaria.mediation.listener.NativeAdListener;

public interface INativeAdLoader {
    
    void preLoad();
    
    void load();
    
    void realTimeLoad();

    void destroy();
    
    void setAdListener(NativeAdListener listener);

    boolean isLoading();

}
