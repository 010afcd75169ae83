package com.didichuxing.foundation.spi;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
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
 * <p>Loads the providers of a service from the static table {@code ServiceRegistry}.</p>
 *
 * A loader is created per {@link #load} call; its providers are instantiated on first iteration
 * and kept, so iterating one loader twice gives the same objects. {@link #loadSingleton} keeps one
 * instance per service for the whole process. With an alias only the providers whose
 * {@link ServiceProvider#alias()} equals it are returned.
 */
public final class ServiceLoader<S> implements Iterable<S> {

    private static final String REGISTRY = "com.didichuxing.foundation.spi.ServiceRegistry";

    private static final Map<Class<?>, Object> sSingletons = new ConcurrentHashMap<>();

    private final Class<S> mService;
    private final String mAlias;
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
                if (mAlias != null && !mAlias.equals(aliasOf(providerClass))) {
                    continue;
                }
                S provider = newProvider(providerClass);
                if (provider != null) {
                    list.add(provider);
                }
            }
            mProviders = Collections.unmodifiableList(list);
        }
        return mProviders;
    }

    private static String aliasOf(Class<?> providerClass) {
        ServiceProvider annotation = providerClass.getAnnotation(ServiceProvider.class);
        return annotation == null ? "" : annotation.alias();
    }

    /** ServiceRegistry imports every part's providers, so it is reached by name. */
    @SuppressWarnings("unchecked")
    private static <S> Set<Class<? extends S>> providerClasses(Class<S> service) {
        try {
            Method get = Class.forName(REGISTRY).getMethod("get", Class.class);
            return (Set<Class<? extends S>>) get.invoke(null, service);
        } catch (ClassNotFoundException e) {
            return pendingProviderClasses(service);
        } catch (Exception e) {
            throw new IllegalStateException("service registry unusable", e);
        }
    }

    /**
     * While ServiceRegistry waits unbuilt (it imports every part's providers), the pairs of its
     * table whose provider is built are listed in {@code META-INF/services/<service name>}, one
     * provider class a line.
     */
    @SuppressWarnings("unchecked")
    private static <S> Set<Class<? extends S>> pendingProviderClasses(Class<S> service) {
        Set<Class<? extends S>> classes = new LinkedHashSet<>();
        ClassLoader loader = ServiceLoader.class.getClassLoader();
        try {
            Enumeration<URL> lists = loader.getResources("META-INF/services/" + service.getName());
            while (lists.hasMoreElements()) {
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(lists.nextElement().openStream(), StandardCharsets.UTF_8))) {
                    for (String line; (line = reader.readLine()) != null; ) {
                        line = line.trim();
                        if (!line.isEmpty() && !line.startsWith("#")) {
                            classes.add((Class<? extends S>) Class.forName(line, false, loader));
                        }
                    }
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("service list unusable: " + service.getName(), e);
        }
        return classes;
    }

    @SuppressWarnings("unchecked")
    private static <S> S newProvider(Class<? extends S> providerClass) {
        try {
            Method newProvider = Class.forName(REGISTRY).getDeclaredMethod("newProvider", Class.class);
            newProvider.setAccessible(true);
            return (S) newProvider.invoke(null, providerClass);
        } catch (ClassNotFoundException e) {
            try {
                return providerClass.getDeclaredConstructor().newInstance();
            } catch (Exception notMade) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }
}
