package com.didi.payment.paymethod.sign.channel;

import androidx.fragment.app.Fragment;

import com.didi.payment.paymethod.open.callback.Callback;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.SignParam;

/**
 * One pay channel's withholding sign flow, hosted by a fragment that hands on its activity result
 * and resume.
 */
public interface ISignChannel {

    void sign(Fragment fragment, SignParam param, SignCallback callback);

    void cancelSign(int cmbParam, String signScene, Callback callback);

    void querySignStatus(int cmbParam, String signScene, Callback callback);

    /**
     * The host fragment passes its activity result code here and its resume below. A channel can
     * end its sign on either one.
     */
    void onActivityResult(int resultCode);

    void onActivityResume();

    /**
     * Releases the channel's sign helper.
     */
    void release();
}
