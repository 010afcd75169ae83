package com.didichuxing.foundation.spi;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>Loads the providers of a service from the static table {@code ServiceRegistry}, then those
 * of the port's {@code META-INF/services} lists (pairs the table lacks).</p>
 *
 * A loader is created per {@link #load} call; its providers are instantiated on first iteration
 * and kept, so iterating one loader twice gives the same objects. {@link #loadSingleton} keeps one
 * instance per service for the whole process. With an alias only the providers whose
 * {@link ServiceProvider#alias()} equals it are returned.
 */
public final class ServiceLoader<S> implements Iterable<S> {

    /**
     * Cache for the whole process, keyed by service class. A service with no provider is never
     * stored, so each loadSingleton call for it looks again.
     */
    private static final Map<Class<?>, Object> sSingletons = new ConcurrentHashMap<>();

    private final Class<S> mService;
    private final String mAlias;
    /**
     * Null until first use, then an unmodifiable list; guarded by the instance lock in
     * providers().
     */
    private List<S> mProviders;

    private ServiceLoader(Class<S> service, String alias) {
        mService = service;
        mAlias = alias;
    }

    public static <S> ServiceLoader<S> load(Class<S> service) {
        return load(service, null);
    }

    public static <S> ServiceLoader<S> load(Class<S> service, String alias) {
        if (service == null) {
            throw new IllegalArgumentException("service class is null");
        }
        return new ServiceLoader<>(service, alias);
    }

    /** The one provider instance of the service for the process, or null when none is registered. */
    @SuppressWarnings("unchecked")
    public static <S> S loadSingleton(Class<S> service) {
        // Double-checked: the read without the lock serves a hit, and the second read under the
        // lock stops two threads from each building an instance.
        Object instance = sSingletons.get(service);
        if (instance == null) {
            synchronized (sSingletons) {
                instance = sSingletons.get(service);
                if (instance == null) {
                    instance = load(service).get();
                    if (instance != null) {
                        sSingletons.put(service, instance);
                    }
                }
            }
        }
        return (S) instance;
    }

    /** The first provider, or null. */
    public S get() {
        List<S> providers = providers();
        return providers.isEmpty() ? null : providers.get(0);
    }

    /** The first provider with this alias, or null. */
    public S get(String alias) {
        for (S provider : providers()) {
            // An unannotated provider has alias "", so get("") matches it; a null alias never
            // matches.
            if (aliasOf(provider.getClass()).equals(alias)) {
                return provider;
            }
        }
        return null;
    }

    @Override
    public Iterator<S> iterator() {
        return providers().iterator();
    }

    private synchronized List<S> providers() {
        if (mProviders == null) {
            List<S> list = new ArrayList<>();
            for (Class<? extends S> providerClass : providerClasses(mService)) {
                // With no alias every provider passes; with one, an unannotated class counts as
                // alias "".
                if (mAlias != null && !mAlias.equals(aliasOf(providerClass))) {
                    continue;
                }
                S provider = newProvider(mService, providerClass);
                if (provider != null) {
                    list.add(provider);
                }
            }
            // Built once, so later calls and iterators see the same instances.
            mProviders = Collections.unmodifiableList(list);
        }
        return mProviders;
    }

    private static String aliasOf(Class<?> providerClass) {
        ServiceProvider annotation = providerClass.getAnnotation(ServiceProvider.class);
        return annotation == null ? "" : annotation.alias();
    }

    /**
     * The providers of the table, in its order, then those listed in
     * {@code META-INF/services/<service name>} (one provider class a line): pairs the table lacks
     * that the port registers.
     */
    @SuppressWarnings("unchecked")
    private static <S> Set<Class<? extends S>> providerClasses(Class<S> service) {
        // LinkedHashSet keeps the table's order first and drops a listed class the table already
        // has.
        Set<Class<? extends S>> classes = new LinkedHashSet<>(ServiceRegistry.get(service));
        ClassLoader loader = ServiceLoader.class.getClassLoader();
        try {
            Enumeration<URL> lists = loader.getResources("META-INF/services/" + service.getName());
            while (lists.hasMoreElements()) {
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(lists.nextElement().openStream(), StandardCharsets.UTF_8))) {
                    for (String line; (line = reader.readLine()) != null; ) {
                        line = line.trim();
                        if (!line.isEmpty() && !line.startsWith("#")) {
                            // initialize=false only loads the class; its static initializer runs
                            // when the provider is instantiated.
                            classes.add((Class<? extends S>) Class.forName(line, false, loader));
                        }
                    }
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            // A listed class that cannot be found fails the whole lookup, while a provider that
            // fails to construct is only skipped.
            throw new IllegalStateException("service list unusable: " + service.getName(), e);
        }
        return classes;
    }

    /** A provider of the table is made by the table, a listed one by its no-argument constructor. */
    private static <S> S newProvider(Class<S> service, Class<? extends S> providerClass) {
        try {
            // Any construction failure yields null, and providers() then leaves that provider out.
            return ServiceRegistry.get(service).contains(providerClass)
                    ? ServiceRegistry.<S>newProvider(providerClass)
                    : providerClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
