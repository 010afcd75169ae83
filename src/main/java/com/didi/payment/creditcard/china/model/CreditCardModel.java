/*
 * Builds the parameter maps for the card-binding requests and hands them to an RPC service, which
 * is created once per model for a fixed host. Every request starts from getBaseParams, which takes
 * the common parameters and removes latitude, longitude, city_id and suuid. Each request then adds
 * the channel id and its own fields. Results arrive through the RpcService.Callback that the
 * caller passes in.
 */
package com.didi.payment.creditcard.china.model;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.creditcard.china.constant.Server;
import com.didi.payment.creditcard.china.model.bean.MpgsSessionResp;
import com.didi.payment.creditcard.china.model.bean.PollResult;
import com.didi.payment.creditcard.china.model.bean.PublicKeyInfo;
import com.didi.payment.creditcard.china.model.bean.SignConfig;
import com.didi.payment.creditcard.china.model.bean.SignResult;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.util.HashMap;

import org.json.JSONObject;

public class CreditCardModel {

    private CreditCardService mService;
    private Context mContext;
    /**
     * Sent as channel_id with the requests; the one-argument constructor uses 150.
     */
    private int mChannelId;


    public CreditCardModel(Context context) {
        // Uses the default domain of getHost, so a roaming host is chosen whenever RoamingUtil
        // returns one.
        this(context, Server.getHost(context), 150);
    }

    public CreditCardModel(Context context, String host, int channelId) {
        this.mContext = context;
        this.mService = new RpcServiceFactory(context).newRpcService(CreditCardService.class, host);
        this.mChannelId = channelId;
    }

    /**
     * Removing the special keys lets each request add them back only from the source it picks; for
     * example, getSignConfig fills city_id from trip_city_id.
     */
    private HashMap<String, Object> getBaseParams() {
        HashMap<String, Object> params = PayBaseParamUtil.getHttpBaseParams(mContext);
        Server.removeSpecialExtraCommParam(params);
        return params;
    }

    /**
     * Delegates with a null session id, so session_id is left out of the request.
     */
    public void doPollingQuery(int pollingTimes, final RpcService.Callback<PollResult> callback) {
        doPollingQuery(null, pollingTimes, callback);
    }

    /**
     * 三方轮询接口
     * query the result for binding card
     */
    public void doPollingQuery(String sessionId, int pollingTimes, final RpcService.Callback<PollResult> callback) {
        HashMap<String, Object> params = getBaseParams();
        params.put(Server.KEY_CHANNEL_ID, mChannelId);

        if (!TextUtils.isEmpty(sessionId)) {
            params.put(Server.KEY_SESSION_ID, sessionId);
        }
        // The polling count is sent as a string, not as a number.
        params.put(Server.KEY_POLLING_TIMES, String.valueOf(pollingTimes));

        // f_city_id: 行程所在城市 city_id target地址所在城市
        params.put(Server.KEY_F_CITY_ID, PayBaseParamUtil.getIntParam(mContext, "trip_city_id"));
        // Here city_id comes from the city_id parameter, while f_city_id comes from trip_city_id.
        params.put(Server.CITY_ID, PayBaseParamUtil.getIntParam(mContext, Server.CITY_ID));

        mService.doPollingQuery(params, callback);
    }

    /**
     * 添加银行卡
     * 包含３个参数
     * bankcard_info;
     * risk_info;
     * encrypt_key;
     */
    public void addCreditCard(int bindType, String bankcardInfo, String riskInfo, String encryptKey, String sessionId, int cardOrg, int cardType, RpcService.Callback<SignResult> callback) {
        HashMap<String, Object> params = getBaseParams();
        params.put(Server.KEY_CHANNEL_ID, mChannelId);
        // bind_type is sent as a string, whereas card_org and card_type below are sent as integers
        // and only when positive.
        params.put(Server.KEY_BIND_TYPE, String.valueOf(bindType));
        params.put(Server.KEY_RISK_INFO, riskInfo);
        params.put(Server.KEY_ENCRYPT_KEY, encryptKey);

        // city_id
        params.put(Server.CITY_ID, PayBaseParamUtil.getIntParam(mContext, Server.CITY_ID));

        // f_city_id: 行程所在城市 city_id target地址所在城市
        params.put(Server.KEY_F_CITY_ID, PayBaseParamUtil.getIntParam(mContext, "trip_city_id"));

        // An empty bankcard info or session id is omitted rather than sent blank.
        if (!TextUtils.isEmpty(bankcardInfo)) {
            params.put(Server.KEY_BANKCARD_INFO, bankcardInfo);
        }

        if (!TextUtils.isEmpty(sessionId)) {
            params.put(Server.KEY_SESSION_ID, sessionId);
        }

        if (cardOrg > 0) {
            params.put(Server.KEY_CARD_ORG, cardOrg);
        }

        if (cardType > 0) {
            params.put(Server.KEY_CARD_TYPE, cardType);
        }

        // 地址信息
        params.put(Server.LATITUDE, PayBaseParamUtil.getParam(mContext, Server.LATITUDE));
        // Location and suuid were removed by getBaseParams and are added back only for the sign
        // request. lat and lng use getParam, while suuid uses getStringParam.
        params.put(Server.LONGITUDE, PayBaseParamUtil.getParam(mContext, Server.LONGITUDE));
        params.put(Server.SUUID, PayBaseParamUtil.getStringParam(mContext, Server.SUUID));

        mService.doSign(params, callback);
    }

    /**
     * 获取公钥
     */
    public void getPublicKey(RpcService.Callback<PublicKeyInfo> callback) {
        HashMap<String, Object> params = getBaseParams();
        // The channel id goes inside a JSON string under the param key instead of as a top-level
        // field. If putting it fails, the failure is only printed and "{}" is sent.
        JSONObject object = new JSONObject();
        try {
            object.put(Server.KEY_CHANNEL_ID, mChannelId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put(Server.KEY_PARAM, object.toString());
        mService.queryPublicKey(params, callback);
    }

    /**
     * 获取加卡 厂商，扫码规则等相关配置
     */
    public void getSignConfig(RpcService.Callback<SignConfig> callback) {
        HashMap<String, Object> params = getBaseParams();
        params.put(Server.KEY_CHANNEL_ID, mChannelId);
        // f_city_id: 行程所在城市 city_id target地址所在城市
        params.put(Server.KEY_F_CITY_ID, PayBaseParamUtil.getIntParam(mContext, "trip_city_id"));
        // Both city fields come from trip_city_id here, unlike in addCreditCard and
        // doPollingQuery.
        params.put(Server.CITY_ID, PayBaseParamUtil.getIntParam(mContext, "trip_city_id"));
        mService.querySignConfig(params, callback);
    }


    /**
     * MPGS厂商时，获取create session对应参数
     */
    public void createMpgsSession(RpcService.Callback<MpgsSessionResp> callback) {
        HashMap<String, Object> params = getBaseParams();
        params.put(Server.KEY_CHANNEL_ID, mChannelId);
        params.put(Server.KEY_F_CITY_ID, PayBaseParamUtil.getIntParam(mContext, "trip_city_id"));
        // Uses the same parameter set as getSignConfig, sent to the MPGS session call.
        params.put(Server.CITY_ID, PayBaseParamUtil.getIntParam(mContext, "trip_city_id"));
        mService.createMpgsSession(params, callback);
    }

}
