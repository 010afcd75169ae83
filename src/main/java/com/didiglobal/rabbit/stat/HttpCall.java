/*
 * Records one attempt of an HTTP call: an uptime per stage node, plus connection, TLS, body size,
 * response code, trace id and error details. EventWrapper stamps nodes through setNodeTime. When a
 * node repeats or goes backwards, the attempt is archived in the context's history and work
 * continues on a copy. Node numbers define the stage order: isNewRequest compares against them,
 * copy keeps the nodes below the restart point, and getTimeDescJson emits nodes 1 to 22 in number
 * order.
 */
package com.didiglobal.rabbit.stat;

import android.text.TextUtils;

import com.didiglobal.rabbit.stat.model.ConnectInfo;
import com.didiglobal.rabbit.stat.model.RequestInfo;
import com.didiglobal.rabbit.stat.model.ResponseInfo;
import com.didiglobal.rabbit.stat.model.SecureInfo;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Response;

import org.json.JSONArray;

public class HttpCall {

    @Retention(RetentionPolicy.SOURCE)
    public @interface RequestNode {
    }

    // 开始http的点
    static final int callStart = 0;
    /**
     * The numeric values, not the declaration order, set the stage order. The failure nodes 19 to
     * 21 sort after the body nodes, and callEnd (22) is last.
     */
    static final int proxySelectStart = 1;
    static final int proxySelectEnd = 2;
    static final int dnsStart = 3;
    static final int dnsEnd = 4;
    static final int connectStart = 5;
    static final int secureConnectStart = 6;

    static final int secureConnectEnd = 7;
    static final int connectEnd = 8;
    static final int connectionAcquired = 9;
    static final int netInterceptorOver = 10;
    static final int requestHeadersStart = 11;
    static final int requestHeadersEnd = 12;
    static final int requestBodyStart = 13;
    static final int requestBodyEnd = 14;
    static final int connectFailed = 19;
    static final int requestFailed = 20;
    static final int responseHeadersStart = 15;
    static final int responseHeadersEnd = 16;
    static final int responseBodyStart = 17;
    static final int responseBodyEnd = 18;
    static final int callEnd = 22; // 结束的点
    static final int responseFailed = 21;

    /**
     * Set by EventWrapper to the copy that replaces this attempt on a retry, so each archived
     * attempt links to its successor.
     */
    private HttpCall preHttpCall = null; // 记录上一次的，重试回退时会有
    private boolean useHttpDns = false;
    private ConnectInfo connectInfo;
    private RequestInfo requestInfo;
    private ResponseInfo responseInfo;
    private SecureInfo secureInfo;
    private String traceId;
    private IOException error;
    private boolean dnsEndCalled = false;
    /**
     * Maps each node number to an uptime in milliseconds; copy stores -1 for nodes the previous
     * attempt never reached.
     */
    private final Map<Integer, Long> nodeTime = new HashMap<>();
    /**
     * Last node stamped through setNodeTime; the initial callStart value lets the first stamped
     * node proceed without a restart.
     */
    private int currentNode = callStart;
    private int responseCode;

    RequestContext context;

    HttpCall(RequestContext context) {
        this.context = context;
    }

    // ----非pair 调用节点，内部记录-----
    void callStart(long nanoTime) {
        nodeTime.put(callStart, nanoTime);
    }

    void setPreHttpCall(HttpCall httpCall) {
        preHttpCall = httpCall;
    }

    /**
     * Besides storing the time, this moves currentNode to node, which is what isNewRequest
     * compares against next.
     */
    void setNodeTime(int node, long cost) {
        nodeTime.put(node, cost);
        currentNode = node;
    }

    // ----非pair 调用节点-----
    void callEnd() {
    }

    void onDnsEnd(boolean useHttpDns) {
        this.useHttpDns = useHttpDns;
        dnsEndCalled = true;
    }

    void secureConnectEnd(Handshake handshake) {
        secureInfo = new SecureInfo(handshake);
    }

    void connectFailed(InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        connectInfo = new ConnectInfo(proxy, protocol, inetSocketAddress.getAddress());
    }

