/*
 * Runs the WeChat payment variant that is described by wxscore_params. checkPaySupport registers
 * that appid with the WeChat helper and itself posts NOT_SUPPORT when paying is not possible.
 * dopay attaches wxCallback, joins six URL-encoded fields into a query string and passes it with
 * the business type to zffSign. wxCallback turns the result into mCallBack calls and posted
 * ThirdPayResults. The channel id comes from the constructor, and removeListener detaches and
 * unregisters before the base cleanup runs.
 */
package com.didi.universal.pay.sdk.method.weixin;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.thirdpay.channel.wx.WXPayResult;
import com.didi.payment.thirdpay.openapi.IWXPayApi;
import com.didi.payment.thirdpay.openapi.IWXPayCallback;
import com.didi.payment.thirdpay.openapi.ThirdPayFactory;
import com.didi.universal.pay.sdk.R;
import com.didi.universal.pay.sdk.method.internal.PayMethod;
import com.didi.universal.pay.sdk.method.model.PrepayInfo;
import com.didi.universal.pay.sdk.method.model.WxscoreParams;
import com.didi.universal.pay.sdk.model.ThirdPayResult;
import com.didi.universal.pay.sdk.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

// 微信小程序支付
public class WXZFFPayMethod<T extends PrepayInfo> extends PayMethod {

    private IWXPayApi mPayHelper;
    /**
     * Returned unchanged by getChannelID; fixed at construction.
     */
    private int mChannelType;

    /**
     * errCode WeChat reports for a cancel, which becomes onError code 1 and PAY_CANCEL.
     */
    private static final int WEIXIN_CANCEL_CODE = -2;

    public WXZFFPayMethod(Context context, int channelType) {
        super(context);
        this.mPayHelper = ThirdPayFactory.createWXPayApi(context);
        mChannelType = channelType;
    }

    @Override
    public <T> boolean checkDataValid(T data) {

        PrepayInfo payInfo = (PrepayInfo) data;

        if (payInfo != null) {
            // Checks wxscore_params, which checkPaySupport and dopay read.
            return payInfo.wxscore_params != null;
        }

        return false;

    }

    @Override
    public <T> boolean checkPaySupport(T data) {
        LogUtil.fi("WXPayMethod", "checkPaySupport");
        PrepayInfo info = (PrepayInfo) data;
        try {

            // A null wxscore_params throws NullPointerException here, which the catch prints and
            // rethrows.
            mAppId = info.wxscore_params.appid;
            mPayHelper.registerApp(mAppId);

            // isSupportPay is called twice, once for the log line and once for the result.
            LogUtil.fi("WXPayMethod", "mPayHelper.isSupportPay() = " + mPayHelper.isSupportPay());
            boolean isSupport = mPayHelper.isSupportPay();
            if (!isSupport) {
                // NOT_SUPPORT is posted here before false is returned, so callers do not need to
                // post it again.
                postPayResult(ThirdPayResult.NOT_SUPPORT);
            }
            return isSupport;
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown so the caller still sees the failure; precise rethrow lets this compile
            // because the try body throws only unchecked exceptions.
            throw e;
        }
    }

    @Override
    public void dopay(PrepayInfo info) {
        addWeixinCallback();

        WxscoreParams wxscoreParams = info.wxscore_params;

        // Fields are joined in a fixed order, and each value is encoded; a package value "a=b"
        // becomes "package=a%3Db", and a null field becomes an empty value such as "sign=".
        String parm = "mch_id=" + encode(wxscoreParams.mch_id)
                + "&package=" + encode(wxscoreParams.mMackage)
                + "&timestamp=" + encode(wxscoreParams.timestamp)
                + "&nonce_str=" + encode(wxscoreParams.nonce_str)
                + "&sign_type=" + encode(wxscoreParams.sign_type)
                + "&sign=" + encode(wxscoreParams.sign);
        // miniprogram_businesstype is passed unchanged next to the built string.
        mPayHelper.zffSign(wxscoreParams.miniprogram_businesstype, parm);
    }


    /**
     * Returns "" for null or empty input, the UTF-8 URL-encoded form otherwise, and the raw value
     * if UTF-8 were unsupported.
     */
    private String encode(String param) {
        if (TextUtils.isEmpty(param)) {
            return "";
        }
        try {
            // Turns the string into bytes in the default charset and reads them back as UTF-8;
            // when the default charset is UTF-8 the string is unchanged.
            String decodeStr = new String(param.getBytes(), "UTF-8");
            // Form encoding turns a space into "+" and "/" into "%2F".
            return URLEncoder.encode(decodeStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return param;
    }

    @Override
    public int getChannelID() {
        return mChannelType;
    }

    @Override
    public int getRequestCodeForSign() {
        return 0;
    }


    private IWXPayCallback wxCallback = new IWXPayCallback() {

        @Override
        public void onResult(WXPayResult result) {
            // On success onComplete runs if a callback is set, and PAY_SUCCESS is posted either
            // way.
            if (result.errCode == 0) {
                // on successful
                if (mCallBack != null) {
                    mCallBack.onComplete();
                    LogUtil.fi("WXPayMethod", "onComplete()");
                }

                postPayResult(ThirdPayResult.PAY_SUCCESS);
            } else {
                // Failure results are posted only when mCallBack is set, while success is posted
                // without it.
                if (mCallBack != null) {
                    int errCode;
                    if (result.errCode == WEIXIN_CANCEL_CODE) {
                        // cancel
                        errCode = 1;
                        postPayResult(ThirdPayResult.PAY_CANCEL);
                    } else {
                        // other failed
                        errCode = 5;
                        postPayResult(ThirdPayResult.PAY_FAIL);
                    }
                    // An empty errStr is replaced by a string resource, so onError always receives
                    // text.
                    if (TextUtils.isEmpty(result.errStr)) {
                        mCallBack.onError(errCode, mContext.getResources()
                                .getString(R.string.universal_guaranty_err_loop_timeout));
                    } else {
                        mCallBack.onError(errCode, result.errStr);
                    }

                    LogUtil.fi("WXPayMethod", "onError code:  " + result.errCode + ", errStr: " + result.errStr);
                }

            }

        }
    };


    private void addWeixinCallback() {
        mPayHelper.addCallback(wxCallback);
    }

    @Override
    public void removeListener() {
        // Detaches and unregisters before base cleanup, the reverse of QQPayMethod's order.
        mPayHelper.removeCallback();
        mPayHelper.unregisterApp();
        super.removeListener();
    }
}
