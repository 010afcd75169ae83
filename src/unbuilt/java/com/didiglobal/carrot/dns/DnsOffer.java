/*
 * Builds the process-wide okhttp Dns. init turns the caller's DnsInput and two remote toggles into
 * a DnsParam, configures HttpDnsManager with it, an HTTP fetch routine and an event tracker, and
 * returns a resolver that falls back to system DNS on any error. dns, dnsParam and switchOpen are
 * static and set by init, which must run before start. When the input disables HTTP DNS, init
 * returns the system resolver and start does nothing. The fetch routine posts every host in one
 * form request and answers its callback with an empty string when the request yields nothing
 * usable.
 */
package com.didiglobal.carrot.dns;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.omega.sdk.Omega;
import com.didiglobal.carrot.util.Logger;
import com.didiglobal.lolly.HttpDns;
import com.didiglobal.lolly.HttpDnsManager;
import com.didiglobal.lolly.config.DnsParam;
import com.didiglobal.lolly.config.Http;
import com.didiglobal.lolly.config.LollyConfig;
import com.didiglobal.lolly.config.Trace;
import com.didiglobal.lolly.db.DBCacheType;
import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.util.ObjectUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dns;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

public class DnsOffer {

    private static final String TAG = "DnsConfig";

    /**
     * Assigned by init on both the enabled and the disabled path, so once set it also blocks any
     * second init.
     */
    private static Dns dns;
    private static DnsParam dnsParam;
    /**
     * Starts true and is cleared only by init when the input turns HTTP DNS off, so isSwitchOpen
     * reports true before init has run.
     */
    private static boolean switchOpen = true;

    /**
     * 初始化DNS
     *
     * @param context  上下文
     * @param dnsInput DNS 参数配置
     * @return 返回一个 dns 实例，需要 set 到 okhttp
     */
    public static synchronized Dns init(Context context, DnsInput dnsInput) {
        // Checked under the class lock, so only the first caller configures the manager and later
        // calls throw.
        if (dns != null) {
            throw new RuntimeException("Dns 不能重复初始化！");
        }

        ObjectUtil.requireNonNull(context, "context 不能为空！");
        ObjectUtil.requireNonNull(dnsInput, "dnsInput 不能为空！");
        // check demands a url only when HTTP DNS is enabled, so a disabled input may leave it
        // empty.
        check(dnsInput);

        // On this path the manager is never initialised and dnsParam stays null.
        if (!dnsInput.openHttpDns()) {
            switchOpen = false;
            return dns = Dns.SYSTEM;
        }

        // The two names are the toggle keys for the per-host IPv6 ratios and for the cache and TTL
        // tuning.
        dnsParam = getDnsParam(dnsInput, "carrot_ipv6", "carrot_httpdns");
        LollyConfig config = new LollyConfig.Builder().dnsParam(dnsParam)
                .httpApi(getHttpApi(dnsInput)).traceApi(getTraceApi()).build();
        HttpDnsManager.getInstance().init(context, config);
        // Catching Error as well as Exception sends even a linkage failure to the system resolver.
        // An UnknownHostException thrown by HttpDns's own fallback also lands here, so the system
        // is asked a second time, and only that second failure reaches okhttp.
        return dns = hostname -> {
            try {
                return HttpDns.getInstance().lookup(hostname);
            } catch (Error | Exception ex) {
                ex.printStackTrace();
                Logger.e(TAG, "dns error " + ex.getMessage(),
                    new Exception("httpDns error|exception ", ex));
            }
            return Dns.SYSTEM.lookup(hostname);
        };
    }

    /**
     * Call only after init. It returns quietly when the switch is off and otherwise needs dns to
     * be set before the manager starts.
     */
    public static void start() {
        if (!isSwitchOpen()) {
            return;
        }
        ObjectUtil.requireNonNull(dns, "dns 还未初始化！");
        HttpDnsManager.getInstance().start();
    }

    public static boolean isSwitchOpen() {
        return switchOpen;
    }

    public static Dns getDns() {
        return dns;
    }

    public static DnsParam getDnsParam() {
        return dnsParam;
    }

