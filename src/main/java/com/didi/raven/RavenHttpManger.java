/*
 * Builds Raven report maps for custom events, errors, HTTP requests and timings, and hands them to
 * a pool or to the network layer. Each track method calls a create method built on
 * createBasicRequest, which merges the instance's filtered config values, timestamp, instance id,
 * event name, type code and a JSON attrs string, and then adds keys for its own type. handleData
 * routes the map to RavenDataManger's pool or to send, and trackPool posts pooled data through
 * RavenNetManger. Every network path does nothing until init has set netManger and while
 * RavenSdk's switch is off.
 */
package com.didi.raven;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.didi.raven.cache.RavenData;
import com.didi.raven.config.RavenConfigKey;
import com.didi.raven.model.RavenRequestExtInfo;
import com.didi.raven.model.RavenRequestModel;
import com.didi.raven.model.RavenTimeRequestModel;
import com.didi.raven.net.RavenDidiHttpManger;
import com.didi.raven.net.RavenNetManger;
import com.didi.raven.utils.RavenEncryptUtils;
import com.didi.raven.utils.RavenLogUtils;
import com.didi.raven.utils.RavenUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 功能:http请求创建封装
 */
public class RavenHttpManger {

    private RavenNetManger netManger;
    /**
     * Holder idiom: the JVM creates the instance lazily and once, the first time getInstance runs.
     */
    private static class SingleTon {
        private static final RavenHttpManger INSTANCE = new RavenHttpManger();
    }

    public static RavenHttpManger getInstance() {
        return SingleTon.INSTANCE;
    }

    /**
     * Binds the network manager; until this runs, send and both sendPoolData methods return
     * without posting.
     */
    void init(Context context) {
        netManger = RavenDidiHttpManger.getInstance();
        netManger.init(context);
    }

    /**
     * 获取网络请求类
     */
    public RavenNetManger getNetManger() {
        return netManger;
    }

    /**
     * 获取守护实例信息
     */
    private Map<String, Object> getConfigData(String ravenName) {
        // Keeps only the keys listed in RavenConfigKey.configKeyList and stores each value's
        // String form, dropping null or empty values; for example an Integer 5 becomes "5" and ""
        // is skipped. An instance must exist for ravenName.
        RavenData origin = RavenDataManger.getInstance().getRavenData(ravenName);
        Map<String, Object> configData = origin.getConfig();
        Map<String, Object> target = new ConcurrentHashMap<>();
        for (String key : RavenConfigKey.configKeyList) {
            Object value = configData.get(key);
            if (value != null && !TextUtils.isEmpty(value.toString())) {
                target.put(key, value.toString());
            }
        }

        return target;
    }

    /**
     * 创建公共基础上报数据字段
     */
    private Map<String, Object> createBasicRequest(String ravenName, final String eventName, int type, Map<String, Object> extInfo) {
        RavenData store = RavenDataManger.getInstance().getRavenData(ravenName);
        Map<String, Object> data = new ConcurrentHashMap<>();

        Map<String, Object> map = getConfigData(ravenName);
        // The "p" config value is never copied as is; it is replaced by its SHA-1 encoding under
        // "p" and by the RavenEncryptUtils.changeP result under "pe".
        if (map != null && map.size() > 0) {
            for (String key : map.keySet()) {
                if (TextUtils.equals(key, "p")) {
                    String sha1Key = RavenEncryptUtils.encodeWithSHA1(String.valueOf(map.get(key)));
                    data.put("p", sha1Key);

                    data.put("pe", RavenEncryptUtils.changeP(String.valueOf(map.get(key))));
                } else {
                    data.put(key, map.get(key));
                }
            }
        }

        // These fixed keys are written after the config loop, so they override any config key of
        // the same name.
        data.put("pt", System.currentTimeMillis());
        data.put("bid", store.getRavenId()); //守护id
        data.put("v", "1.3.2");//SDK版本
        data.put("eid", eventName);
        data.put("t", type);

        // Copies the instance attrs so the merge does not alter the stored map. extInfo is added
        // afterwards, so a caller key overrides an instance attr of the same name.
        // ConcurrentHashMap rejects null keys and values, so extInfo must not contain them.
        Map<String, Object> attrs = new ConcurrentHashMap<>(RavenDataManger.getInstance().getRavenData(ravenName).getAttrs());
        if (extInfo != null && extInfo.size() > 0) {
            attrs.putAll(extInfo);
        }
        String attrString = RavenUtils.mapToJson(attrs);
        data.put("attrs", attrString);
        return data;
    }

    /**
     * 创建事件上报数据集合
     */
    private Map<String, Object> createEventRequest(String ravenName, final String eventName, Map<String, Object> extInfo) {
        return createBasicRequest(ravenName, eventName, 1, extInfo);
    }

    /**
     * 创建异常上报数据集合
     */
    private Map<String, Object> createErrorRequest(String ravenName, Map<String, Object> extInfo, String nm, String m, String s) {
        // nm, m and s go into a ConcurrentHashMap, which throws NullPointerException on null, so
        // callers must pass non-null values.
        Map<String, Object> data = createBasicRequest(ravenName, "error", 2, extInfo);
        data.put("nm", nm);
        data.put("m", m);
        data.put("s", s);
        return data;
    }

