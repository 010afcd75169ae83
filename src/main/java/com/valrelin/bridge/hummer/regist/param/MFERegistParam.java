/*
 * Pushes native key-value maps into a Hummer JavaScript context so that page scripts can read them
 * as globals. Both methods follow the same path. A missing context, JS context or map produces a
 * failure event that is logged and tracked, and the method returns. Otherwise the map is logged as
 * JSON, a non-empty string didipayChannelId is mirrored into trafficSourceChannelId, and the map
 * is set on the JS context. injectGlobalParam stores it under a fixed constant key; injectBizParam
 * stores it under the caller's bizName.
 */
package com.valrelin.bridge.hummer.regist.param;

import android.text.TextUtils;

import com.didi.hummer.context.HummerContext;
import com.google.gson.Gson;
import com.valrelin.bridge.hummer.apollo.MFEBridgeConst;
import com.valrelin.bridge.hummer.regist.clazz.MFELogger;
import com.valrelin.bridge.hummer.regist.clazz.MFETracker;

import java.util.HashMap;
import java.util.Map;

/**
 * @file MFERegistParam
 * @Synopsis 针对支付场景下的 Global Data参数接口。
 */
public class MFERegistParam {

    private static final String MODULE = "MFEGlobalParam";

    /**
     * 注入全局数据
     *
     * @param globalData : 全局数据
     */
    public static void injectGlobalParam(HummerContext hmContext, Map<String, Object> globalData) {
        // Nothing is set on the JS context in this branch, and the event goes both to the logger
        // and to the tracker, with an empty first tracker argument.
        if (hmContext == null || hmContext.getJsContext() == null || globalData == null) {
            Map<String, Object> event = new HashMap<>();
            event.put("injectGlobalParam", "inject data failed, hmJSContext not valid.");
            MFELogger.infoEvent(MFEBridgeConst.EVENT_ID, event);
            MFETracker.trackEvent("", MFEBridgeConst.EVENT_ID, event);
            return;
        }
        Map<String, Object> event = new HashMap<>();
        // The map is serialized before the channel copy below, so this log line never shows
        // trafficSourceChannelId.
        event.put("injectGlobalParam", "inject data, set __UP_PDATA = " + new Gson().toJson(globalData));
        MFELogger.infoEvent(MFEBridgeConst.EVENT_ID, event);
        // copy the channel id into trafficSourceChannelId
        if (globalData.containsKey("didipayChannelId") && globalData.get("didipayChannelId") instanceof String) {
            if (!TextUtils.isEmpty((String) globalData.get("didipayChannelId"))) {
                // Writes into the caller's own map, so the caller sees the new key too; for
                // example {didipayChannelId: "c1"} becomes {didipayChannelId: "c1",
                // trafficSourceChannelId: "c1"}, while an empty string or non-string value leaves
                // the map as it was.
                globalData.put("trafficSourceChannelId", globalData.get("didipayChannelId"));
            }

        }
        hmContext.getJsContext().set(MFEBridgeConst.GLOBAL_PARAM_KEY, globalData);
    }

    /**
     * 注入自定义Biz数据，JS获取参数也可以通过 Global.get 操作
     * tips:确保bizName不重复
     *
     * @param hmContext  hummerContext
     * @param bizName    参数名字
     * @param bizGlobalData 提供给key的参数体
     */
    public static void injectBizParam(HummerContext hmContext, String bizName, Map<String, Object> bizGlobalData) {
        if (hmContext == null || hmContext.getJsContext() == null || bizGlobalData == null) {
            Map<String, Object> event = new HashMap<>();
            event.put("injectGlobalParam", "inject data failed, hmJSContext not valid.");
            MFELogger.infoEvent(MFEBridgeConst.EVENT_ID, event);
            MFETracker.trackEvent("", MFEBridgeConst.EVENT_ID, event);
            return;
        }
        Map<String, Object> event = new HashMap<>();
        event.put("injectGlobalParam", "inject data, set __UP_PDATA = " + new Gson().toJson(bizGlobalData));
        MFELogger.infoEvent(MFEBridgeConst.EVENT_ID, event);
        // Same channel mirroring as injectGlobalParam, again changing the caller's map.
        if (bizGlobalData.containsKey("didipayChannelId") && bizGlobalData.get("didipayChannelId") instanceof String) {
            if (!TextUtils.isEmpty((String) bizGlobalData.get("didipayChannelId"))) {
                bizGlobalData.put("trafficSourceChannelId", bizGlobalData.get("didipayChannelId"));
            }

        }
        // The key is the caller's bizName, so injecting twice with the same name replaces the
        // earlier map on the JS side.
        hmContext.getJsContext().set(bizName, bizGlobalData);
    }

}
