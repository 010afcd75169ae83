package com.didi.sdk.app.delegate;

import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * Loads the registered providers of a delegate type; each one's menu ID is the alias of its
 * {@link ServiceProvider} annotation.
 */
public abstract class AbstractDelegateManager<T> {

    public interface DelegateListener<T> {
        void onDelegate(String menuID, T delegate);
    }

    /**
     * Calls listener once per provider, in the order ServiceLoader yields them. A provider without
     * the annotation gets the empty menu ID.
     */
    protected void loadDelegates(Class<T> delegateClass, DelegateListener<T> listener) {
        for (T delegate : ServiceLoader.load(delegateClass)) {
            ServiceProvider provider = delegate.getClass().getAnnotation(ServiceProvider.class);
            listener.onDelegate(provider == null ? "" : provider.alias(), delegate);
        }
    }
}
