/*
 * Passes an event id and its parameter map unchanged to the Omega SDK's event tracking call.
 */
package com.didi.payment.wallet.china.wallet.util;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.Map;

public class WalletOmegaUtils {

    public static void event(String eventId, Map<String,Object> params){
        OmegaSDK.trackEvent(eventId, params);
    }
}