    /**
     * Fills DnsParam from the input's allow flag and host lists, then overlays values from two
     * toggles. Each toggle applies only when its name is non-empty and the toggle allows;
     * otherwise the builder's defaults stand.
     */
    private static DnsParam getDnsParam(
            DnsInput dnsInput, String ipv6Apollo, String commonApollo) {
        DnsParam.Builder builder = new DnsParam.Builder();
        builder.allow(dnsInput.openHttpDns());
        builder.blackHosts(dnsInput.getBlackHosts());
        builder.preHosts(dnsInput.getPreHosts());

        Logger.d(TAG, String.format("HttpDns ipv6Apollo name is [%s]", ipv6Apollo));
        if (!TextUtils.isEmpty(ipv6Apollo)) {
            IToggle apolloToggle = Apollo.getToggle(ipv6Apollo);
            if (apolloToggle.allow()) {
                IExperiment experiment = apolloToggle.getExperiment();
                // The param is a JSON array of "host[/path][,ratio]" strings, e.g.
                // ["a.com/x,0.5","b.com"] gives {a.com=0.5, b.com=1.0}.
                String ipv6 = experiment.getStringParam("ipv6", "");
                Logger.d("push-debug", "ipv6: " + ipv6);
                Map<String, Float> ipv6UrlMap = new HashMap<>();
                if (!TextUtils.isEmpty(ipv6)) {
                    try {
                        JSONArray jsonArray = new JSONArray(ipv6);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String string = jsonArray.optString(i, "");
                            String[] urlArray = string.split(",");
                            // split never returns an empty array, so this catches an entry whose
                            // first field is empty, such as "" or ",0.5". Parsing stops there:
                            // later entries are dropped and earlier ones are kept.
                            if (urlArray.length < 1 || TextUtils.isEmpty(urlArray[0])) {
                                break;
                            }
                            String url = urlArray[0];
                            if (urlArray.length == 1) {
                                ipv6UrlMap.put(extractHost(url), 1.0f);
                            } else {
                                float ratio;
                                // An unparseable ratio becomes 1.0 instead of dropping the host,
                                // and a repeated host keeps the last ratio put.
                                try {
                                    ratio = Float.parseFloat(urlArray[1]);
                                } catch (Exception e) {
                                    ratio = 1.0f;
                                }
                                ipv6UrlMap.put(extractHost(url), ratio);
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed array keeps whatever entries were parsed before the error,
                        // and the map is still applied even if it is empty.
                        Logger.d(TAG, "parseConfig: " + Log.getStackTraceString(e));
                    }
                }
                Logger.d("push-debug", "ipv6UrlMap: " + ipv6UrlMap.toString());
                builder.ipv6HostMap(ipv6UrlMap);
            }
        }

        Logger.d(TAG, String.format("HttpDns dnsApollo name is [%s]", commonApollo));
        if (!TextUtils.isEmpty(commonApollo)) {
            IToggle apolloToggle = Apollo.getToggle(commonApollo);
            if (apolloToggle.allow()) {
                IExperiment experiment = apolloToggle.getExperiment();
                int minTTL = experiment.getIntParam("min_ttl", 60 * 60 * 24);
                // Defaults to the NO_CACHE value; the log treats 0 as caching switched off.
                int useCache = experiment.getIntParam("use_cache", DBCacheType.NO_CACHE.getValue());
                Logger.d(TAG, useCache == 0
                        ? "use_cache not allow" : "use_cache type = " + useCache);
                DBCacheType dbCacheType = DBCacheType.valueOf(useCache);
                // Flags arrive as ints, and only exactly 1 turns extend_ttl or downgrade on.
                boolean extendTTL = experiment.getIntParam("extend_ttl", 0) == 1;
                Logger.d(TAG, String.format("extend ttl => [%s]", extendTTL));
                int bufferTime = experiment.getIntParam("buffer_time", 0);
                int bufferCount = experiment.getIntParam("buffer_count", 0);
                boolean downgrade = experiment.getIntParam("downgrade", 0) == 1;
                Logger.d(TAG, String.format("downgrade => [%s]", downgrade));
                builder.minTTL(minTTL)
                        .dbCacheType(dbCacheType)
                        .extendTTL(extendTTL)
                        .downgrade(downgrade)
                        .bufferTime(bufferTime)
                        .bufferCount(bufferCount);
            }
        }
        return builder.build();
    }

    /**
     * Keeps the text before the first '/', e.g. "a.com/dns" gives "a.com". A value with no slash
     * is returned whole, and empty or null input gives "".
     */
    private static String extractHost(String url) {
        if (!TextUtils.isEmpty(url)) {
            int index = url.indexOf('/');
            return index >= 0 ? url.substring(0, index) : url;
        }
        return "";
    }

    /**
     * Returns the routine the manager calls with hosts to resolve. Each call sends one POST and
     * passes the raw body text, or "", back through dnsCallback.
     */
    private static Http.HttpApi getHttpApi(DnsInput dnsInput) {
        return (hostList, dnsCallback) -> {
            // A null or empty host list is answered at once with "" and no request is sent.
            if (hostList == null || hostList.size() == 0) {
                dnsCallback.onResponse("");
                return;
            }
            String url = dnsInput.getUrl();
            String uid = dnsInput.getUid();
            // Produces e.g. url?v=1.0.0&uid=42&ipv6=1, and leaves uid out when it is empty.
            StringBuilder urlBuild = new StringBuilder().append(url).append("?v=1.0.0");
            if (!TextUtils.isEmpty(uid)) {
                urlBuild.append("&uid=").append(uid);
            }
            urlBuild.append("&ipv6=1");
            StringBuilder stringBuilder = new StringBuilder();
            // Joins hosts with single spaces, e.g. [a.com, b.com] gives "a.com b.com", sent as the
            // one form field "hosts".
            for (int index = 0, size = hostList.size(); index < size; index++) {
                if (index == 0) {
                    stringBuilder.append(hostList.get(index));
                } else {
                    stringBuilder.append(" ").append(hostList.get(index));
                }

            }
            FormBody requestBody = new FormBody.Builder()
                    .add("hosts", stringBuilder.toString())
                    .build();
            // FORCE_NETWORK stops okhttp's HTTP cache from answering, so every lookup goes to the
            // server.
            Request request = new Request.Builder()
                    .url(urlBuild.toString())
                    .post(requestBody)
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .build();
            // The call is enqueued, so dnsCallback runs on an okhttp worker thread, not on the
            // caller's thread.
            Call call = Rabbit.instance.getClient().newCall(request);
            Logger.d(TAG, "dns request start:::");
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.e(TAG, "dns onFailure error:::", e);
                    // Answers with an empty result first, then records the exception class and
                    // message as a tracking event.
                    dnsCallback.onResponse("");
                    Map<String, Object> map = new HashMap<>();
                    String msg = e.getClass().getSimpleName() + " " + e.getMessage();
                    map.put("attr_http_dns_resp_exception_detail", msg);
                    getTraceApi()
                            .trackEvent("id_http_dns_resp_exception", "label_http_dns_resp_failure", map);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    String result = "";
                    // Only a 200 reads the body; any other code is tracked with the response
                    // summary. Both a non-200 and a failed body read leave the result as "".
                    if (response.code() == 200) {
                        try {
                            result = Objects.requireNonNull(response.body()).string();
                        } catch (Exception e) {
                            Logger.e(TAG, "dns onResponse error:::", e);
                        }
                    } else {
                        Map<String, Object> map = new HashMap<>();
                        map.put("attr_http_dns_resp_exception_detail", response.toString());
                        getTraceApi()
                                .trackEvent("id_http_dns_resp_exception", "label_http_dns_resp_code_abnormal", map);
                    }

                    Logger.d(TAG, "dns response:::" + result);
                    dnsCallback.onResponse(result);
                }
            });
        };
    }

    /**
     * Each call builds a fresh wrapper around the event tracker that swallows any Exception it
     * throws.
     */
    private static Trace.TraceApi getTraceApi() {
        return (event, label, params) -> {
            try {
                Omega.trackEvent(event, label, params);
            } catch (Exception ignore) {
            }
        };
    }

    /**
     * Only the url is required, and only when HTTP DNS is on.
     */
    private static void check(DnsInput dnsInput) {
        if (!dnsInput.openHttpDns()) {
            return;
        }

        if (TextUtils.isEmpty(dnsInput.getUrl())) {
            throw new IllegalArgumentException("'url' isEmpty");
        }
    }
}
