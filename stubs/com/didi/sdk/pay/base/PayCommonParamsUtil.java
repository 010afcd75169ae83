/*
 * Stand-in for the host pay SDK's common parameters (package com.didi.sdk.pay.base has no first-commit source): written from the app's callers.
 */
package com.didi.sdk.pay.base;

import android.app.Activity;
import android.content.Context;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The host's common pay parameters for the older pay pages; reads them from PayBaseParamUtil,
 * which holds the same parameters for the newer pay modules.
 */
public class PayCommonParamsUtil {

    private static final PayCommonParamsUtil INSTANCE = new PayCommonParamsUtil();

    private Context appContext;

    public static PayCommonParamsUtil getInstance() {
        return INSTANCE;
    }

    private String param(Context context, String key) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        return PayBaseParamUtil.getStringParam(context != null ? context : appContext, key);
    }

    public String getToken(Context context) {
        return param(context, "token");
    }

    public String getUid(Context context) {
        return param(context, "uid");
    }

    public String getSUUID(Context context) {
        return param(context, "suuid");
    }

    public String getDeviceId(Context context) {
        return param(context, "deviceid");
    }

    public int getStartCityId() {
        return PayBaseParamUtil.getIntParam(appContext, "city_id");
    }

    public String getLang() {
        String lang = param(null, "lang");
        return lang.isEmpty() ? Locale.getDefault().toString() : lang;
    }

    public String getLocaleCode() {
        return getLang().replace('_', '-');
    }

    public String getCurrency() {
        return param(null, "currency");
    }

    /** Adds the common request parameters to the given ones. */
    public HashMap<String, Object> addCommonParam(Map<String, Object> params, Context context) {
        HashMap<String, Object> all = PayBaseParamUtil.getHttpBaseParams(context);
        if (params != null) {
            all.putAll(params);
        }
        return all;
    }

    /** The common request parameters as one JSON object. */
    public String createCommonParamJson(Context context) {
        return new Gson().toJson(PayBaseParamUtil.getHttpBaseParams(context));
    }

    /** The token was refused: the host logs in again. */
    public void startLogin(Context context) {
        PayBaseParamUtil.doLogin(context);
    }

    public void startLogin(Activity activity) {
        PayBaseParamUtil.doLogin(activity);
    }
}
