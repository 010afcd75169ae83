/*
 * Sends analytics events to Omega, Raven or both through one private trackEvent that every public
 * trackOmega, trackRaven and trackAll overload funnels into. Before each Raven-related call,
 * initRaven makes sure the SDK is started. When the logged-in phone no longer matches Raven's
 * stored common parameters, it rewrites those parameters through setRavenConfig. Map entries keyed
 * by NOT_TRACK_OMEGA or NOT_TRACK_RAVEN with the value true narrow the chosen destination at
 * report time.
 */
package com.valrelin.function.util;

import android.text.TextUtils;

import com.didi.raven.RavenSdk;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.omega.sdk.Omega;
import com.valrelin.function.MFEHummerAppManger;
import com.valrelin.function.constants.TrackConstants;
import com.valrelin.function.enums.TrackType;
import com.valrelin.function.trance.OmegaUtils;
import com.valrelin.function.trance.RavenUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 逻辑统计处理类，封装了Omega，Raven的埋点上报
 */
public class MFETrackUtil {

    public static final String NOT_TRACK_OMEGA = "not_track_omega";
    public static final String NOT_TRACK_RAVEN = "not_track_raven";
    public static final String UNKNOWN_VALUE = "unKnow";

    /**
     * Runs on every report, so Raven is started lazily on first use with the application from
     * MFEHummerAppManger, and its user parameters follow login changes without a separate hook.
     */
    private static void initRaven() {
        if (!RavenUtils.isInit()) {
            RavenUtils.init(MFEHummerAppManger.getApp());
        }

        boolean ret = isChangeUser(TrackConstants.RAVEN_ID);
        if (ret) {
            setRavenConfig();//设置raven的公参
        }
    }

