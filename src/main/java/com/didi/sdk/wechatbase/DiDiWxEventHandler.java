package com.didi.sdk.wechatbase;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Handles a WeChat request or response that reached the app's WeChat entry activity.
 */
public interface DiDiWxEventHandler {

    void onReq(BaseReq baseReq, Activity activity);

    /**
     * The activity is the entry activity the response arrived in.
     */
    void onResp(BaseResp baseResp, Activity activity);
}
