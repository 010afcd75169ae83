/*
 * Stand-in for the older pay SDK's WeChat helper (package com.didi.sdk.payment.wxapi has no
 * first-commit source): asks the WeChat open SDK whether WeChat can pay or sign password-free pay,
 * hands it an order's pay request and opens the sign page in it.
 */
package com.didi.sdk.payment.wxapi;

import android.app.Activity;
import android.content.Context;

import com.didi.sdk.payment.IPayHelper;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.UnsupportException;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class WXPayHelper implements IPayHelper {

    private static final String APP_ID = "YOUR_WX_APP_ID";

    private boolean mHasResult;

    public boolean isSupportNoPassword(Context context) {
        return WXAPIFactory.createWXAPI(context, APP_ID).isWXAppInstalled();
    }

    public void sendWXNoPasswordSignRequest(Activity activity, String signUrl) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID);
        OpenWebview.Req request = new OpenWebview.Req();
        request.url = signUrl;
        api.sendReq(request);
    }

    /** WeChat must be installed to pay with the order's app id. */
    @Override
    public boolean isSupport(Activity activity, String appId) throws UnsupportException {
        if (!WXAPIFactory.createWXAPI(activity, appId).isWXAppInstalled()) {
            throw new UnsupportException(activity.getString(R.string.one_payment_wx_not_installed));
        }
        return true;
    }

    /** Hands WeChat the order's pay request; WeChat's answer comes back to the page on resume. */
    @Override
    public void pay(Activity activity, HashMap<String, Object> payInfo) {
        PayReq request = new PayReq();
        request.appId = String.valueOf(payInfo.get("appid"));
        request.partnerId = String.valueOf(payInfo.get("partnerid"));
        request.prepayId = String.valueOf(payInfo.get("prepayid"));
        request.nonceStr = String.valueOf(payInfo.get("noncestr"));
        request.timeStamp = String.valueOf(payInfo.get("timestamp"));
        request.packageValue = String.valueOf(payInfo.get("package"));
        request.sign = String.valueOf(payInfo.get("sign"));
        mHasResult = WXAPIFactory.createWXAPI(activity, request.appId).sendReq(request);
    }

    @Override
    public boolean hasResult() {
        return mHasResult;
    }

    @Override
    public void setHasResult(boolean hasResult) {
        mHasResult = hasResult;
    }
}
