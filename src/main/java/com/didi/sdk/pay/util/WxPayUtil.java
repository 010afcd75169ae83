package com.didi.sdk.pay.util;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat account check of the pay dialogs: asks WeChat for the user's authorization; WeChat
 * comes back to the app with the account, which reaches the dialog as its external intent.
 */
public final class WxPayUtil {

    /**
     * WeChat hands this id back with its answer, so it has to match the id the app is registered
     * under with WeChat.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private WxPayUtil() {
    }

    public static void weixinPayCheck(Activity activity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID);
        // The app is registered with WeChat under APP_ID before the request is sent.
        api.registerApp(APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_base";
        // WeChat returns the state with its answer, so the receiving side can tell this check
        // apart from other authorizations.
        req.state = "pay_check";
        api.sendReq(req);
    }
}
