/*
 * Builds one flat report map for a finished call from its RequestContext and current HttpCall,
 * then passes it to the configured omegaSender's omgNp. The map covers status, sizes, timings,
 * connection reuse, the last stage reached and error details. For the direct path it adds the DNS
 * mode, protocol, proxy and address; otherwise it adds the trans ack cost. It also carries
 * per-attempt arrays from historyCall and the interceptor self costs. Failures while filling the
 * map are reported as a separate scene event, and the partly filled map is still sent.
 */
package com.didiglobal.rabbit.stat;

import android.text.TextUtils;
import android.util.Log;

import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.util.OmgUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Protocol;
import okhttp3.Request;

import org.json.JSONArray;

class OmgNpUtil {

    /**
     * Swallows anything send throws, so reporting never breaks the caller.
     */
    static void toOmg(Call call, Request request) {
        try {
            send(call, request);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private static void send(Call call, Request request) {
        RequestContext rc = RequestContext.context(call);
        // Nothing is reported without a context attached to the call or without a request.
        if (rc == null || request == null) {
            return;
        }
        HttpCall httpCall = rc.httpCall;
        TransCall tc = rc.transCall();
        boolean transStatus = rc.transSuccess();
        HashMap<String, Object> map = new HashMap<>();
        map.put("url", request.url().url().toString());
        try {
            map.put("stateCode", rc.getResponseCode());
            map.put("up", rc.up());
            map.put("down", rc.down());
            map.put("traceid", rc.getTraceId());
            map.put("method", rc.getMethod());
            map.put("time", rc.getTotalTime());
            map.put("waitTime", rc.getWaitTime());
            map.put("reuseCon", httpCall.connectInfo().connReused ? 1 : 0);
            // conState is callEnd (22) when the trans path succeeded; otherwise it is the current
            // attempt's last stamped node.
            map.put("conState", transStatus ? HttpCall.callEnd : httpCall.currentNode());
            IOException error = httpCall.error();
            // Error fields are filled only when the call was not cancelled, did not succeed on the
            // trans path, and its current attempt holds an error; every other case gets errorCode
            // 0.
            if (!rc.isCanceled() && !rc.transSuccess() && error != null) {
                map.put("errorCode", -1);
                map.put("e", getCause(error));
                String errS;
                if (error instanceof SocketTimeoutException) {
                    try {
                        String err = error.toString();
                        // Timeout messages lose the text between the first "from" and the first
                        // "after", so "A from B after 10s" becomes "A after 10s". Only the segment
                        // right after the first "after" is kept, so a later "after" cuts off the
                        // tail.
                        if (err.contains("from") && err.contains("after")) {
                            String[] errEnd = err.split("from");
                            errS = errEnd[0] + "after" + err.split("after")[1];
                        } else {
                            errS = error.toString();
                        }
                    } catch (Throwable t) {
                        errS = "错了：" + t;
                    }
                } else {
                    errS = error.toString();
                }
                map.put("err_msg", errS);
                map.put("err_name", error.getClass().getName());

            } else {
                map.put("errorCode", 0);
            }

            // On trans success, httpdns is reported as 0 and the connection fields are left out.
            if (transStatus) {
                map.put("httpdns", 0);
                map.put("transAckMs", tc.transAckCost());
            } else {
                map.put("httpdns", httpCall.isUseHttpDns() ? 1 : 0);
                Protocol protocol = httpCall.connectInfo().protocol;
                if (protocol != null) {
                    map.put("proto", protocol.ordinal());
                } else {
                    map.put("proto", -1);
                }
                Proxy proxy = httpCall.connectInfo().proxy;
                if (proxy != null) {
                    if (proxy.type() != Proxy.Type.DIRECT) {
                        // Only non-direct proxies are reported, in their string form.
                        map.put("pxy", proxy + "");
                    }
                }
                InetAddress inetAddress = httpCall.connectInfo().remoteAddress;
                if (inetAddress != null) {
                    map.put("ip", "" + inetAddress.getHostAddress());
                }
            }
            map.put("conTimeStamp", rc.getTimeDescJson());
            map.put("redirectNum", rc.followUpCount());
            map.put("retryHDns", rc.isDnsDowngraded());
            map.put("retry", rc.getRetryCount());
            map.put("llstate", tc.getTransState() == null ? "null" : tc.getTransState().value());
            map.put("transDGCode", tc.getTransDGCode() != null ? tc.getTransDGCode().value() : "null");
            // Added only when at least one interceptor has a non-negative self cost.
            String icpCost = rc.tree.getIcpCost();
            if (!TextUtils.isEmpty(icpCost)) {
                map.put("icpCost", icpCost);
            }

            try {
                // One entry per archived attempt, in order, with offsets measured from the call
                // start time. failIPs skips attempts without an address, so its positions may not
                // line up with the other arrays.
                if (rc.historyCall.size() > 0) {
                    JSONArray failIp = new JSONArray();
                    JSONArray errorT = new JSONArray();
                    JSONArray reuse = new JSONArray();
                    JSONArray times = new JSONArray();
                    for (HttpCall call1 : rc.historyCall) {
                        InetAddress inetAddress = call1.connectInfo().remoteAddress;
                        if (inetAddress != null) {
                            failIp.put(inetAddress.getHostAddress());
                        }

                        IOException ioe = call1.error();
                        if (ioe != null) {
                            errorT.put(ioe.toString());
                        } else {
                            errorT.put("为空了");
                        }
                        reuse.put(call1.connectInfo().connReused ? 1 : 0);
                        times.put(call1.getTimeDescJson(rc.getCallStartTime()));
                    }
                    map.put("failIPs", "" + failIp);
                    map.put("historyError", errorT.toString());
                    map.put("historyReuse", reuse.toString());
                    map.put("historyConTime", times.toString());
                }
            } catch (Throwable throwable) {
                HashMap<String, Object> sceneParams = new HashMap<>();
                sceneParams.put("scene", "omg_util_history_catch");
                sceneParams.put("scene_info", Log.getStackTraceString(throwable));
                new OmgUtil().up("tech_rabbit_scene_info", sceneParams);
            }
            RequestOuterInfo roi = call.request().tag(RequestOuterInfo.class);
            if (roi != null && roi.getFromDidihttp()) {
                map.put("didihttp_rabbit", true);
            }
        } catch (Throwable t) {
            HashMap<String, Object> sceneParams = new HashMap<>();
            sceneParams.put("scene", "omg_util_catch");
            sceneParams.put("scene_info", Log.getStackTraceString(t));
            new OmgUtil().up("tech_rabbit_scene_info", sceneParams);
        }
        // Sent even when filling the map failed part way, carrying whatever was put before the
        // failure; the url is always present.
        Rabbit.instance.getConfig().omegaSender().omgNp(map);

    }

    /**
     * Follows the cause chain at most ten steps and returns the last cause reached if it is an
     * Exception. An Error or other Throwable is wrapped in an IOException.
     */
    private static Exception getCause(Throwable throwable) {
        int count = 0;
        try {
            while ((++count) <= 10 && throwable.getCause() != null) {
                throwable = throwable.getCause();
            }
            if (throwable instanceof Exception) {
                return (Exception) throwable;
            }
        } catch (Throwable t) {
            return new IOException("错误请求上报不应该走到这里！！！");
        }

        return new IOException(throwable);
    }

    /**
     * Clamps negative offsets to 0: -5 becomes 0, while 40 stays 40.
     */
    static long fixBands(long time) {
        long fixTime;
        if (time < 0) {
            fixTime = 0;
        } else {
            fixTime = time;
        }
        return fixTime;
    }
}
