package com.garmetro.charge.pay;

import android.content.Context;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.garmetro.charge.location.CFLocationManager;
import com.garmetro.charge.login.LoginController;

/**
 * Hands the signed-in user, the city the app has located and the device to the pay modules'
 * common parameters (PayBaseParamUtil, which the older pages read through PayCommonParamsUtil).
 * Set at start and on each sign-in and sign-out.
 */
public final class PayUserParams {

    private PayUserParams() {
    }

    /**
     * Reads the login store at call time, so call it after a sign-in or sign-out has finished.
     * Signed out, token and uid become null.
     */
    public static void update(Context context) {
        LoginController login = LoginController.getInstance();
        boolean signedIn = login.isLoginNow();
        PayBaseParamUtil.setParam("token", signedIn ? login.getTicket() : null);
        PayBaseParamUtil.setParam("uid", signedIn ? login.getUid() : null);
        int city = CFLocationManager.getInstance().getCityId();
        // The same located city goes into both city parameters.
        PayBaseParamUtil.setParam("city_id", city);
        PayBaseParamUtil.setParam("trip_city_id", city);
        // the app's device id, as its own requests send it (am-did)
        PayBaseParamUtil.setParam("suuid", WsgSecInfo.customId(context));
        // The same id as suuid.
        PayBaseParamUtil.setParam("deviceid", WsgSecInfo.customId(context));
        PayBaseParamUtil.setParam("lang", WsgSecInfo.locale(context));
    }
}
