/*
 * Gets a payment-channel openid, or starts a channel binding, depending on the channel code. "wx"
 * opens a WeChat mini program and reports its result through VerifyOpenidCallback. "zfb" first
 * asks the verify API for a bind URL and then passes that URL to the Alipay SDK. Both paths check
 * that the third-party app is installed, and show a dialog instead of going on when it is not. All
 * results arrive asynchronously: the WeChat path reports success with an openid, while the Alipay
 * path only reports failures to the callback.
 */
package com.didi.payment.auth.feature.verify.util;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.auth.R;
import com.didi.payment.auth.api.verify.bean.BindUrlBean;
import com.didi.payment.auth.open.DidiAuthFactory;
import com.didi.payment.auth.open.feature.callback.VerifyOpenidCallback;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.view.PayChinaDialog;
import com.didi.payment.thirdpay.channel.wx.WXPayResult;
import com.didi.payment.thirdpay.openapi.IAliPayApi;
import com.didi.payment.thirdpay.openapi.IWXPayApi;
import com.didi.payment.thirdpay.openapi.IWXPayCallback;
import com.didi.payment.thirdpay.openapi.ThirdPayFactory;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class VerifyOpenidUtil {

    public static void getOpenid(final Activity activity, String bizChannel, final int inputProductLine, final VerifyOpenidCallback callback) {
        // A switch on a String throws NullPointerException when bizChannel is null. Unknown codes
        // reach default, so no callback ever fires for them.
        switch (bizChannel) {
            case "wx":
                verifyWXMiniApp(activity, callback, "YOUR_WECHAT_APP_ID", inputProductLine);
                break;
            case "zfb":
                verifyAlipay(activity, callback);
                break;
            default:
                break;
        }
    }

    /**
     * 通过微信小程序校验并获取 openid
     */
    private static void verifyWXMiniApp(Activity activity, final VerifyOpenidCallback callback, String appId, final int inputProductLine) {
        // The app id is registered on this API instance before the install check and the mini
        // program launch use it.
        final IWXPayApi wxApi = ThirdPayFactory.createWXPayApi(activity);
        wxApi.registerApp(appId);
        boolean installed = wxApi.isInstalled();
        if (!installed) {
            PayChinaDialog.show((FragmentActivity) activity, activity.getString(R.string.auth_wechat_not_installed));
            return;
        }

        // The result listener is added before verifyWithMiniApp launches the mini program. errCode
        // 0 delivers result.openId; any other code reports failure with a null argument. A null
        // callback drops the result.
        wxApi.addCallback(new IWXPayCallback() {
            @Override
            public void onResult(WXPayResult result) {
                if (result.errCode == 0) {
                    if (callback != null) {
                        callback.onSuccess(result.openId);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(null);
                    }
                }
            }
        });

        String token = PayBaseParamUtil.getStringParam(activity, "token");
        int product_line = inputProductLine;
        int unifiedProductId = inputProductLine;
        String mPath = String.format("pages/wallet/checkPay?token=%s&product_line=%d&unifiedProductId=%d", token, product_line, unifiedProductId);
        wxApi.verifyWithMiniApp("YOUR_MINI_PROGRAM_ID", 0, mPath);
    }

    private static void verifyAlipay(final Activity activity, final VerifyOpenidCallback callback) {
        // The bind URL request goes out first. The Alipay install check happens only after a
        // successful response, so a missing app is detected only after the network round trip.
        DidiAuthFactory.createVerifyApi(activity).requestChannelBindUrl(128, new RpcService.Callback<BindUrlBean>() {
            @Override
            public void onSuccess(BindUrlBean bindUrlBean) {
                // A null bean is treated like a server failure.
                if (bindUrlBean == null) {
                    callback.onFailure(null);
                    return;
                }

                // errNo 101 starts the login flow instead of reporting anything, so the callback
                // is not invoked on this path.
                if (bindUrlBean.errNo == 101) {
                    PayBaseParamUtil.doLogin(activity);
                    return;
                }

                // Any other nonzero errNo reports failure with a null argument.
                if (bindUrlBean.errNo != 0) {
                    callback.onFailure(null);
                    return;
                }

                IAliPayApi aliPayApi = ThirdPayFactory.createAliPayApi(activity);
                boolean installed = aliPayApi.isInstalled();
                if (!installed) {
                    PayChinaDialog.show((FragmentActivity) activity, activity.getString(R.string.auth_alipay_not_installed));
                    return;
                }
                // No success is sent to the callback here; the outcome of verify is left to the
                // Alipay SDK.
                aliPayApi.verify(activity, bindUrlBean.bindUrl);
            }

            @Override
            public void onFailure(IOException e) {
                // A network error is reported as failure with null, not with the IOException.
                callback.onFailure(null);
            }
        });
    }
}
