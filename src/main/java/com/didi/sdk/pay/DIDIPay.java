/*
 * Singleton holding the WeChat and QQ pay app ids and the callbacks that receive payment results.
 * Each register call stores its channel's app id and one style of callback, either the shared
 * PayCallback or that channel's complete listener, clearing the other; WeChat registration also
 * installs a handler on WXEntryDispatcher. That handler passes each WeChat response to
 * ThirdPayReceiver, then to the callbacks, then finishes the activity, while QQ results arrive
 * through QQPayEntryActivity, which reads the getters. Because mPayCallback is shared by both
 * channels, the latest register call on either channel decides which PayCallback, if any, receives
 * results.
 */
package com.didi.sdk.pay;

import android.app.Activity;

import com.didi.payment.thirdpay.openapi.ThirdPayReceiver;
import com.didi.sdk.util.SingletonHolder;
import com.didi.sdk.wechatbase.DiDiWxEventHandler;
import com.didi.sdk.wechatbase.WXEntryDispatcher;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;

/**
 * 支付中心
 */
public class DIDIPay {

    private String mWXAppId;
    /**
     * Shared by WeChat and QQ; registering either channel overwrites or clears it.
     */
    private PayCallback mPayCallback;  // 微信或者QQ支付回调
    private IWXPayCompleteListener mIWXPayCompleteListener;
    private QQPayCompleteListener mQQPayCompleteListener;
    private String mQQAppId;

    private DIDIPay() {

    }

    public static DIDIPay getInstance() {
        return SingletonHolder.getInstance(DIDIPay.class);
    }

    /**
     * 注册微信支付回调接口，调用一次就够了
     */
    public void registerWXPayCallback(String appId, PayCallback callback) {
        mWXAppId = appId;
        mPayCallback = callback;
        // Leaves the PayCallback as the only WeChat receiver; any QQ listener is kept.
        mIWXPayCompleteListener = null;
        registerWXEntryDispatcher();
    }

    /**
     * 注册微信支付回调接口，调用一次就够了
     */
    public void registerWXPayCallback(String appId, IWXPayCompleteListener callback) {
        mWXAppId = appId;
        mIWXPayCompleteListener = callback;
        // Clearing the shared callback also stops QQ results from reaching a PayCallback
        // registered through registerQQPayCallback.
        mPayCallback = null;
        registerWXEntryDispatcher();
    }

    /**
     * 注册QQ支付回调接口，调用一次就够了
     */
    public void registerQQPayCallback(String appId, PayCallback callback) {
        mQQAppId = appId;
        mPayCallback = callback;
        mQQPayCompleteListener = null;
    }

    /**
     * 注册QQ支付回调接口，调用一次就够了
     */
    public void registerQQPayCallback(String appId, QQPayCompleteListener callback) {
        mQQAppId = appId;
        mQQPayCompleteListener = callback;
        // This likewise drops a PayCallback that was registered for WeChat.
        mPayCallback = null;
    }

    /**
     * 取消注册QQ与微信支付回调接口
     */
    public void unRegisterPayCallback() {
        // Clears only the shared callback; both channel listeners stay registered.
        mPayCallback = null;
    }

    /**
     * 取消注册微信支付回调接口
     */
    public void unRegisterWXPayCallback() {
        mIWXPayCompleteListener = null;
    }

    /**
     * 取消注册QQ支付回调接口
     */
    public void unRegisterQQPayCallback() {
        mQQPayCompleteListener = null;
    }

    public String getWXAppId() {
        return mWXAppId;
    }

    public String getQQAppID() {
        return mQQAppId;
    }

    public PayCallback getPayCallback() {
        return mPayCallback;
    }

    public IWXPayCompleteListener getIWXPayCompleteListener() {
        return mIWXPayCompleteListener;
    }

    public QQPayCompleteListener getQQPayCompleteListener() {
        return mQQPayCompleteListener;
    }

    /**
     * 注册微信回调entry
     */
    private void registerWXEntryDispatcher() {
        // The handler reads the callback fields when a response arrives, not when installed, so
        // later register or unregister calls take effect without reinstalling it.
        WXEntryDispatcher.setEventHandler(new DiDiWxEventHandler() {
            @Override
            public void onReq(BaseReq baseReq, Activity activity) {

            }

            @Override
            public void onResp(BaseResp baseResp, Activity activity) {
                if (null == baseResp) {
                    // A null response is still passed to ThirdPayReceiver, but the callbacks are
                    // skipped and the activity is not finished.
                    com.didi.payment.thirdpay.openapi.ThirdPayReceiver.onWXPayResp(null);
                    return;
                }
                com.didi.payment.thirdpay.openapi.ThirdPayReceiver.onWXPayResp(baseResp);
                // In the WeChat SDK an errCode of 0 means success; any other code goes to onFail
                // with errStr.
                if (baseResp.errCode == 0) {
                    if (mPayCallback != null) {
                        mPayCallback.onSuccess();
                    }
                } else {
                    if (mPayCallback != null) {
                        mPayCallback.onFail(baseResp.errCode, baseResp.errStr);
                    }
                }
                // The listener receives every non-null response, success or failure, after the
                // PayCallback.
                if (mIWXPayCompleteListener != null) {
                    mIWXPayCompleteListener.onComplete(baseResp);
                }
                // Finished only after all callbacks have run.
                activity.finish();
            }
        });
    }

    public interface PayCallback {

        void onSuccess();

        void onFail(int errCode, String errMsg);
    }

    public interface QQPayCompleteListener {

        void onComplete(BaseResponse baseResponse);

    }

    public interface IWXPayCompleteListener {

        void onComplete(BaseResp baseResp);

    }

}
