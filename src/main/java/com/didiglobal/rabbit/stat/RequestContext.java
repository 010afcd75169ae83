/*
 * Holds the statistics for one logical request, read back from the Request's tag: start and end
 * times, the current HttpCall and earlier attempts, the TransCall path, the hosts visited and the
 * cancel state. callStart and callEnd bracket the request and notify CallMonitor, and callFailed
 * records the error on the current HttpCall before ending. Traffic, trace id and timing getters
 * use the TransCall figures when transSuccess is true and the HttpCall ones otherwise.
 */
package com.didiglobal.rabbit.stat;

import android.os.SystemClock;

import com.didiglobal.rabbit.bridge.CallMonitor;
import com.didiglobal.rabbit.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.Request;

public class RequestContext {

    private final String TAG = RequestContext.class.getSimpleName();

    private final TransCall transCall = new TransCall();
    HttpCall httpCall = new HttpCall(this);
    List<HttpCall> historyCall = new ArrayList<>();
    public final InterceptorTree tree = new InterceptorTree();
    public Request request;
    private EventListener eventListener;
    private long firstInterceptorTime;
    private long callStartTime;
    private long callEndTime;
    private boolean canceled;
    private int responseCode;
    private String method;
    /**
     * Sets drop duplicates, so visiting one host twice counts once in followUpCount.
     */
    private final Set<String> schemeHost = new HashSet<>();
    private final Set<String> host = new HashSet<>();
    private boolean dnsDowngraded = false;

    /**
     * The time given here must come from the same uptime clock as callEnd, because getTotalTime
     * subtracts it from an uptimeMillis reading.
     */
    void callStart(long time) {
        CallMonitor.callStart();
        callStartTime = time;
        httpCall.callStart(time);
    }

    public void callEnd(Call call) {
        // Returns early on a repeat end with the same cancel state. If the call became canceled
        // after a first end, the end is recorded again and callEndTime is overwritten.
        if (callEndTime != 0 && call.isCanceled() == canceled) {
            return; //已经执行结束，并且状态一致
        }
        httpCall.callEnd();
        request = request == null ? call.request() : request;
        callEndTime = SystemClock.uptimeMillis();
        method = request.method();
        transCall.setCallEnd(callEndTime);
        canceled = call.isCanceled();
        CallMonitor.callEnd();

        OmgNpUtil.toOmg(call, request);
    }

    void callFailed(Call call, IOException ioe) {
        httpCall.callError(ioe);
        callEnd(call);
    }

    public void setResponseCode(int code) {
        responseCode = code;
    }

    public void setFirstInterceptorTime(long firstInterceptorTime) {
        this.firstInterceptorTime = firstInterceptorTime;
    }

    void canceled(Call call) {
        canceled = true;
    }

    public void schemeHostRecord(String host) {
        Logger.d(TAG, "hostRecord host = " + host);
        this.schemeHost.add(host);
    }

    public void hostRecord(String host) {
        this.host.add(host);
    }

    public void setDnsDowngraded(boolean isDowngrade) {
        this.dnsDowngraded = isDowngrade;
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public EventListener getEventListener() {
        return eventListener;
    }

    public long getWaitTime() {
        // Negative when setFirstInterceptorTime was never called, since the unset field is 0. For
        // example, a start of 1000 and a first interceptor at 1030 give 30.
        return firstInterceptorTime - callStartTime;
    }

    public long getTotalTime() {
        return callEndTime - callStartTime;
    }

    public long getCallStartTime() {
        return callStartTime;
    }

    public long getCallEndTime() {
        return callEndTime;
    }

    public long up() {
        return transCall.transSuccess() ? transCall.getRequestBodyFlow() : httpCall.requestInfo().requestBodyFlow;
    }

    public long down() {
        return transCall.transSuccess() ? transCall.getResponseBodyFlow() : httpCall.responseInfo().responseBodyFlow;
    }

    public String getMethod() {
        return method;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public boolean transSuccess() {
        return transCall.transSuccess();
    }

    public HttpCall httpCall() {
        return httpCall;
    }

    public List<HttpCall> getHistoryHttpCall() {
        return historyCall;
    }

    public TransCall transCall() {
        return transCall;
    }

    public String getTraceId() {
        return transSuccess() ? transCall.getTraceId() : httpCall().getTraceId();
    }

    public static RequestContext context(Interceptor.Chain chain) {
        // Null when the request carries no RequestContext tag.
        return chain.call().request().tag(RequestContext.class);
    }

    public static RequestContext contextOrNew(Interceptor.Chain chain) {
        RequestContext context = chain.call().request().tag(RequestContext.class);
        // A new context is not stored as a tag, so later context() calls for this chain still
        // return null.
        return context == null ? new RequestContext() : context;
    }

    public static RequestContext context(Call call) {
        return call.request().tag(RequestContext.class);
    }

    public static RequestContext context(retrofit2.Call call) {
        return call.request().tag(RequestContext.class);
    }

    public String getTimeDescJson() {
        return transSuccess() ? transCall.getTimeDescJson(callStartTime) : httpCall.getTimeDescJson(callStartTime);
    }


    public int getRetryCount() {
        boolean retry = transCall.hasUsedTrans();
        // Each past HttpCall counts once, plus one if the trans path was used; two earlier
        // attempts with trans give 3.
        return historyCall.size() + (retry ? 1 : 0);
    }

    public int followUpCount() {
        return Math.max(schemeHost.size() - 1, host.size() - 1);
    }

    public boolean isCanceled() {
        // Also treats an HttpCall error whose message contains "Canceled" as cancellation, even if
        // canceled was never set.
        return canceled || (httpCall.error() != null && httpCall.error().getMessage() != null
                && httpCall.error().getMessage().contains("Canceled"));
    }

    public boolean isDnsDowngraded() {
        return dnsDowngraded;
    }

    public Request getRequest() {
        return request;
    }
}
