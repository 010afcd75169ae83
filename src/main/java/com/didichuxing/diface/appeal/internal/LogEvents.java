/*
 * Forwards appeal log events to one static ILogInterface set by the host app, and drops them while
 * none is set. Every overload ends in the three-argument report, and the enter and exit helpers
 * wrap fixed event IDs. Exiting also clears the implementation, so setLogImpl must be called again
 * before a later session logs anything.
 */
package com.didichuxing.diface.appeal.internal;

import com.didichuxing.diface.appeal.ILogInterface;

import java.util.HashMap;

public class LogEvents {

    public static void setLogImpl(ILogInterface logImpl) {
        sLogImpl = logImpl;
    }

    static void reportEnterSdkEvent() {
        report(EVENT_ID_ENTER_SDK);
    }

    static void reportExitSdkEvent() {
        report(EVENT_ID_EXIT_SDK);
        sLogImpl = null;
    }

    public static void report(String event) {
        report(event, null, null);
    }

    public static void reportEventWithCode(String event, int errorCode) {
        // Wraps the code in a one-entry map; for example, errorCode 5 becomes {code=5}, sent as
        // the data argument.
        HashMap<String, Object> data = new HashMap<>();
        data.put("code", errorCode);
        report(event, data);
    }

    public static void report(String event, HashMap<String, Object> data) {
        report(event, data, null);
    }

    public static void report(String event, HashMap<String, Object> data, HashMap<String, Object> info) {
        // Reading the field once into a local means a concurrent exit that nulls it cannot turn
        // the call into a null dereference after the check. data goes to the log's head parameter
        // and info to its data parameter.
        ILogInterface logImpl = sLogImpl;
        if (logImpl != null) {
            logImpl.log(event, data, info);
        }
    }

    private static ILogInterface sLogImpl;

    /**
     * 进入人脸申诉功能主页面事件
     */
    static final String EVENT_ID_ENTER_PHOTO_SUBMIT = "62";
    /**
     * 照片提交按钮被点击事件
     */
    static final String EVENT_ID_PHOTO_SUBMIT_CLICKED = "63";
    /**
     * 照片提交回调事件
     */
    static final String EVENT_ID_PHOTO_SUBMIT_CALLBACK = "64";
    /**
     * 进入申诉结果展示页
     */
    static final String EVENT_ID_ENTER_APPEAL_RESULT = "65";
    /**
     * 结果展示页 关闭 按钮被点击事件
     */
    static final String EVENT_ID_APPEAL_RESULT_EXIT_CLICKED = "66";
    /**
     * 结果展示页 重新申诉 按钮被点击事件
     */
    static final String EVENT_ID_APPEAL_RESULT_REFACE_CLICKED = "67";
    /**
     * 结果展示页 查看线下处理结果 按钮被点击事件
     */
    static final String EVENT_ID_APPEAL_RESULT_VIEW_OFFLINE_CLICKED = "68";

    private static final String EVENT_ID_ENTER_SDK = "1000";
    private static final String EVENT_ID_EXIT_SDK = "1001";

}
