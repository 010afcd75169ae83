package com.didi.sdk.wechatbase;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Hands what WeChat returns to the app's WeChat entry activity to the handler last set.
 */
public class WXEntryDispatcher {

    private static DiDiWxEventHandler sEventHandler;

    public static void setEventHandler(DiDiWxEventHandler handler) {
        sEventHandler = handler;
    }

    public static DiDiWxEventHandler getEventHandler() {
        return sEventHandler;
    }

    public static void dispatchReq(BaseReq req, Activity activity) {
        if (sEventHandler != null) {
            sEventHandler.onReq(req, activity);
        }
    }

    public static void dispatchResp(BaseResp resp, Activity activity) {
        if (sEventHandler != null) {
            sEventHandler.onResp(resp, activity);
        }
    }
}
