/*
 * Builds parameter maps for engine-init, bundle-download, page-load, JS-error and performance
 * events and sends them through OmegaTH; JS errors also go to a PTracker. Begin and end calls for
 * one event name are paired through a per-thread map of start times. trackEngineInitBegin stores
 * the current time. trackEngineInitEnd reads that time, reports the elapsed milliseconds and
 * removes the entry. Because the map is thread-local, the end call must run on the same thread as
 * the matching begin call, or nothing is sent. Trackers tied to a WXSDKInstance take the module
 * id, module version and page URL from the instance's container info.
 */
package com.didi.thanos.weex.util;

import com.didi.crossplatform.track.PTracker;
import com.didi.crossplatform.track.model.TrackConfig;
import com.didi.thanos.weex.model.ThanosBundle;
import com.didichuxing.omega.sdk.analysis.OmegaTH;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXJSExceptionInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * omega日志上报.
 */
public class ThanosOmegaReporter {

    public static final String EVENT_BEGIN = "start";
    public static final String EVENT_END = "end";
    public static final String EVENT_PAGE_END = "pageEnd";

    public static final String OMEGA_PAGELOAD = "OMGTHPageLoad";


    public static final String SDK_INIT_KEY = "sdk_init"; //LOG
    public static final String UNZIP_BUNDLE_KEY = "unzip_bundle"; //LOG
    public static final String ROLLBACK_BUNDLE_KEY = "rollback_bundle"; //LOG
    public static final String REQUEST_UPDATE_KEY = "request_update"; //LOG
    public static final String JS_SDK_INIT_KEY = "js_sdk_init"; //LOG


    public static final String SUCCESS = "success";
    public static final String FAILED = "failed";

    public static final String DOWNLOAD_BUNDLE_KEY = "download_bundle"; //LOG
    public static final String MERGE_INCREMENT_BUNDLE_KEY = "merge_increment_bundle"; //LOG
    public static final String COPY_BUNDLE_KEY = "copy_bundle"; //LOG
    public static final String UPDATE_CONFIG_INFO_KEY = "update_config_info"; //LOG

    public static final String THANOS_MODULE_ID = "thanos_module_id";
    public static final String THANOS_MODULE_VERSION = "thanos_module_version";
    public static final String THANOS_PAGE_URL = "thanos_page_url";

    public static final String THANOS_PAGE_TYPE = "thanos_page_type";
    public static final String PAGE_TYPE_REMOTE = "remote";
    public static final String PAGE_TYPE_LOCAL = "local";

    /**
     * Holds one map per thread from event name to start time in milliseconds. Each thread gets a
     * new empty HashMap lazily, the first time it calls get().
     */
    public static class TimeCounter {
        public static ThreadLocal<HashMap<String, Long>> timeCounter = new ThreadLocal<HashMap<String, Long>>() {
            @Override
            protected HashMap<String, Long> initialValue() {
                return new HashMap<>();
            }
        };
    }

    /**
     * 过程开始日志上报，并记录开始时间.
     *
     * @param event 事件名
     */
    public static void trackEngineInitBegin(String event) {
        // Overwrites any earlier start time for the same event name on this thread, so a repeated
        // begin restarts the timer.
        TimeCounter.timeCounter.get().put(event, System.currentTimeMillis());
        Map<String, Object> params = new HashMap<>();
        params.put("event", event);
        params.put("weexVersion", WXEnvironment.WXSDK_VERSION);
        params.put("status", EVENT_BEGIN);
        OmegaTH.trackEngineInit("2.3.3", params);
    }

