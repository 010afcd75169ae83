/*
 * Reports request URLs whose query string holds a sensitive parameter, judged by key names and
 * value patterns read once from a remote toggle during class initialization. checkSensitiveParam
 * splits the URL at the first '?' and, for each name=value pair, tests an exact key match, then a
 * prefix or suffix match against every key, then a regex search of the value. The first hit sends
 * the path and whole query as an analytics event and adds the path to traced, after which URLs
 * with that path are skipped. keys and values are filled only by the static block; traced grows at
 * report time, so it is a copy-on-write set.
 */
package com.didi.sdk.netintegration.basecore;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.omega.sdk.Omega;

import didinet.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 敏感参数监控
 */
class SensitiveParamTrace {
    /**
     * Parameter names matched exactly, as a prefix or as a suffix.
     */
    private final static Set<String> keys = new HashSet<>();
    /**
     * Searched with find, so an unanchored pattern matches anywhere inside a value.
     */
    private final static List<Pattern> values = new ArrayList<>();
    private final static Set<String> traced = new CopyOnWriteArraySet();

    static {
        // The constants used here are declared further down, but as compile-time constant strings
        // they are inlined, so they are already set when this block runs.
        IToggle toggle = Apollo.getToggle(SensitiveParamTrace.FUSION_URL_SENSITIVE_PARAM);
        if (toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            // Semicolon-separated; "phone;token" yields two keys.
            String keyStr = experiment.getParam(SensitiveParamTrace.FUSION_URL_SENSITIVE_KRY, "");
            // Empty entries are skipped: "" is a prefix of every name, so every query would report.
            for (String key : keyStr.split(";")) {
                if (!TextUtils.isEmpty(key)) {
                    keys.add(key);
                }
            }

            String valueStr = experiment.getParam(SensitiveParamTrace.FUSION_URL_SENSITIVE_VALUE, "");
            String[] regexArr = valueStr.split(";");
            for (String regex : regexArr) {
                if (!TextUtils.isEmpty(regex)) {
                    // An invalid regex throws during class initialization, which makes loading
                    // this class fail.
                    values.add(Pattern.compile(regex));
                }
            }
        }
    }

    private static final String TAG = "SensitiveParamTrace";
    private static final String FUSION_URL_SENSITIVE_PARAM = "fusion_url_sensitive_param";
    private static final String FUSION_URL_SENSITIVE_KRY = "param_key";
    private static final String FUSION_URL_SENSITIVE_VALUE = "param_value";
    private static final String OMEGA_EVENT_SENSITIVE_PARAM_MONITOR = "tech_sensitive_param_monitor";
    private static final String ATTRS_SENSITIVE_PARAM_MONITOR_PATH = "path";
    private static final String ATTRS_SENSITIVE_PARAM_MONITOR_PARAM = "param";
    private static final String ATTRS_SENSITIVE_PARAM_MONITOR_FROM = "from";
    private static final int ATTRS_SENSITIVE_PARAM_MONITOR_FROM_VALUE = 2;

    public static void checkSensitiveParam(String url) {
        // && binds tighter than ||, so this returns on an empty URL or when both lists are empty.
        if (TextUtils.isEmpty(url) || keys.isEmpty() && values.isEmpty()) {
            return;
        }
        int index = url.indexOf("?");
        // A URL with no '?' or ending in '?' has no query; for "a/b?" index is 3 and length 4.
        if (index < 0 || url.length() <= index + 1) {
            return;
        }
        // The path keeps the scheme and host, so the same path on two hosts is traced separately.
        String path = url.substring(0, index);
        String param = url.substring(index + 1);
        if (traced.contains(path)) {
            return;
        }
        String[] params = param.split("&");
        for (String p : params) {
            // "a=b=c" splits into three parts and only "b" is tested as the value; a bare "flag"
            // yields one part, so only its name is checked; "=" alone yields an empty array.
            String[] kv = p.split("=");
            if (kv.length < 1) {
                continue;
            }
            if (keys.contains(kv[0])) {
                trackEvent(path, param);
                return;
            }
            for (String key : keys) {
                // With key "phone", names such as "user_phone" or "phone_md5" also match.
                if (kv[0].startsWith(key) || kv[0].endsWith(key)) {
                    trackEvent(path, param);
                    return;
                }
            }
            if (kv.length >= 2) {
                for (Pattern pattern : values) {
                    Matcher matcher = pattern.matcher(kv[1]);
                    if (matcher.find()) {
                        trackEvent(path, param);
                        return;
                    }
                }
            }
        }
        // Reached only when no pair matched; the path stays untraced and is scanned again next
        // time.
        didinet.Logger.d(TAG, "not found sensitive param int url:" + url);
    }

    private static void trackEvent(String path, String param) {
        didinet.Logger.d(TAG, "found sensitive param int url:" + path + "?" + param);
        Map<String, Object> attrs = new HashMap<String, Object>();
        attrs.put(ATTRS_SENSITIVE_PARAM_MONITOR_PATH, path);
        attrs.put(ATTRS_SENSITIVE_PARAM_MONITOR_PARAM, param);
        attrs.put(ATTRS_SENSITIVE_PARAM_MONITOR_FROM, ATTRS_SENSITIVE_PARAM_MONITOR_FROM_VALUE);
        Omega.trackEvent(OMEGA_EVENT_SENSITIVE_PARAM_MONITOR, attrs);
        // The path is marked only after the event has been sent.
        traced.add(path);
    }

}
