/*
 * Stand-in for the foundation RPC and IO library (package com.didichuxing.foundation.rpc has no first-commit source): written from the app's callers.
 */
package com.didichuxing.foundation.rpc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didichuxing.foundation.gson.GsonAdapter;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.io.AbstractDeserializer;
import com.didichuxing.foundation.io.AbstractSerializer;
import com.didichuxing.foundation.io.Deserializer;
import com.didichuxing.foundation.io.Serializer;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClientFactory;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Retry;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Timeout;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>Makes RPC clients by URL scheme and implements annotated {@link RpcService} interfaces.</p>
 *
 * A service method names its HTTP method ({@link Post} / {@link Get}), its {@link Path} under the
 * service's base URL, its query and body parameters, the body's {@link Serialization}, the
 * response's {@link Deserialization} and a {@link RpcService.Callback}. With a callback the call
 * runs in the background and the method returns the {@link Rpc}; without one it runs at once and
 * returns the deserialized response. The interceptors registered as {@code RpcInterceptor}
 * providers run on every call, before the method's own {@link Interception}s.
 */
public class RpcServiceFactory {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context mContext;
    private final Map<String, RpcClient<? extends RpcRequest, ? extends RpcResponse>> mClients = new HashMap<>();

    public RpcServiceFactory(Context context) {
        mContext = context == null ? null : context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return mContext;
    }