    /**
     * 结束时日志上报，仅在有开始时间时上报耗时.
     *
     * @param event  事件名
     * @param result 结果
     */
    public static void trackEngineInitEnd(String event, String result) {
        // Reads this thread's pending start time. If no begin was recorded for this event on this
        // thread, start_time is null and the whole end event is dropped, not just its duration.
        HashMap<String, Long> timeCounterPool = ThanosOmegaReporter.TimeCounter.timeCounter.get();
        Long start_time = timeCounterPool.get(event);
        Map<String, Object> params = new HashMap<>();
        params.put("event", event);
        params.put("weexVersion", WXEnvironment.WXSDK_VERSION);
        params.put("result", result);
        params.put("status", EVENT_END);
        if (start_time != null) {
            // Example: a begin at 1000 ms and an end at 1350 ms report time 350. Removing the
            // entry means a second end call for the same event sends nothing until a new begin.
            long interV = System.currentTimeMillis() - start_time;
            timeCounterPool.remove(event);
            params.put("time", interV);
            OmegaTH.trackEngineInit("2.3.3", params);
        }
    }

    /**
     * 过程开始日志上报，并记录开始时间.
     *
     * @param event 事件名
     */
    public static void trackEngineInitBegin(String event, String moduleId, String moduleVersion) {

        // Times the event like the one-argument overload and adds module id and version as o_mi
        // and o_mv. The start time is keyed by event name alone, so it shares entries with that
        // overload.
        TimeCounter.timeCounter.get().put(event, System.currentTimeMillis());
        Map<String, Object> params = new HashMap<>();
        params.put("event", event);
        params.put("weexVersion", WXEnvironment.WXSDK_VERSION);
        params.put("o_mi", moduleId);
        params.put("o_mv", moduleVersion);
        params.put("status", EVENT_BEGIN);
        OmegaTH.trackEngineInit("2.3.3", params);
    }

    /**
     * 结束时日志上报，仅在有开始时间时上报耗时.
     *
     * @param event  事件名
     * @param result 结果
     */
    public static void trackEngineInitEnd(String event, String result, String moduleId, String moduleVersion) {
        // Pairs with either begin overload, because only the event name is the key. The o_mi and
        // o_mv fields are sent only when a start time exists.
        HashMap<String, Long> timeCounterPool = ThanosOmegaReporter.TimeCounter.timeCounter.get();
        Long start_time = timeCounterPool.get(event);
        Map<String, Object> params = new HashMap<>();
        params.put("event", event);
        params.put("weexVersion", WXEnvironment.WXSDK_VERSION);
        params.put("result", result);
        params.put("o_mi", moduleId);
        params.put("o_mv", moduleVersion);
        params.put("status", EVENT_END);
        if (start_time != null) {
            long interV = System.currentTimeMillis() - start_time;
            timeCounterPool.remove(event);
            params.put("time", interV);
            OmegaTH.trackEngineInit("2.3.3", params);
        }
    }

    /**
     * 下载请求日志上报.
     * type表示是否为增量下载
     *
     * @param size 直接上报大小
     */
    public static void trackDownloadModuleZip(ThanosBundle bundle, long size) {
        // Sent at once, with no timing. type carries the bundle's increment flag and o_mv its
        // identifier; bundle must not be null, since it is dereferenced directly.
        Map<String, Object> params = new HashMap<>();
        params.put("event", "download_module_zip");
        params.put("type", bundle.getIsIncrement());
        params.put("o_mi", bundle.getModuleName());
        params.put("o_mv", bundle.getThanosIdentifier());
        params.put("size", size);
        OmegaTH.trackEngineInit("2.3.3", params);
    }

    /**
     * 页面加载开始，返回事件属性，以供pageEnd使用.
     *
     * @return map
     */
    public static Map<String, Object> pageLoadStart(String url, String module, String version) {
        // Only builds the map and sends nothing. The map goes back to the caller with status fixed
        // to the begin value.
        Map<String, Object> params = new HashMap<>();
        params.put("moduleCode", module);
        params.put("thanosVersion", "2.3.3");
        params.put("status", EVENT_BEGIN);
        params.put("type", version);
        params.put("remoteUrl", url);
        return params;
    }

    /**
     * page完成.
     *
     * @return map
     */
    public static Map<String, Object> pageLoadEnd(String remote, String module, String status, String result,
                                                  String version, long time) {
        // Also sends nothing. Unlike pageLoadStart, status comes from the caller, and time is the
        // duration the caller passes in.
        Map<String, Object> params = new HashMap<>();
        params.put("moduleCode", module);
        params.put("thanosVersion", "2.3.3");
        params.put("status", status);
        params.put("result", result);
        params.put("type", version);
        params.put("time", time);
        params.put("remoteUrl", remote);
        return params;
    }