    /**
     * Decides reuse by comparing connectStart times with the last archived attempt. Example: this
     * attempt carries connectStart 1500 copied from an archived attempt that also has 1500, so no
     * new connect ran and reused is true. Its own connectStart of 2300 against 1500 gives false.
     * With no connectStart, or -1, reused stays true; with a connectStart but no history, it is
     * false.
     */
    void setConnection(Connection connection, RequestContext context, String name) { // 命令式也可能重用
        boolean reused = true;
        Integer connectIn = HttpCall.connectStart;
        Long connectCost = nodeTime.get(connectIn);
        if (connectCost != null && connectCost != -1) {
            Long lastCost;
            if (context.historyCall.size() > 0) {
                lastCost = context.historyCall.get(context.historyCall.size() - 1).getNodeTime().get(connectIn);
            } else {
                lastCost = null;
            }
            reused = lastCost != null && lastCost != -1 && lastCost.longValue() == connectCost.longValue();
        }
        connectInfo = new ConnectInfo(connection, reused);
        try {
            if (!useHttpDns) {
                // InetAddress.toString yields the hostname, a slash, then the literal address. An
                // empty part before the slash means no hostname, which is counted here as HTTP
                // DNS. Any exception is swallowed.
                String[] hosts = connection.socket().getInetAddress().toString().split("/");
                if (TextUtils.isEmpty(hosts[0])) {
                    useHttpDns = true;
                }
            }
        } catch (Throwable throwable) {
        }
    }

    void requestBodyEnd(Call call, long byteCount) {
        requestInfo = new RequestInfo(byteCount);
    }

    void responseBodyEnd(Call call, long byteCount) {
        responseInfo = new ResponseInfo(byteCount);
    }


    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void responseHeaderEnd(Response response) {
        responseCode = response.code();
    }

    void callError(IOException error) {
        this.error = error;
    }

    public IOException error() {
        return error;
    }

    /**
     * A missing value comes back as a placeholder object rather than null, so callers can read
     * fields directly; getSecureInfo, by contrast, may return null.
     */
    public ConnectInfo connectInfo() {
        if (connectInfo == null) {
            return new ConnectInfo(null, null, null);
        }
        return connectInfo;
    }

    public RequestInfo requestInfo() {
        if (requestInfo == null) {
            return new RequestInfo(-1L);
        }
        return requestInfo;
    }

    public ResponseInfo responseInfo() {
        if (responseInfo == null) {
            return new ResponseInfo();
        }
        return responseInfo;
    }

    public String getTraceId() {
        return traceId;
    }

    public SecureInfo getSecureInfo() {
        return secureInfo;
    }

    /**
     * True when node is at or before the last stamped one, including the same node arriving twice.
     */
    boolean isNewRequest(int node) {
        return currentNode >= node;
    }

    public int currentNode() {
        return currentNode;
    }

    public boolean isUseHttpDns() {
        try {
            if (!useHttpDns && connectInfo != null && connectInfo.remoteAddress != null) {
                String[] hosts = connectInfo.remoteAddress.toString().split("/");
                if (TextUtils.isEmpty(hosts[0])) {
                    useHttpDns = true;
                }
            }
        } catch (Throwable throwable) {
        }
        return useHttpDns;
    }

    /**
     * The new attempt shares the context and keeps nodes 0 up to cur - 1, filling gaps with -1;
     * every other detail starts empty.
     */
    HttpCall copy(int cur) {
        HttpCall call = new HttpCall(context);
        for (int i = 0; i < cur; i++) {
            Long cost = nodeTime.get(i);
            if (cost == null) {
                cost = -1L;
            }
            call.nodeTime.put(i, cost);
        }
        return call;
    }

    /**
     * Builds a JSON array: startTimeStamp first, then 22 offsets for nodes 1 to 22. Example: a
     * start of 1000 and dnsStart at 1040 put 40 in the fourth slot. A missing node gives -1, while
     * a node stored as -1 by copy gives a negative offset that fixBands turns into 0.
     */
    public String getTimeDescJson(long startTimeStamp) {
        JSONArray array = new JSONArray();
        array.put(startTimeStamp);
        for (int i = HttpCall.proxySelectStart; i <= HttpCall.callEnd; i++) {
            Long time = nodeTime.get(i);
            if (time != null) {
                array.put(OmgNpUtil.fixBands(time - startTimeStamp));
            } else {
                array.put(-1L);
            }
        }
        return array.toString();
    }

    public Map<Integer, Long> getNodeTime() {
        return nodeTime;
    }

    public HttpCall getPreHttpCall() {
        return preHttpCall;
    }
}
