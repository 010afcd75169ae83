/*
 * Stand-in for the older pay SDK's WeChat helper (package com.didi.sdk.payment.wxapi has no
 * first-commit source): asks the WeChat open SDK whether WeChat can sign password-free pay and
 * opens the sign page in it.
 */
package com.didi.sdk.payment.wxapi;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayHelper {

    private static final String APP_ID = "YOUR_WX_APP_ID";

    public boolean isSupportNoPassword(Context context) {
        return WXAPIFactory.createWXAPI(context, APP_ID).isWXAppInstalled();
    }

    public void sendWXNoPasswordSignRequest(Activity activity, String signUrl) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID);
        OpenWebview.Req request = new OpenWebview.Req();
        request.url = signUrl;
        api.sendReq(request);
    }
}
