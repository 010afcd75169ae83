package com.didi.didipay.pay;

import android.content.Context;

/** The host's set-up of the pay SDK, found through the service loader. */
public interface IDidiPayInitService {
    /**
     * Answered by the host's implementation that the service loader finds.
     */
    IBizParamWithToken getBizParam();

    Context getApplicationContext();
}
