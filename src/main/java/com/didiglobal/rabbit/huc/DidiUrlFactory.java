/*
 * Installed as a URL stream handler factory, it decides per connection whether an http or https
 * URL is served by this library's own connection classes or by the platform's handler. At class
 * load it reads the platform handlers for http and https out of sample URLs by reflection. open()
 * goes to DidiHttpURLConnection or DidiHttpsURLConnection only when hooking is enabled and host
 * plus path contains a white-list entry. Otherwise it opens a connection through the captured
 * handler, or, if that is null, through platform handler classes loaded by name. The white list is
 * static and shared by all factory instances, while the enabled flag and the reread counter belong
 * to each instance.
 */
package com.didiglobal.rabbit.huc;

import android.text.TextUtils;
import android.util.Log;

import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.HookConfig;
import com.didiglobal.rabbit.util.Logger;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 替换Http内核的URL工厂类，负责白名单判断和降级处理
 *
 */
public final class DidiUrlFactory implements URLStreamHandlerFactory, Cloneable {

    private static final String TAG = "DidiUrlFactory";

    /**
     * Static, so every factory instance rewrites and reads the same list; copy-on-write lets
     * isInWhiteList iterate while readConfig clears and refills it.
     */
    private static final List<String> whiteList = new CopyOnWriteArrayList<>();

    /**
     * Captured in the static block before this factory hands out handlers; stays null if the
     * reflection fails.
     */
    private static URLStreamHandler sHttpHandler;

    private static URLStreamHandler sHttpsHandler;

    private boolean hookEnabled;

    private URLFilter urlFilter;

    /**
     * Counts config rereads made while hooking is off, capped by MAX_RETRY_COUNT.
     */
    private final AtomicInteger count = new AtomicInteger(0);

    private static final int MAX_RETRY_COUNT = 30;

    static {
        // The sample URLs are only vehicles for reading the handler each protocol uses; the host
        // is never contacted.
        try {
            URL httpUrl = new URL("http://localhost");
            URL httpsUrl = new URL("https://localhost");
            sHttpHandler = getStreamHandler(httpUrl);
            sHttpsHandler = getStreamHandler(httpsUrl);
        } catch (Throwable e) {
            Logger.d(TAG, "static initializer: " + Log.getStackTraceString(e));
        }
    }

    /**
     * Takes the first transient URLStreamHandler-typed field declared on URL and reads its value
     * from the given URL; returns null if no such field exists or reading it fails.
     */
    private static URLStreamHandler getStreamHandler(URL url) {
        Field targetField = null;
        for (Field field : URL.class.getDeclaredFields()) {
            if (Modifier.isTransient(field.getModifiers()) &&
                    field.getType().equals(URLStreamHandler.class)) {
                targetField = field;
                break;
            }
        }
        URLStreamHandler re = null;
        if (targetField != null) {
            targetField.setAccessible(true);
            try {
                re = (URLStreamHandler) targetField.get(url);
            } catch (Throwable e) {
                Logger.d(TAG, "", e);
            }
        }
        return re;
    }

    /**
     * Constructs a factory and reads the hook config.
     */
    public DidiUrlFactory() {
        readConfig();
    }

    /**
     * The white list is replaced only when hooking is enabled; with hooking off, any list loaded
     * earlier is left as it is.
     */
    private void readConfig() {
        HookConfig config = Rabbit.instance.getConfig().getHookConfig();
        hookEnabled = config.hookEnable();
        Logger.d(TAG, "hookEnabled is " + hookEnabled);
        if (hookEnabled) {
            whiteList.clear();
            List<String> urlFromConfig = config.getWhiteList();
            if (urlFromConfig != null) {
                whiteList.addAll(urlFromConfig);
            }
        }
    }

    void setUrlFilter(URLFilter urlFilter) {
        this.urlFilter = urlFilter;
    }

    /**
     * Returns a fresh factory that rereads the config; urlFilter and the retry count are not
     * carried over.
     */
    @Override
    public DidiUrlFactory clone() {
        return new DidiUrlFactory();
    }


    public HttpURLConnection open(URL url) throws IOException {
        return open(url, null);
    }


