/*
 * Turns each ISignListModel call into one request on a SignListService RPC proxy, which the
 * constructor builds against a roaming host or a fallback. Most methods take the shared base HTTP
 * parameters, add their own keys and pass the caller's callback straight through, so results
 * arrive only through that callback. getSignList instead builds a fresh map, copying only the
 * token from the base parameters.
 */
package com.didi.payment.wallet.china.signlist.server;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.utils.RoamingUtil;
import com.didi.payment.wallet.china.signlist.server.bean.BaseResponse;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignStatus;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;

public class SignListModel implements ISignListModel {

    private static final String KEY_AUTH = "auth";
    private static final String KEY_CARD_CLOSE = "close";
    private static final String KEY_CARD_CATEGORY = "cardCategory";

    private static final String KEY_CHANNEL_ID = "channel_id";
    private static final String KEY_CHECK_INSURANCE = "checkInsurance";
    private static final String KEY_SIGN_SCENE = "sign_scene";
    private static final String KEY_F_CITY_ID = "fcityid";

    /**
     * Resolved once at class load, so setting the system property later does not change the host
     * used by new instances.
     */
    private static final String SERVER_URL = System.getProperty("didi.pay.server", "https://pay.example");
    private SignListService mService;
    private Context mContext;

    public SignListModel(Context context) {
        mContext = context;
        String host = RoamingUtil.getRomaingHost(context);
        // A roaming host takes precedence; only a null or empty result falls back to SERVER_URL.
        if (TextUtils.isEmpty(host)) {
            host = SERVER_URL;
        }
        mService = new RpcServiceFactory(mContext).newRpcService(SignListService.class, host);
    }

    /**
     * Each request method calls this again and then adds keys to the returned map, so the base set
     * is fetched per request rather than cached here.
     */
    private HashMap<String, Object> getBaseParams() {
        return PayBaseParamUtil.getHttpBaseParams(mContext);
    }

    @Override
    public void getSignList(boolean isNeedInternalNoCardChannel, RpcService.Callback<SignStatus> callback) {
        HashMap<String, Object> baseParams = getBaseParams();
        HashMap<String, Object> params = new HashMap<>();
        params.put("appversion", WsgSecInfo.appVersionName(mContext));
        // Only the token is taken from the base parameters; the rest of that map is not sent with
        // this request.
        params.put("token", baseParams.get("token"));
        params.put("lang", WsgSecInfo.locale(mContext));
        params.put("suuid", WsgSecInfo.customId(mContext));
        // The city id is read as an int under "trip_city_id" but sent under the fcityid key.
        params.put(KEY_F_CITY_ID, PayBaseParamUtil.getIntParam(mContext, "trip_city_id"));
        params.put("country", PayBaseParamUtil.getStringParam(mContext, "country"));
        params.put("trip_country", PayBaseParamUtil.getStringParam(mContext, "trip_country"));
        mService.getPayMethodList(params, callback);
    }

    @Override
    public void getFamilySignList(String auth, boolean checkInsurance, RpcService.Callback<FamilySignStatus> callback) {
        HashMap<String, Object> baseParams = getBaseParams();
        // The boolean is sent as a number, e.g. checkInsurance true gives checkInsurance=1.
        baseParams.put(KEY_CHECK_INSURANCE, checkInsurance ? 1 : 0);
        baseParams.put("bind_type", 21);
        // auth is left out of the request when null or empty rather than sent as an empty value;
        // sign_scene below follows the same rule.
        if (!TextUtils.isEmpty(auth)) {
            baseParams.put(KEY_AUTH, auth);
        }
        mService.getFamilyPayMethodList(baseParams, callback);
    }

    @Override
    public void setDefaultChannel(int channelId, String signScene, RpcService.Callback<SignInfo> callback) {
        HashMap<String, Object> baseParams = getBaseParams();
        baseParams.put(KEY_CHANNEL_ID, channelId);
        if (!TextUtils.isEmpty(signScene)) {
            baseParams.put(KEY_SIGN_SCENE, signScene);
        }

        mService.setDefaultChannel(baseParams, callback);
    }

    @Override
    public void switchAutoPay(String cardCategory, boolean close, RpcService.Callback<BaseResponse> callback) {
        HashMap<String, Object> baseParams = getBaseParams();
        baseParams.put(KEY_CARD_CATEGORY, cardCategory);
        // close is sent as a string flag: true maps to "0" and false maps to "1".
        baseParams.put(KEY_CARD_CLOSE, close ? "0" : "1");
        mService.switchAutoPay(baseParams, callback);
    }

}
