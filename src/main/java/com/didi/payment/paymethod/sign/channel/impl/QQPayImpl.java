/*
 * Runs QQ signing: the server is asked for sign data through signHelper, then the QQ API opens the
 * returned sign URL. The result is not delivered here; instead, the next activity resume triggers
 * one status poll, guarded by needPoll.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.didi.payment.paymethod.R;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.sign.channel.ISignChannel;
import com.didi.payment.paymethod.sign.channel.SignHelper;
import com.didi.payment.thirdpay.openapi.IQQPayApi;
import com.didi.payment.thirdpay.openapi.ThirdPayFactory;

public class QQPayImpl extends BasePayImpl implements ISignChannel {

    private IQQPayApi payApi;
    private String appId;
    /**
     * Set once a QQ sign attempt starts and cleared on the first resume after it, so each attempt
     * polls at most once.
     */
    private boolean needPoll = false;

    public QQPayImpl(Context context) {
        super(context);
        CHANNEL_ID = 144;
    }

    @Override
    public void sign(Fragment fragment, SignParam param, SignCallback callback) {
        signCallback = callback;
        // A null or empty appId falls back to a fixed default id.
        appId = TextUtils.isEmpty(param.appId) ? "YOUR_QQ_APP_ID" : param.appId;

        signHelper.requestSign(param.channelId, param.bindType, new SignHelper.SignResultCallback() {
            @Override
            public void onSuccess(SignResult result) {
                realSign(result);
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                onSignResult(code, errorMsg);
            }
        });
    }

    private void realSign(SignResult signResult) {
        // Set before the install check, so even after the not-installed error (-9), the next
        // resume still polls.
        needPoll = true;
        payApi = ThirdPayFactory.createQQPayApi(context);
        payApi.registerApp(appId);
        if (!payApi.isInstalled()) {
            onSignResult(-9, context.getString(R.string.paymethod_dialog_qq_not_install));
            return;
        }
        // QQ takes over here; the outcome is checked in onActivityResume when the user returns.
        payApi.sign(context, signResult.newSignUrl);
    }

    @Override
    public void release() {
        super.release();
        // payApi exists only if realSign ran, so release before any sign skips unregistering.
        if (payApi != null) {
            payApi.unregisterApp();
        }
    }

    @Override
    public void onActivityResult(int resultCode) {

    }

    @Override
    public void onActivityResume() {
        if (needPoll) {
            // Cleared before polling so later resumes don't poll again.
            needPoll = false;
            pollSignStatus();
        }
    }
}