    /**
     * 创建http请求上报数据集合
     */
    private Map<String, Object> createHttpRequest(String ravenName, String urlString, String stid, long startTime, long endTime, Object param, Object reponse, int code, Map<String, Object> extInfo) {
        Map<String, Object> data = createBasicRequest(ravenName, "_r", 3, extInfo);
        data.put("nm", urlString);
        data.put("stid", stid);
        // Replaces the creation-time "pt" with the request start. The duration is end minus start;
        // for example 1000 and 1350 give 350 in the ext JSON.
        data.put("pt", startTime);
        String extString =RavenUtils.objectToJson(new RavenRequestExtInfo(new RavenRequestModel(param, reponse, endTime- startTime, code)));
        data.put("ext", extString);

        return data;
    }

    private Map<String, Object> createHttpRequest(String ravenName, String urlString, String stid, long startTime, long endTime, Object param, Object reponse, int code) {
        return createHttpRequest(ravenName, urlString, stid, startTime, endTime, param, reponse, code, null);
    }

    /**
     * 创建耗时上报数据集合
     */
    private Map<String, Object> createTimeRequest(String ravenName, String nm, long start, long end, Map<String, Object> extInfo) {
        Map<String, Object> data = createBasicRequest(ravenName, "_time", 7, extInfo);
        // Refreshes "pt" to now. The ext JSON holds a "time" entry built from end - start, for
        // example 250 for start 1000 and end 1250, with 0 as the second argument.
        data.put("pt", System.currentTimeMillis());
        data.put("nm", nm);
        Map<String, Object> ext = new ConcurrentHashMap<>();
        ext.put("time", new RavenTimeRequestModel(end - start, 0));

        String extString = RavenUtils.mapToJson(ext);
        data.put("ext", extString);
        return data;
    }

    /**
     * 上报用户自定义事件
     */
    void trackEvent(String ravenName, String className, Map<String, Object> extInfo) {
        RavenLogUtils.i("RAVEN", "trackEvent:" + ravenName + "," + "eventId:" + className);

        Map<String, Object> map = createEventRequest(ravenName, className, extInfo);
        handleData(ravenName, map, true);
    }

    /**
     * 上报网络请求信息
     */
    void trackRequest(String ravenName, String urlString, String method, long startTime, long endTime, Object param, Object reponse, int code, Map<String, Object> extInfo) {
        RavenLogUtils.i("RAVEN", "trackRequest:" + ravenName + "," + "url:" + urlString);

        // extInfo is forwarded here, so request reports carry the instance attrs merged with the
        // caller's attributes.
        Map<String, Object> map = createHttpRequest(ravenName, urlString, method, startTime, endTime, param, reponse, code, extInfo);
        handleData(ravenName, map, true);
    }

    /**
     * 上报异常信息
     */
    void trackError(String ravenName, Map<String, Object> extInfo, String nm, String m, String s) {
        RavenLogUtils.i("RAVEN", "trackError:" + ravenName + "," + "name:" + nm);

        Map<String, Object> map = createErrorRequest(ravenName, extInfo, nm, m, s);
        handleData(ravenName, map, true);
    }

    public void trackPool(List<Map<String, Object>> map) {
        sendPoolData(map);
    }

    public void trackPool(String key) {
        sendPoolData(key);
    }

    /**
     * 通用耗时Api
     *
     * @param ravenName 守护name
     * @param eventName 自定义对应name
     * @param start     开始记录的毫秒数 (可通过System.currentTimeMillis() 获取)
     * @param end       结束记录的毫秒数 (可通过System.currentTimeMillis() 获取)
     * @param extInfo   提供扩展属性的接口
     */
    void trackTime(String ravenName, String eventName, long start, long end, Map<String, Object> extInfo) {
        // A null or empty event name is dropped before any report is built or pooled.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        Map<String, Object> map = createTimeRequest(ravenName, eventName, start, end, extInfo);
        handleData(ravenName, map, true);
    }

    /**
     * 发送数据到后台
     *
     * @param ravenName 守护实例name
     * @param data      请求数据
     */
    private void send(String ravenName, Map<String, Object> data) {
        // Posts only when init has run and RavenSdk's switch is on; otherwise the data is
        // discarded, not queued.
        if (netManger != null) {
            if (RavenSdk.getInstance().getSwitch()) {
                netManger.post(ravenName, data);
            }
        }
    }

    /**
     * 将数据池数据发送至后台
     */
    private void sendPoolData(List<Map<String, Object>> dataPool) {
        if (netManger != null) {
            if (RavenSdk.getInstance().getSwitch()) {
                // An empty pool is not posted; a non-empty one is logged in full before posting.
                if (dataPool.size() <= 0) {
                    return;
                }

                Log.i("RAVEN", "data:" + dataPool.toString());

                netManger.postPool(dataPool);
            }
        }
    }

    /**
     * Asks the network manager to post the pooled data for one instance name, under the same init
     * and switch checks.
     */
    private void sendPoolData(String ravenName) {
        if (netManger != null) {
            if (RavenSdk.getInstance().getSwitch()) {
                netManger.postPool(ravenName);
            }
        }
    }

    /**
     * 将最新集合同步到数据池里
     *
     * @param data 数据
     */
    private void addPool(Map<String, Object> data) {
        // Only queues the map in RavenDataManger; posting happens later through trackPool.
        RavenDataManger.getInstance().addParams(data);
    }

    /**
     * 对数据进行本地或服务端处理
     */
    private void handleData(String ravenName, Map<String, Object> data, boolean isHttp) {
        // true queues the map for batched sending, and false posts it at once through send. Every
        // track method here passes true.
        if (isHttp) {
            addPool(data);
        } else {
            send(ravenName, data);
        }
    }



}