    /**
     * Returns true when Raven has no config for bName yet or its stored p differs from the current
     * phone; a missing p becomes the text null through String.valueOf. Any exception yields false,
     * so the config is then left as it is.
     */
    public static boolean isChangeUser(String bName) {
        try {
            Map<String, Object> config = RavenSdk.getInstance().getConfig(bName);
            if (CollectionUtil.isEmpty(config)) {
                return true;
            } else {
                String p = String.valueOf(config.get("p"));
                String currPhone = OneLoginFacade.getStore().getPhone();
                return !TextUtils.equals(p, currPhone);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置raven的公参
     */
    private static void setRavenConfig() {
        Map<String, String> config = new HashMap<>();
        config.put("aid", TrackConstants.RAVEN_ID);
        String phone = OneLoginFacade.getStore().getPhone();
        // An empty phone is stored as UNKNOWN_VALUE, which never equals the empty phone later read
        // in isChangeUser, so while no phone is known the config is rewritten on every report.
        config.put("p", TextUtils.isEmpty(phone) ? UNKNOWN_VALUE : phone);
        config.put("oid", Omega.getOmegaId());
        RavenSdk.getInstance().setConfig(TrackConstants.RAVEN_ID, config);
    }

    //    =============================================记录埋点的操作=============================================

    /**
     * 只打omega埋点
     */
    public static void trackOmega(String eventId) {
        // Omega reports do not use the aId, so an empty string fills it.
        trackEvent("", eventId, null, null, TrackType.TRACK_OMEGE);
    }

    /**
     * 只打omega埋点
     */
    public static void trackOmega(String eventId, String subPageId) {
        trackEvent("", eventId, subPageId, null, TrackType.TRACK_OMEGE);
    }

    /**
     * 只打omega埋点
     */
    public static void trackOmega(String eventId, String valueKey, String valueValue) {
        Map<String, Object> map = new HashMap<>();
        map.put(valueKey, valueValue);
        trackEvent("", eventId, null, map, TrackType.TRACK_OMEGE);
    }

    /**
     * 只打omega埋点
     */
    public static void trackOmega(String eventId, Map<String, Object> map) {
        trackEvent("", eventId, null, map, TrackType.TRACK_OMEGE);
    }

    /**
     * 只打raven埋点
     */
    public static void trackRaven(String aId, String eventId) {
        trackEvent(aId, eventId, null, null, TrackType.TRACK_RAVEN);
    }

    /**
     * 只打raven埋点
     */
    public static void trackRaven(String aId, String eventId, String valueKey, String valueValue) {
        Map<String, Object> map = new HashMap<>();
        map.put(valueKey, valueValue);
        trackEvent(aId, eventId, null, map, TrackType.TRACK_RAVEN);
    }

    /**
     * 只打raven埋点
     */
    public static void trackRaven(String aId, String eventId, Map<String, Object> map) {
        trackEvent(aId, eventId, null, map, TrackType.TRACK_RAVEN);
    }

    /**
     * 打omega和raven的埋点
     */
    public static void trackAll(String aId, String eventId) {
        trackEvent(aId, eventId, null, null, TrackType.TRACK_ALL);
    }

    /**
     * 打omega和raven的埋点
     */
    public static void trackAll(String aId, String eventId, String subPageId) {
        trackEvent(aId, eventId, subPageId, null, TrackType.TRACK_ALL);
    }

    /**
     * 打omega和raven的埋点
     */
    public static void trackAll(String aId, String eventId, String valueKey, String valueValue) {
        Map<String, Object> map = new HashMap<>();
        map.put(valueKey, valueValue);
        trackEvent(aId, eventId, null, map, TrackType.TRACK_ALL);
    }

    /**
     * 打omega和raven的埋点
     */
    public static void trackAll(String aId, String eventId, Map<String, Object> map) {
        trackEvent(aId, eventId, null, map, TrackType.TRACK_ALL);
    }

    /**
     * 埋点上报的唯一入口，在map中可以定义自己的变量，来确定是打那个埋点
     */
    private static void trackEvent(String aId, String eventId, String subPageId, Map<String, Object> map, TrackType type) {
        if (TextUtils.isEmpty(eventId)) return;
        // A flag counts only when its value turns into exactly the text true, so a Boolean true or
        // the String true both work, but TRUE does not.
        boolean notTrackOmega = !CollectionUtil.isEmpty(map) &&
                map.containsKey(NOT_TRACK_OMEGA) &&
                "true".equals(String.valueOf(map.get(NOT_TRACK_OMEGA)));
        boolean notTrackRaven = !CollectionUtil.isEmpty(map) &&
                map.containsKey(NOT_TRACK_RAVEN) &&
                "true".equals(String.valueOf(map.get(NOT_TRACK_RAVEN)));

        // NOT_TRACK_OMEGA is checked first, so a map with both flags true still goes to Raven
        // only. For example, trackAll with not_track_raven=true becomes an Omega-only report. The
        // flag entries stay in the map and are sent along with the other values.
        if (notTrackOmega) {
            type = TrackType.TRACK_RAVEN;
        } else if (notTrackRaven) {
            type = TrackType.TRACK_OMEGE;
        }

        // Called even for Omega-only reports, so Raven is still started and its config checked.
        initRaven();

        if (type == TrackType.TRACK_OMEGE) {
            OmegaUtils.trackEvent(eventId, subPageId, map);
        } else if (type == TrackType.TRACK_RAVEN) {
            RavenUtils.trackEvent(aId, eventId, map);
        } else {
            OmegaUtils.trackEvent(eventId, subPageId, map);
            RavenUtils.trackEvent(aId, eventId, map);
        }
    }

    /**
     * 记录请求的埋点，记在Raven埋点中
     */
    public static void trackRequest(String aId, String eventId, String url, Object request, Object response, long startTime, long endTime, int errno) {
        initRaven();
        RavenUtils.trackRequest(aId, eventId, url, request, response, startTime, endTime, errno);
    }

    /**
     * 记录错误的埋点，记在Raven埋点中
     */
    public static void trackError(String aId, String eventId, Exception throwable, Map<String, Object> values) {
        initRaven();
        RavenUtils.trackError(aId, eventId, throwable, values);
    }

    /**
     * 清空已缓存的埋点数据
     */
    public static void clearPool(String bName) {
        initRaven();
        RavenSdk.getInstance().clearPool(bName);
    }

//    =============================================记录埋点的操作=============================================

}
