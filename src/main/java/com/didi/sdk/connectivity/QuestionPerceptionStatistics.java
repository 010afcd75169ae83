/*
 * Holds one connectivity problem report, either HTTP error counts or push connection state, and
 * sends it to OmegaSDK with probability rate. A caller fills an object through the setters, then
 * passes it to httpEvent or pushEvent. They stamp a new id and the type, let reportEvent sample
 * it, and return the same object. toMap uses the type to pick which fields are sent.
 */
package com.didi.sdk.connectivity;

import android.text.TextUtils;
import android.util.Log;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

class QuestionPerceptionStatistics {
    private static final String TAG = "didi-connectivity";

    /**
     * Set only by httpEvent or pushEvent, from the shared IdGenerator counter.
     */
    private int id;
    /**
     * Sampling probability read by reportEvent; if setRate is never called it stays 0 and the
     * event is never sent.
     */
    private double rate;
    private String type;
    //http情况下数据
    private float errorCount;
    private float totalRequestCount;
    private float errorCountPercent;
    //push情况下的数据
    private String ip;
    private int port;
    private boolean isPushConnected;
    //监控配置的版本和http请求对应的监控数据的版本
    private int version;
    private int confVersion;

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setErrorCount(float errorCount) {
        this.errorCount = errorCount;
    }

    public void setTotalRequestCount(float totalRequestCount) {
        this.totalRequestCount = totalRequestCount;
    }

    public void setErrorCountPercent(float errorCountPercent) {
        this.errorCountPercent = errorCountPercent;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setPushConnected(boolean pushConnected) {
        isPushConnected = pushConnected;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setConfVersion(int confVersion) {
        this.confVersion = confVersion;
    }

    /**
     * Changes and returns the argument, not this. A new id is taken on every call, even when the
     * event is not sampled.
     */
    QuestionPerceptionStatistics httpEvent(QuestionPerceptionStatistics statistics) {
        statistics.id = IdGenerator.acquire();

        // The type also decides which branch toMap takes.
        statistics.type = "http";
        reportEvent(statistics.rate, statistics);
        Log.d(TAG, "httpEvent");
        return statistics;
    }


    QuestionPerceptionStatistics pushEvent(QuestionPerceptionStatistics statistics) {
        statistics.id = IdGenerator.acquire();
        statistics.type = "push";
        reportEvent(statistics.rate, statistics);
        Log.d(TAG, "pushEvent");
        return statistics;
    }

    private static void reportEvent(double reportRate,
                                    QuestionPerceptionStatistics o) {
        Random random = new Random();
        float newRate = random.nextFloat();
        Log.d(TAG, "reportRate=" + reportRate + "(" + newRate + ")");
        // nextFloat is uniform in [0,1), so a rate of 0.3 sends about 30% of events, 0 sends none,
        // and 1 or more sends every event.
        if (newRate < reportRate) {
            OmegaSDK.trackEvent("tech_question_perception", o.toMap());
            Log.d(TAG, "report");
        }
    }


    /**
     * Common keys are always included. HTTP keys are added only when type is "http"; any other
     * type, including null, gets the push keys.
     */
    private Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("rate", rate);
        map.put("type", type);
        map.put("ver", version);
        map.put("conf_ver",confVersion);
        if (TextUtils.equals(type, "http")) {
            map.put("error_count", errorCount);
            map.put("total_request_count", totalRequestCount);
            map.put("error_count_percent", errorCountPercent);
        } else {
            // A null or empty ip is sent as an empty string.
            map.put("ip", TextUtils.isEmpty(ip) ? "" : ip);
            map.put("port", port);
            map.put("is_push_connected", isPushConnected ? "connect" : "disconnect");
        }
        return map;
    }
}