    /**
     * A null proxy is passed on to the hooked connection classes, but the fallback paths ignore
     * the proxy argument altogether.
     */
    HttpURLConnection open(URL url, Proxy proxy) throws IOException {

        String protocol = url.getProtocol();
        URLStreamHandler defaultHandler;
        if (protocol.equals("https")) {
            defaultHandler = sHttpsHandler;
        } else {
            defaultHandler = sHttpHandler;
        }

        if (hookEnabled && isInWhiteList(fixUrl(url))) {
            if (protocol.equals("http")) {
                return new DidiHttpURLConnection(url, urlFilter, proxy);
            }
            if (protocol.equals("https")) {
                return new DidiHttpsURLConnection(url, urlFilter, proxy);
            }
            // Reached only when open is called directly with a non-http(s) URL, since
            // createURLStreamHandler never hands out handlers for other protocols.
            throw new IllegalArgumentException("Unexpected protocol: " + protocol);
        }

        // While hooking is off, each unhooked open rereads the config so a later enable can take
        // effect; after 30 such rereads it stops checking.
        if (!hookEnabled && count.get() < MAX_RETRY_COUNT) {
            count.incrementAndGet();
            readConfig();
        }

        Logger.d(TAG, "use default StreamHandler");
        // With no captured handler, the platform classes are used instead; any failure there,
        // including their own failed static init, becomes an IOException.
        if (defaultHandler == null) {
            // 没有拿到默认的StreamHandler时，反射使用系统的HttpHandler
            try {
                return SystemConnectGetter.getConnection(protocol, url.toString());
            } catch (Error | Exception e) {
                e.printStackTrace();
                throw new IOException("DidiUrlFactory handler is null and SystemConnectGetter failed", e);
            }
        } else {
            // Passing defaultHandler explicitly makes the new URL use the captured platform
            // handler instead of one created by this factory.
            return (HttpURLConnection) new URL(null, url.toString(), defaultHandler).openConnection();
        }
    }

    /**
     * Loaded and initialised on first use, so the class lookups run only when a captured handler
     * is missing.
     */
    private static class SystemConnectGetter {

        static Method method;
        static URLStreamHandler httpHandler;
        static URLStreamHandler httpsHandler;

        static {
            try {
                Class<?> sHttpHandlerCls = Class.forName("com.android.okhttp.HttpHandler");
                Class<?> sHttpsHandlerCls = Class.forName("com.android.okhttp.HttpsHandler");
                httpHandler = (URLStreamHandler) sHttpHandlerCls.newInstance();
                httpsHandler = (URLStreamHandler) sHttpsHandlerCls.newInstance();
                method = sHttpHandlerCls.getDeclaredMethod("openConnection", URL.class);
                method.setAccessible(true);
            } catch (Exception e) {
                Logger.e(TAG, "SystemConnectGetter static init failed", e);
            }
        }

        static HttpURLConnection getConnection(String protocol, String url) throws Exception {
            URLStreamHandler handler = protocol.equals("https") ? httpsHandler : httpHandler;
            return (HttpURLConnection) method.invoke(handler, new URL(url));
        }
    }

    /**
     * Drops scheme, port, query and fragment, so white-list entries are matched against host plus
     * path only.
     */
    private String fixUrl(URL url) {
        return url.getHost() + url.getPath();
    }

    /**
     * Plain substring match, and the first matching entry wins; an empty white list matches
     * nothing.
     */
    private boolean isInWhiteList(String url) {
        if (TextUtils.isEmpty(url)) {
            Logger.d(TAG, "url is empty.");
            return false;
        }
        for (String e : whiteList) {
            if (!url.contains(e)) {
                continue;
            }
            Logger.d(TAG, String.format("[%s] in whiteList", url));
            return true;
        }
        Logger.d(TAG, String.format("[%s] not in whiteList", url));
        return false;
    }


    /**
     * Returning null for other protocols leaves them to the default handler lookup in java.net.
     */
    @Override
    public URLStreamHandler createURLStreamHandler(final String protocol) {
        if (!protocol.equals("http") && !protocol.equals("https")) {
            return null;
        }
        return new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return open(url);
            }

            @Override
            protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
                return open(url, proxy);
            }

            // Only http or https can reach here, so anything other than http is https.
            @Override
            protected int getDefaultPort() {
                if (protocol.equals("http")) {
                    return 80;
                } else {
                    return 443;
                }
            }
        };
    }
}
