/*
 * Signs through WeChat. It asks the server for a sign request, opens WeChat's contract page with
 * the returned url, and then polls the sign state once, on whichever comes first: WeChat's
 * callback or the host resuming. needPoll is the one-shot guard shared by those two paths. The
 * poll answer ends the sign through the base class, which clears the callback so it fires only
 * once.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.payment.paymethod.R;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.sign.channel.ISignChannel;
import com.didi.payment.paymethod.sign.channel.SignHelper;
import com.didi.payment.thirdpay.channel.wx.WXPayResult;
import com.didi.payment.thirdpay.openapi.IWXPayApi;
import com.didi.payment.thirdpay.openapi.IWXPayCallback;
import com.didi.payment.thirdpay.openapi.ThirdPayFactory;

/**
 * Sign channel that opens WeChat's password-free pay contract page with the server-issued sign
 * url and polls the sign state once WeChat answers or the user returns to the app.
 */
public class WXPayImpl extends BasePayImpl implements ISignChannel {

    /**
     * Set to true only after WeChat is found installed, and cleared by whichever path starts
     * polling first.
     */
    private boolean needPoll = false;
    private IWXPayApi wxPayApi;

    public WXPayImpl(Context context) {
        super(context);
        // Default id used by cancel and query before any sign has run.
        CHANNEL_ID = 133;
    }

    @Override
    public void sign(Fragment fragment, SignParam param, SignCallback callback) {
        signCallback = callback;
        CHANNEL_ID = param.channelId;
        // Only the channel id, bind type and sign scene go to the server; the two null arguments
        // send nothing extra.
        signHelper.requestSign(param.channelId, param.bindType, null, null, param.signScene, new SignHelper.SignResultCallback() {
            @Override
            public void onSuccess(SignResult signResult) {
                realSign(signResult);
            }

            @Override
            public void onFailed(int errNo, String errMsg) {
                // A server failure ends the sign with the server's error number and message.
                onSignResult(errNo, errMsg);
            }
        });
    }

    private void realSign(SignResult signResult) {
        wxPayApi = ThirdPayFactory.createWXPayApi(context);
        if (!wxPayApi.isInstalled()) {
            // Ends with -6 and a localized message. needPoll stays false, so a later resume does
            // not poll.
            onSignResult(-6, context.getString(R.string.paymethod_dialog_wx_not_install));
            return;
        }
        // Set before signNew, so either WeChat's callback or a resume after returning from WeChat
        // can start the poll.
        needPoll = true;
        wxPayApi.addCallback(new IWXPayCallback() {
            @Override
            public void onResult(WXPayResult result) {
                // WeChat's own result code is not read; the server's sign state decides the
                // outcome.
                if (needPoll) {
                    needPoll = false;
                    pollSignStatus();
                }
            }
        });
        if (signCallback != null) {
            signCallback.onPullStart();
        }
        // Here signUrl is used only when newSignUrl is null, so an empty newSignUrl is still sent.
        wxPayApi.signNew(signResult.newSignUrl != null ? signResult.newSignUrl : signResult.signUrl);
    }

    /**
     * Left empty because this channel finishes through WeChat's callback or onActivityResume.
     */
    @Override
    public void onActivityResult(int resultCode) {
    }

    @Override
    public void onActivityResume() {
        if (needPoll) {
            needPoll = false;
            pollSignStatus();
        }
    }

    @Override
    public void release() {
        // The WeChat callback is removed only if a sign got as far as creating the WeChat API.
        super.release();
        if (wxPayApi != null) {
            wxPayApi.removeCallback();
        }
    }
}
