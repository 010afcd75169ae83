package com.didi.payment.paymethod.sign.channel.impl;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.payment.paymethod.creditpay.activity.CreditPayActivity;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.sign.channel.ISignChannel;

/**
 * In-house credit pay (channel 161): signed on its own page with the sign texts the caller gives;
 * the page's result is the sign's.
 */
public class CreditPayImpl extends BasePayImpl implements ISignChannel {

    public CreditPayImpl(Context context) {
        super(context);
        CHANNEL_ID = 161;
    }

    @Override
    public void sign(Fragment fragment, SignParam param, SignCallback callback) {
        // CHANNEL_ID stays 161 whatever param.channelId says.
        signCallback = callback;
        CreditPayActivity.launch(fragment, param.creditPayParam);
    }

    @Override
    public void onActivityResult(int resultCode) {
        // RESULT_OK gives 0, and anything else gives -1.
        onSignResult(resultCode == Activity.RESULT_OK ? 0 : -1, null);
    }

    @Override
    public void onActivityResume() {
    }
}
