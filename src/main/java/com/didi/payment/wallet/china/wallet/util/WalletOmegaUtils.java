package com.didi.payment.wallet.china.wallet.util;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;

public class WalletOmegaUtils {

    public static void event(String eventId, HashMap<String,Object> params){
        OmegaSDK.trackEvent(eventId, params);
    }
}