    /** The client of a URL scheme ("http", "https"), with the registered interceptors. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public synchronized <T extends RpcClient> T getRpcClient(String scheme) {
        RpcClient<? extends RpcRequest, ? extends RpcResponse> client = mClients.get(scheme);
        if (client == null) {
            RpcClientFactory factory = null;
            for (RpcClientFactory candidate : ServiceLoader.load(RpcClientFactory.class)) {
                for (String s : candidate.getSchemes()) {
                    if (s.equalsIgnoreCase(scheme)) {
                        factory = candidate;
                    }
                }
            }
            if (factory == null) {
                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    throw new IllegalArgumentException("no RPC client for scheme " + scheme);
                }
                factory = new HttpRpcClientFactory();
            }
            client = factory.newRpcClient(mContext);
            if (client instanceof HttpRpcClient) {
                HttpRpcClient.Builder builder = ((HttpRpcClient) client).newBuilder();
                for (RpcInterceptor interceptor : ServiceLoader.load(RpcInterceptor.class)) {
                    builder.addInterceptor(interceptor);
                }
                client = builder.build();
            }
            mClients.put(scheme, client);
        }
        return (T) client;
    }

    /** Implements the service interface against the base URL. */
    @SuppressWarnings("unchecked")
    public <T extends RpcService> T newRpcService(final Class<T> service, final String baseUrl) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            switch (method.getName()) {
                                case "equals":
                                    return proxy == args[0];
                                case "hashCode":
                                    return System.identityHashCode(proxy);
                                default:
                                    return service.getName() + "@" + baseUrl;
                            }
                        }
                        return call(service, baseUrl, method, args == null ? new Object[0] : args);
                    }
                });
    }

    private Object call(Class<?> service, String baseUrl, Method method, Object[] args) throws Exception {
        Post post = method.getAnnotation(Post.class);
        Get get = method.getAnnotation(Get.class);
        Path path = method.getAnnotation(Path.class);

        Map<String, Object> query = new LinkedHashMap<>();
        Map<String, Object> bodyParts = new LinkedHashMap<>();
        Object wholeBody = null;
        RpcService.Callback<Object> callback = null;
        ThreadType thread = ThreadType.MAIN;
        Type resultType = method.getGenericReturnType();

        Annotation[][] annotations = method.getParameterAnnotations();
        Type[] types = method.getGenericParameterTypes();
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            QueryParameter q = find(annotations[i], QueryParameter.class);
            BodyParameter b = find(annotations[i], BodyParameter.class);
            TargetThread t = find(annotations[i], TargetThread.class);
            if (q != null) {
                putAll(query, q.value(), arg);
            } else if (b != null) {
                if (b.value().isEmpty() && !(arg instanceof Map)) {
                    wholeBody = arg;
                } else {
                    putAll(bodyParts, b.value(), arg);
                }
            } else if (arg instanceof RpcService.Callback || t != null) {
                callback = (RpcService.Callback<Object>) arg;
                if (t != null) {
                    thread = t.value();
                }
                resultType = types[i] instanceof ParameterizedType
                        ? ((ParameterizedType) types[i]).getActualTypeArguments()[0] : Object.class;
            }
        }

        HttpMethod httpMethod = post != null ? HttpMethod.POST : get != null ? HttpMethod.GET
                : (wholeBody != null || !bodyParts.isEmpty()) ? HttpMethod.POST : HttpMethod.GET;
        // A path on the service type comes between the base URL and the method's path.
        Path servicePath = service.getAnnotation(Path.class);
        String url = join(join(baseUrl, servicePath == null ? "" : servicePath.value()), path == null ? "" : path.value());
        if (httpMethod == HttpMethod.GET) {
            query.putAll(bodyParts);
        }
        url = appendQuery(url, query);

        HttpRpcRequest.Builder request = new HttpRpcRequest.Builder().setUrl(url);
        String[] headers = post != null ? post.headers() : get != null ? get.headers() : new String[0];
        for (String header : headers) {
            int colon = header.indexOf(':');
            if (colon > 0) {
                request.addHeader(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
            }
        }
        if (httpMethod == HttpMethod.POST) {
            Serialization serialization = annotation(method, service, Serialization.class);
            Serializer<Object> serializer = serialization == null ? new FormSerializer()
                    : (Serializer<Object>) serialization.value().newInstance();
            Object body = wholeBody != null ? wholeBody : bodyParts;
            InputStream content = serializer.serialize(body);
            MimeType type = serializer instanceof AbstractSerializer
                    ? ((AbstractSerializer<?>) serializer).getContentType() : null;
            String declared = post == null ? "" : post.contentType();
            if (type == null || (!declared.isEmpty() && !declared.startsWith("multipart"))) {
                type = MimeType.parse(declared.isEmpty() ? "application/x-www-form-urlencoded" : declared);
            }
            request.setMethod(HttpMethod.POST, HttpBody.newInstance(type, content));
        } else {
            request.setMethod(HttpMethod.GET, null);
        }

        HttpRpcClient client = getRpcClient(url.startsWith("https") ? "https" : "http");
        HttpRpcClient.Builder clientBuilder = client.newBuilder();
        Timeout timeout = annotation(method, service, Timeout.class);
        if (timeout != null) {
            if (timeout.connectTimeout() > 0) clientBuilder.setConnectTimeout(timeout.connectTimeout());
            if (timeout.readTimeout() > 0) clientBuilder.setReadTimeout(timeout.readTimeout());
            if (timeout.writeTimeout() > 0) clientBuilder.setWriteTimeout(timeout.writeTimeout());
        }
        for (Interception interception : new Interception[]{service.getAnnotation(Interception.class),
                method.getAnnotation(Interception.class)}) {
            if (interception != null) {
                for (Class<? extends RpcInterceptor> type : interception.value()) {
                    clientBuilder.addInterceptor(type.newInstance());
                }
            }
        }
        Retry retry = annotation(method, service, Retry.class);
        final Deserializer<?> deserializer = deserializer(method, service, resultType);
        final HttpRpc rpc = clientBuilder.build().newRpc(request.build());
        final int retries = retry == null ? 0 : Math.max(0, retry.value());

        if (callback == null) {
            Object result = read(rpc, retries, deserializer);
            return method.getReturnType() == void.class ? null : result;
        }
        final RpcService.Callback<Object> cb = callback;
        final ThreadType target = thread;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object result;
                try {
                    result = read(rpc, retries, deserializer);
                } catch (final IOException e) {
                    deliver(target, new Runnable() {
                        @Override
                        public void run() {
                            cb.onFailure(e);
                        }
                    });
                    return;
                }
                final Object value = result;
                deliver(target, new Runnable() {
                    @Override
                    public void run() {
                        cb.onSuccess(value);
                    }
                });
            }
        }, "RpcService").start();
        return method.getReturnType() == void.class ? null : rpc;
    }

    private static Object read(HttpRpc rpc, int retries, Deserializer<?> deserializer) throws IOException {
        for (int attempt = 0; ; attempt++) {
            try {
                HttpRpcResponse response = rpc.execute();
                if (!response.isSuccessful()) {
                    response.close();
                    throw new HttpStatusException(response.getStatus(), response.getReason());
                }
                try {
                    return deserializer.deserialize(response.getEntity().getContent());
                } finally {
                    response.close();
                }
            } catch (HttpStatusException e) {
                throw e;
            } catch (IOException e) {
                if (attempt >= retries) {
                    throw e;
                }
            }
        }
    }

    /** A response whose status is not 2xx. */
    static final class HttpStatusException extends IOException {
        HttpStatusException(int status, String reason) {
            super("HTTP " + status + " " + reason);
        }
    }

    private static void deliver(ThreadType thread, Runnable runnable) {
        if (thread == ThreadType.MAIN) {
            MAIN.post(runnable);
        } else {
            runnable.run();
        }
    }

    private static Deserializer<?> deserializer(Method method, Class<?> service, Type type) throws Exception {
        Deserialization deserialization = annotation(method, service, Deserialization.class);
        Deserializer<?> deserializer;
        if (deserialization != null) {
            deserializer = deserialization.value().newInstance();
        } else if (type == String.class) {
            deserializer = new StringDeserializer();
        } else {
            deserializer = new GsonDeserializer<Object>();
        }
        if (deserializer instanceof AbstractDeserializer && type != null && type != void.class
                && type != Object.class) {
            ((AbstractDeserializer<?>) deserializer).setType(type);
        }
        return deserializer;
    }

    private static <A extends Annotation> A annotation(Method method, Class<?> service, Class<A> type) {
        A a = method.getAnnotation(type);
        return a != null ? a : service.getAnnotation(type);
    }

    @SuppressWarnings("unchecked")
    private static <A extends Annotation> A find(Annotation[] annotations, Class<A> type) {
        for (Annotation annotation : annotations) {
            if (type.isInstance(annotation)) {
                return (A) annotation;
            }
        }
        return null;
    }

    /** A named value goes in as is; an unnamed map or object adds all its entries. */
    private static void putAll(Map<String, Object> target, String name, Object value) {
        if (!name.isEmpty()) {
            target.put(name, value);
        } else if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                target.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (value != null) {
            JsonElement tree = new GsonAdapter().getGson().toJsonTree(value);
            if (tree.isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : tree.getAsJsonObject().entrySet()) {
                    JsonElement v = entry.getValue();
                    target.put(entry.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        }
    }

    private static String join(String base, String path) {
        if (base == null) {
            base = "";
        }
        if (path.isEmpty()) {
            return base;
        }
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        if (!base.endsWith("/") && !path.startsWith("/") && !base.isEmpty()) {
            return base + "/" + path;
        }
        return base + path;
    }

    private static String appendQuery(String url, Map<String, Object> query) {
        if (query.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        char sep = url.indexOf('?') < 0 ? '?' : '&';
        for (Map.Entry<String, Object> entry : query.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            sb.append(sep).append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(textOf(entry.getValue()), StandardCharsets.UTF_8));
            sep = '&';
        }
        return sb.toString();
    }

    private static String textOf(Object value) {
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        return new GsonAdapter().getGson().toJson(value);
    }
}
