/*
 * Stand-in for the DRouter SDK: a service table (interface + alias to implementation), filled by
 * the app's registration table in com.didi.drouter.loader.host.ServiceTable, the place where the
 * SDK's build step would list the annotated services; and page routes (path to activity) from
 * com.didi.drouter.loader.host.RouterTable.
 */
package com.didi.drouter.api;

import android.content.Context;

import com.didi.drouter.loader.host.RouterTable;
import com.didi.drouter.loader.host.ServiceTable;
import com.didi.drouter.router.IRouterHandler;
import com.didi.drouter.router.Request;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

public final class DRouter {

    private static final Map<String, Supplier<?>> SERVICES = new ConcurrentHashMap<>();
    private static final Map<String, Object> INSTANCES = new ConcurrentHashMap<>();

    private static final Map<String, String> ROUTES = new ConcurrentHashMap<>();
    private static final Map<String, String> HANDLERS = new ConcurrentHashMap<>();

    static {
        ServiceTable.load();
        RouterTable.load();
    }

    private DRouter() {
    }

    public static void init(Context context) {
    }

    /** Registers the implementation of {@code function} under {@code alias} ("" for none). */
    public static <T> void register(Class<T> function, String alias, Supplier<? extends T> supplier) {
        SERVICES.put(key(function, alias), supplier);
        INSTANCES.remove(key(function, alias));
    }

    /** Registers the activity (class name) that answers a page path. */
    public static void registerRoute(String path, String activityClassName) {
        ROUTES.put(path, activityClassName);
    }

    /** Registers the handler class (an IRouterHandler) that answers a URI path. */
    public static void registerHandler(String path, String handlerClassName) {
        HANDLERS.put(path, handlerClassName);
    }

    /** A new handler for a URI path, or null when none is registered. */
    public static IRouterHandler handlerOf(String path) {
        String name = path == null ? null : HANDLERS.get(path);
        if (name == null) {
            return null;
        }
        try {
            return (IRouterHandler) Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** The activity class name registered for a path, or null. */
    public static String routeOf(String path) {
        return ROUTES.get(path);
    }

    /** A page request for a path (e.g. "/cashier/universalpay/dispatch"). */
    public static Request build(String path) {
        return new Request(path);
    }

    public static <T> ServiceBuilder<T> build(Class<T> function) {
        return new ServiceBuilder<>(function);
    }

    private static String key(Class<?> function, String alias) {
        return function.getName() + "#" + (alias == null ? "" : alias);
    }

    public static final class ServiceBuilder<T> {
        private final Class<T> function;
        private String alias = "";

        ServiceBuilder(Class<T> function) {
            this.function = function;
        }

        public ServiceBuilder<T> setAlias(String alias) {
            this.alias = alias;
            return this;
        }

        /** The registered implementation (one instance per interface and alias), or null. */
        public T getService(Object... params) {
            String key = key(function, alias);
            Supplier<?> supplier = SERVICES.get(key);
            if (supplier == null) {
                return null;
            }
            return function.cast(INSTANCES.computeIfAbsent(key, k -> supplier.get()));
        }
    }
}
