/*
 * Contract for one ad network: init with a ContextProvider, report support, load with a parameter
 * and listener, and expose the source tag and parse tag it registers under.
 */
package org.lorvaria.mediation.core.base;

public interface AdNetwork<T extends BaseAdParameter,E extends AdLoadListener> {

    void init(ContextProvider provider);

    boolean isSupport();

    void loadAd(ContextProvider provider,T parameter,E Listener);

    String getSourceTag();

    String getSourceParseTag();
}
