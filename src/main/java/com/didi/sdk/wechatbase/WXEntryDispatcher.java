package com.didi.sdk.wechatbase;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Hands what WeChat sends to the app's entry activity to the handler a feature registered last
 * (pay, sign, ...); without one, to {@link MiniProgramHandler}, which returns to the app's home.
 */
public final class WXEntryDispatcher {

    /**
     * Volatile, so a handler set on one thread is seen by the thread that dispatches.
     */
    private static volatile DiDiWxEventHandler sHandler;

    private WXEntryDispatcher() {
    }

    public static void setEventHandler(DiDiWxEventHandler handler) {
        // Only one handler is kept; setting another replaces it, and null falls back to the
        // default.
        sHandler = handler;
    }

    public static DiDiWxEventHandler getEventHandler() {
        return sHandler;
    }

    private static DiDiWxEventHandler handler() {
        // Read once, so the null check and the call see the same handler even if another thread
        // sets it meanwhile.
        DiDiWxEventHandler handler = sHandler;
        // A new default handler is made for each dispatch while none is set.
        return handler != null ? handler : new MiniProgramHandler();
    }

    public static void dispatchReq(BaseReq req, Activity activity) {
        handler().onReq(req, activity);
    }

    public static void dispatchResp(BaseResp resp, Activity activity) {
        handler().onResp(resp, activity);
    }
}
