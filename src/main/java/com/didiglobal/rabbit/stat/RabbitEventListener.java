/*
 * Wraps a user-supplied OkHttp EventListener so each call's network events reach both that
 * listener and an EventWrapper that collects statistics. Most callbacks call the user listener
 * directly and then the wrapper, in that order. Callbacks that EventListener may not declare are
 * passed to the user listener by name through reflection. Factory builds one wrapping listener per
 * Call, so each EventWrapper sees the events of a single call.
 */
package com.didiglobal.rabbit.stat;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class RabbitEventListener extends EventListener {

    /**
     * Shared by all instances and filled once when the class loads. It is keyed by name alone, so
     * if EventListener declares two methods with the same name, only one of them stays in the map.
     */
    static Map<String, Method> methodMap = new HashMap<>();

    static {//获得EventListener声明的所有方法并按方法名保存
        for (Method method : EventListener.class.getDeclaredMethods()) {
            methodMap.put(method.getName(), method);
        }
    }

    /**
     * Never null after construction: a missing listener is replaced by EventListenerNone, whose
     * callbacks are the base class's own.
     */
    EventListener userListener;
    EventWrapper eventWrapper;

    public RabbitEventListener(EventListener listener) {
        userListener = listener == null ? new EventListenerNone() : listener;
        // Each listener gets its own wrapper, so statistics are not shared between listeners.
        eventWrapper = new EventWrapper();
    }

    // 通过反射按方法名调用用户监听器的方法
    void invokeMethod(String methodName, Object... args) {
        // Skips reflection entirely when there is no real user listener.
        if (userListener instanceof EventListenerNone) {
            return;
        }
        try {
            // A name that EventListener does not declare gives null, and the call is silently
            // skipped.
            Method method = methodMap.get(methodName);
            if (method != null) {
                // An exception thrown by the user's callback arrives as InvocationTargetException
                // and is only printed, so it does not propagate into OkHttp.
                method.invoke(userListener, args);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callStart(Call call) {
        userListener.callStart(call);
        // Unlike the other forwarded events, the wrapper also receives this listener itself here.
        eventWrapper.callStart(call, this);
    }

    public void proxySelectStart(Call call, HttpUrl url) {
        invokeMethod("proxySelectStart", call, url);
        eventWrapper.proxySelectStart(call, url);
    }

    public void proxySelectEnd(Call call, HttpUrl url, List<Proxy> proxies) {
        invokeMethod("proxySelectEnd", call, url, proxies);
        eventWrapper.proxySelectEnd(call, url, proxies);
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        userListener.dnsStart(call, domainName);
        eventWrapper.dnsStart(call, domainName);
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        userListener.dnsEnd(call, domainName, inetAddressList);
        eventWrapper.dnsEnd(call, domainName, inetAddressList);
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        userListener.connectStart(call, inetSocketAddress, proxy);
        eventWrapper.connectStart(call, inetSocketAddress, proxy);
    }

    @Override
    public void secureConnectStart(Call call) {
        userListener.secureConnectStart(call);
        eventWrapper.secureConnectStart(call);
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        userListener.secureConnectEnd(call, handshake);
        eventWrapper.secureConnectEnd(call, handshake);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        userListener.connectEnd(call, inetSocketAddress, proxy, protocol);
        eventWrapper.connectEnd(call, inetSocketAddress, proxy, protocol);
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        userListener.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        eventWrapper.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        userListener.connectionAcquired(call, connection);
        eventWrapper.connectionAcquired(call, connection);
    }

    /**
     * Passed to the user listener only; the wrapper is not told about releases.
     */
    @Override
    public void connectionReleased(Call call, Connection connection) {
        userListener.connectionReleased(call, connection);
    }

    @Override
    public void requestHeadersStart(Call call) {
        userListener.requestHeadersStart(call);
        eventWrapper.requestHeadersStart(call);
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        userListener.requestHeadersEnd(call, request);
        eventWrapper.requestHeadersEnd(call, request);
    }

    @Override
    public void requestBodyStart(Call call) {
        userListener.requestBodyStart(call);
        eventWrapper.requestBodyStart(call);
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        userListener.requestBodyEnd(call, byteCount);
        eventWrapper.requestBodyEnd(call, byteCount);
    }

    @Override
    public void requestFailed(Call call, IOException ioe) {
        invokeMethod("requestFailed", call, ioe);
        eventWrapper.requestFailed(call, ioe);
    }

    @Override
    public void responseHeadersStart(Call call) {
        userListener.responseHeadersStart(call);
        eventWrapper.responseHeadersStart(call);
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        userListener.responseHeadersEnd(call, response);
        eventWrapper.responseHeadersEnd(call, response);
    }

    @Override
    public void responseBodyStart(Call call) {
        userListener.responseBodyStart(call);
        eventWrapper.responseBodyStart(call);
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        userListener.responseBodyEnd(call, byteCount);
        eventWrapper.responseBodyEnd(call, byteCount);
    }

    @Override
    public void responseFailed(Call call, IOException ioe) {
        invokeMethod("responseFailed", call, ioe);
        eventWrapper.responseFailed(call, ioe);
    }

    @Override
    public void callEnd(Call call) {
        userListener.callEnd(call);
        eventWrapper.callEnd(call);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        userListener.callFailed(call, ioe);
        eventWrapper.callFailed(call, ioe);
    }

    /**
     * Cancellation reaches the user listener only if EventListener declares canceled, but the
     * wrapper always gets it.
     */
    public void canceled(Call call) {
        invokeMethod("canceled", call);
        eventWrapper.canceled(call);
    }

    /**
     * This and the cache callbacks below go to the user listener only, by name, and the wrapper
     * records nothing for them.
     */
    public void satisfactionFailure(Call call, Response response) {
        invokeMethod("satisfactionFailure", call, response);
    }

    public void cacheHit(Call call, Response response) {
        invokeMethod("cacheHit", call, response);
    }

    public void cacheMiss(Call call) {
        invokeMethod("cacheMiss", call);
    }

    public void cacheConditionalHit(Call call, Response cachedResponse) {
        invokeMethod("cacheConditionalHit", call, cachedResponse);
    }


    /**
     * Empty subclass that marks "no user listener". invokeMethod tests for it, and direct calls
     * fall through to EventListener's own methods.
     */
    static class EventListenerNone extends EventListener {
    }

    /**
     * Install this on the client; it wraps whatever listener the user's factory would have
     * produced.
     */
    public static class Factory implements EventListener.Factory {
        EventListener.Factory userFactory;

        public Factory(EventListener.Factory userFactory) {
            this.userFactory = userFactory;
        }

        @Override
        public EventListener create(Call call) {
            // Called once per Call. A null user factory yields a wrapper around EventListenerNone,
            // so statistics are still collected.
            return new RabbitEventListener(userFactory == null ? null : userFactory.create(call));
        }
    }

}
