/*
 * Turns OkHttp EventListener callbacks into timing records on a per-call RequestContext. callStart
 * must run first, because it creates the context and attaches it to the call's original request as
 * a RequestContext tag. Every later callback goes through getContextAndSetTime. That method finds
 * the context from the call and stamps the node's uptime on the current HttpCall. It also starts a
 * fresh HttpCall when a node arrives at or before the stage already reached. Some callbacks then
 * add details such as the DNS mode, TLS handshake, connection, byte counts or errors.
 */
package com.didiglobal.rabbit.stat;

import android.os.SystemClock;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class EventWrapper {

    /**
     * Handle to Request's private tags field, resolved once in the static block. If the lookup
     * fails it stays null, and then callStart throws for every call.
     */
    private static Field tagField;

    static {
        try {
            Field declaredField = Request.class.getDeclaredField("tags");
            declaredField.setAccessible(true);
            tagField = declaredField;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }


    /**  *********************外层拦截方法************************ */
    // 第一步更新拦截器第一个方法
    public void callStart(Call call, EventListener eventListener) {
        try {
            if (tagField == null) {
                throw new RuntimeException("FirstInterceptor tagField reflect failed!");
            }
            Request request = call.request();
            RequestContext context = new RequestContext();
            context.callStart(SystemClock.uptimeMillis());
            context.setEventListener(eventListener);
            // The call keeps its own Request object, so the tag is added in two steps: build a
            // tagged copy, then move that copy's tags map into the original by reflection.
            Request newRequest = request.newBuilder().tag(RequestContext.class, context).build();
            tagField.set(call.request(), tagField.get(newRequest));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new RuntimeException("FirstInterceptor tagField set failed!", e);
        }
    }

    public void proxySelectStart(Call call, HttpUrl url) {
        getContextAndSetTime(call, HttpCall.proxySelectStart);
    }

    public void proxySelectEnd(Call call, HttpUrl url, List<Proxy> proxies) {
        getContextAndSetTime(call, HttpCall.proxySelectEnd);
    }

    public void dnsStart(Call call, String domainName) {
        getContextAndSetTime(call, HttpCall.dnsStart).hostRecord(domainName);
    }

    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        RequestContext context = getContextAndSetTime(call, HttpCall.dnsEnd);
        // useHttpDns is set only when the address list's string form begins with the fixed prefix
        // HttpDnsArrayList; any other list leaves it false.
        boolean useHttpDns = inetAddressList.toString().startsWith("HttpDnsArrayList");
        context.httpCall.onDnsEnd(useHttpDns);
    }

    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        getContextAndSetTime(call, HttpCall.connectStart);
    }

    public void secureConnectStart(Call call) {
        getContextAndSetTime(call, HttpCall.secureConnectStart);
    }

    public void secureConnectEnd(Call call, Handshake handshake) {
        RequestContext context = getContextAndSetTime(call, HttpCall.secureConnectEnd);
        if (handshake != null) {
            context.httpCall.secureConnectEnd(handshake);
        }
    }

    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        getContextAndSetTime(call, HttpCall.connectEnd);
    }

    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        RequestContext context = getContextAndSetTime(call, HttpCall.connectFailed);
        context.httpCall.callError(ioe);
        context.httpCall.connectFailed(inetSocketAddress, proxy, protocol);
    }

    public void connectionAcquired(Call call, Connection connection) {
        getContextAndSetTime(call, HttpCall.connectionAcquired);
    }

    // 网络拦截器的记录
    public static void netInterceptorOver(Call call, Connection connection, String connectionName) {
        // Static, so it can be called without an EventWrapper instance. A null connection still
        // stamps the node but records no connection details.
        RequestContext context = getContextAndSetTime(call, HttpCall.netInterceptorOver);
        if (connection != null) {
            context.httpCall.setConnection(connection, context, connectionName);
        }
    }

    /**  **********************内层拦截方法************************ */


    public void requestHeadersStart(Call call) {
        RequestContext context = getContextAndSetTime(call, HttpCall.requestHeadersStart);
        if (context.request != null) {
            context.httpCall().setTraceId(context.request.header("didi-header-rid"));
        }
    }

    public void requestHeadersEnd(Call call, Request request) {
        getContextAndSetTime(call, HttpCall.requestHeadersEnd);
    }

    public void requestBodyStart(Call call) {
        getContextAndSetTime(call, HttpCall.requestBodyStart);
    }

    public void requestBodyEnd(Call call, long byteCount) {
        RequestContext context = getContextAndSetTime(call, HttpCall.requestBodyEnd);
        context.httpCall.requestBodyEnd(call, byteCount);
    }

    public void requestFailed(Call call, IOException ioe) {
        RequestContext context = getContextAndSetTime(call, HttpCall.requestFailed);
        context.httpCall.callError(ioe);
    }

    public void responseHeadersStart(Call call) {
        getContextAndSetTime(call, HttpCall.responseHeadersStart);
    }

    public void responseHeadersEnd(Call call, Response response) {
        RequestContext context = getContextAndSetTime(call, HttpCall.responseHeadersEnd);
        context.httpCall().responseHeaderEnd(response);
    }

    public void responseBodyStart(Call call) {
        getContextAndSetTime(call, HttpCall.responseBodyStart);
    }

    public void responseBodyEnd(Call call, long byteCount) {
        RequestContext context = getContextAndSetTime(call, HttpCall.responseBodyEnd);
        context.httpCall.responseBodyEnd(call, byteCount);
    }

    public void responseFailed(Call call, IOException ioe) {
        RequestContext context = getContextAndSetTime(call, HttpCall.responseFailed);
        context.httpCall.callError(ioe);
    }

    public void callEnd(Call call) {
        RequestContext context = getContextAndSetTime(call, HttpCall.callEnd);
        context.callEnd(call);
    }

    public void callFailed(Call call, IOException ioe) {
        // A failed call is stamped on the callEnd node, so this node alone does not tell failure
        // from success; the error goes to callFailed.
        RequestContext context = getContextAndSetTime(call, HttpCall.callEnd); // NOTE 统一当成call end 处理
        context.callFailed(call, ioe);
    }

    public void canceled(Call call) {
        // Cancelling only forwards to the context and stamps no node; a call without a context is
        // ignored.
        RequestContext context = RequestContext.context(call);
        if (context != null) {
            context.canceled(call);
        }
    }

    /**
     * Returns the call's context after stamping node with the current uptime. When the call has no
     * context, it returns a new RequestContext that is not attached to the call. Callers can then
     * use the result without a null check, but anything recorded on it is lost.
     */
    static RequestContext getContextAndSetTime(Call call, int node) {
        RequestContext context = RequestContext.context(call);
        if (context != null) {
            // A node at or before the current one means the stage sequence restarted. Example:
            // after responseBodyEnd (18), a dnsStart (3) arrives. The finished attempt is archived
            // in historyCall and replaced by a copy that keeps only nodes 0 to 2, with -1 for
            // those never reached. The old attempt's preHttpCall points to the copy.
            if(context.httpCall.isNewRequest(node)){ // 有重试切换
                context.historyCall.add(context.httpCall);
                context.httpCall.setPreHttpCall(context.httpCall.copy(node));
                context.httpCall = context.httpCall.getPreHttpCall();
            }
            context.httpCall.setNodeTime(node, SystemClock.uptimeMillis());
        } else {
            context = new RequestContext();
        }
        return context;
    }
}
