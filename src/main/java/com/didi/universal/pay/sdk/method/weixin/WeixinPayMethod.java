/*
 * Runs a WeChat app payment that is described by weixinParams. checkPaySupport registers the appId
 * and itself posts NOT_SUPPORT when WeChat cannot pay. dopay attaches wxCallback and hands the
 * helper a map built by translatePayparam. wxCallback reports success or a cancel/failure code to
 * mCallBack and posts the matching ThirdPayResult. The channel id comes from the constructor, and
 * removeListener detaches and unregisters before the base cleanup runs.
 */
package com.didi.universal.pay.sdk.method.weixin;

import android.content.Context;

import com.didi.payment.thirdpay.channel.wx.WXPayResult;
import com.didi.payment.thirdpay.openapi.IWXPayApi;
import com.didi.payment.thirdpay.openapi.IWXPayCallback;
import com.didi.payment.thirdpay.openapi.ThirdPayFactory;
import com.didi.universal.pay.sdk.method.internal.PayMethod;
import com.didi.universal.pay.sdk.method.model.PrepayInfo;
import com.didi.universal.pay.sdk.method.model.WeixinPayModel;
import com.didi.universal.pay.sdk.model.ThirdPayResult;
import com.didi.universal.pay.sdk.util.LogUtil;

import java.util.HashMap;

public class WeixinPayMethod<T extends PrepayInfo> extends PayMethod {

    private IWXPayApi mPayHelper;
    /**
     * Returned unchanged by getChannelID; fixed at construction.
     */
    private int mChannelType;

    /**
     * errCode WeChat reports for a cancel, which becomes onError code 1 and PAY_CANCEL.
     */
    private static final int WEIXIN_CANCEL_CODE = -2;

    public WeixinPayMethod(Context context, int channelType) {
        super(context);
        this.mPayHelper = ThirdPayFactory.createWXPayApi(context);
        mChannelType = channelType;
    }

    @Override
    public <T> boolean checkDataValid(T data) {

        PrepayInfo payInfo = (PrepayInfo) data;

        if (payInfo != null) {
            return payInfo.weixinParams != null;
        }

        return false;

    }

    @Override
    public <T> boolean checkPaySupport(T data) {
        LogUtil.fi("WXPayMethod", "checkPaySupport");
        PrepayInfo info = (PrepayInfo) data;
        try {

            // A null weixinParams throws NullPointerException here, which the catch prints and
            // rethrows.
            mAppId = info.weixinParams.appId;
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
            // Rethrown so the caller still sees the failure; precise rethrow compiles because only
            // unchecked exceptions can reach it.
            throw e;
        }
    }

    @Override
    public void dopay(PrepayInfo info) {
        // Attached before pay so the result WeChat sends back reaches wxCallback.
        addWeixinCallback();


        // Relies on checkDataValid having passed; a null weixinParams throws NullPointerException
        // in translatePayparam.
        WeixinPayModel wxPayModel = info.weixinParams;
        LogUtil.fi("WXPayMethod", "dopay by WX");
        mPayHelper.pay(translatePayparam(wxPayModel));
    }

    /**
     * Copies the model's seven fields under lower-case keys, with packageName stored as "package",
     * and values are stored as they are, nulls included.
     */
    private HashMap<String, Object> translatePayparam(WeixinPayModel wxPayModel) {

        HashMap<String, Object> map = new HashMap<>();

        map.put("appid", wxPayModel.appId);
        map.put("partnerid", wxPayModel.partnerId);
        map.put("prepayid", wxPayModel.prepayId);
        map.put("noncestr", wxPayModel.nonceStr);
        map.put("timestamp", wxPayModel.timestamp);
        map.put("package", wxPayModel.packageName);
        map.put("sign", wxPayModel.sign);
        // Every payment sends the same businessType "1".
        map.put("businessType", "1");

        return map;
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

                    // errStr is passed as received, so it may be null or empty.
                    mCallBack.onError(errCode, result.errStr);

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
        // Detaches and unregisters before the base cleanup runs.
        mPayHelper.removeCallback();
        mPayHelper.unregisterApp();
        super.removeListener();
    }
}
