/*
 * Base for concrete networks: init(ContextProvider) stores the provider and then calls the Context
 * overload, which registers the subclass's source tag, parse tag and runtime class name through
 * the provider's ClassNameManager. loadAd(ContextProvider, ...) takes a Context from the provider
 * and hands off to the subclass's Context-based loadAd. The provider must be stored before the
 * Context overload runs.
 */
package org.lorvaria.mediation.core.base;

import android.content.Context;

public abstract class BaseCustomNetWork<T extends BaseAdParameter, E extends AdLoadListener> implements AdNetwork<T, E> {

    private static final String TAG = "hulk.BaseCustomNetWork";

    private ContextProvider provider;

    private T loadAdBase;

    @Override
    public void init(ContextProvider provider) {
        this.provider = provider;
        init(provider.get(Context.class));
    }

    /**
     * Calling this directly before init(ContextProvider) leaves provider null and throws
     * AssertionError. getClass() names the concrete subclass, not this base.
     */
    @Deprecated
    public void init(Context context) {
        if (this.provider == null) {
            throw new AssertionError("ContextProvider is null");
        } else {
            this.provider.getClassNameManager().putClassNameMap(context, this.getSourceTag(), this.getSourceParseTag(), this.getClass().getName());
        }
    }

    public void loadAd(ContextProvider provider, T b, E e) {
        this.loadAd(provider.get(Context.class), b, e);
    }

    public abstract void loadAd(Context context, T parameter, E listener);


}