    /**
     * JS异常omega日志上报.
     *
     * @param exception 事件属性
     */
    public static void trackJSError(WXJSExceptionInfo exception) {
        // Drops the report when there is no exception, or when no live instance matches its
        // instance id, since both trackers below read that instance's container info.
        if (exception == null) {
            return;
        }

        WXSDKInstance instance = WXSDKManager.getInstance().getSDKInstance(exception.getInstanceId());
        if (instance == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("bundleUrl", exception.getBundleUrl());
        params.put("errorCode", exception.getErrCode().getErrorCode());
        params.put("functionName", exception.getFunction());
        params.put("sdkVersion", exception.getWeexVersion());
        params.put("jsfmVersion", exception.getJsFrameworkVersion());


        params.put("errorMsg", exception.getException());
        params.put("errorName", "thanos_js_exception_info");

        // Sent first under the instance's module context. The same error then goes to PTracker
        // with the error code's message, the code and the exception text.
        getOmegaTH(instance).trackEvent("OMGThJsError", params);

        // 同时上报到P-Tracker
        PTracker pTracker = fetchTracker(instance);
        pTracker.trackError(exception.getErrCode().getErrorMsg(), exception.getErrCode().getErrorCode(),
                exception.getException(), null);
    }


    /**
     * 渲染性能评估日志上报.
     * 上报到omega日志
     *
     * @param instance weex实例
     * @param params   渲染耗时map
     */
    public static void trackPerformance(WXSDKInstance instance, Map<String, Object> params) {
        // Forwards the caller's map unchanged under the instance's module context.
        getOmegaTH(instance).trackEvent("OMGTHPerformance", params);
    }

    /**
     * 获取OmegaTH对象.
     *
     * @param instance weexInstance
     * @return OmegaTH对象
     */
    public static OmegaTH getOmegaTH(WXSDKInstance instance) {
        // A new OmegaTH is built on every call. The container-info values are cast to String, so a
        // non-String value stored under these keys throws ClassCastException, while a missing one
        // passes null.
        return new OmegaTH("2.3.3",
                (String) instance.getContainerInfo().get(THANOS_MODULE_ID),
                (String) instance.getContainerInfo().get(THANOS_MODULE_VERSION),
                (String) instance.getContainerInfo().get(THANOS_PAGE_URL));
    }

    /**
     * 点击进入日志上报thanos的信息.
     *
     * @param pageUrl  页面url
     * @param pageType 页面类型 本地或者远程
     * @param msg      描述信息
     */
    public static void trackThanosEnter(OmegaTH omegaTH, String pageUrl, String pageType, String msg) {

        // With no tracker supplied, falls back to one that has empty module id and version and
        // only the page URL set.
        if (omegaTH == null) {
            omegaTH = new OmegaTH("2.3.3", "", "", pageUrl);
        }

        Map<String, Object> params = new HashMap<>();
        params.put("url", pageUrl);
        params.put("pageType", pageType);
        params.put("message", msg);
        omegaTH.trackEvent("OMGTHPageEnter", params);
    }


    /**
     * Builds a fresh PTracker on every call. The module id fills app id, app name and module name
     * alike, and the module version fills both version fields.
     */
    public static PTracker fetchTracker(WXSDKInstance weex) {
        TrackConfig config = new TrackConfig();
        String moduleId = (String) weex.getContainerInfo().get(THANOS_MODULE_ID);
        String moduleVersion = (String) weex.getContainerInfo().get(THANOS_MODULE_VERSION);
        String pageUrl = (String) weex.getContainerInfo().get(THANOS_PAGE_URL);
        config.appId = moduleId;
        config.appName = moduleId;
        config.appVersion = moduleVersion;
        config.sdkType = "Thanos";
        config.sdkVersion = "2.3.3";
        config.moduleName = moduleId;
        config.moduleVersion = moduleVersion;
        config.pageUrl = pageUrl;
        return new PTracker(config);
    }
}
