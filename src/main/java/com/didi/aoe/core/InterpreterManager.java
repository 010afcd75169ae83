/*
 * Process-wide cache that maps an alias to an Interceptor found through the SPI ServiceLoader.
 * getInterpreter returns the cached instance, or scans the providers for one whose
 * @ServiceProvider alias equals the requested alias, caches it and returns it. Lookups hold the
 * instance lock. A miss is not cached, so an unknown alias is scanned again on every call.
 */
package com.didi.aoe.core;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.HashMap;
import java.util.Map;

public final class InterpreterManager {

    private final Logger mLogger = LoggerFactory.getLogger("InterpreterManager");
    /**
     * Written only through createLoader inside getInterpreter's synchronized block; the key is the
     * alias.
     */
    private final Map<String, Interceptor>
            mServiceCache = new HashMap<>();

    /**
     * Volatile so that double-checked locking publishes a fully built instance to other threads.
     */
    private static volatile InterpreterManager sInstance;

    private InterpreterManager() {
    }

    public static InterpreterManager getInstance() {
        if (sInstance == null) {
            synchronized (InterpreterManager.class) {
                if (sInstance == null) {
                    sInstance = new InterpreterManager();
                }
            }
        }
        return sInstance;
    }

    public <T extends Interceptor> T getInterpreter(Context applicationContext, String alias) {
        synchronized (this) {
            if (mServiceCache.containsKey(alias)) {
                return (T) mServiceCache.get(alias);
            } else {
                ServiceLoader<Interceptor> serviceLoader = ServiceLoader.load(Interceptor.class);
                if (serviceLoader == null) {
                    return null;
                }
                for (Interceptor interceptor : serviceLoader) {
                    Class<?> clazz = interceptor.getClass();
                    final ServiceProvider provider = clazz.getAnnotation(ServiceProvider.class);
                    if (provider == null) {
                        mLogger.info("ServiceProvider not found, alias: " + alias);
                        return null;
                    } else {
                        String providerAlias = provider.alias();
                        if (!TextUtils.isEmpty(providerAlias)
                                && providerAlias.equals(alias)) {
                            mLogger.info("ServiceProvider created, alias: " + alias);
                            return createLoader(applicationContext, alias, (T) interceptor);
                        }
                    }
                }
            }
            return null;
        }
    }

    /**
     * applicationContext is not used; the loader's instance is cached as is, so later calls for
     * the alias get the same object.
     */
    private <T extends Interceptor> T createLoader(Context applicationContext, String alias, T interceptor) {
        mServiceCache.put(alias, interceptor);
        return interceptor;
    }

    /**
     * Makes the next lookup of each alias scan the providers again.
     */
    public void clear() {
        mServiceCache.clear();
    }
}
