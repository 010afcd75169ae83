/*
 * Builds request parameter maps for the wallet's channel and identity endpoints and sends them
 * through a VerifyService RPC proxy created in the constructor. Every request carries the token
 * from PayBaseParamUtil. The common parameters from getBaseParams have the location, city and
 * suuid fields stripped. They are merged into the top level for the channel list and nested under
 * publicParam for the bind URL and identity calls. Results reach the caller only through the
 * supplied callback.
 */
package com.didi.payment.auth.api.verify;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.auth.api.verify.bean.BindUrlBean;
import com.didi.payment.auth.api.verify.bean.IdentityBean;
import com.didi.payment.auth.api.verify.bean.VerifyBean;
import com.didi.payment.auth.open.api.IVerifyApi;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 鉴权信息的实现
 */
public class VerifyApiImpl implements IVerifyApi {

    /**
     * The host can be overridden with the didi.pay.server system property, and SERVER_PATH is
     * appended to it when the service is created.
     */
    private static final String SERVER_URL = System.getProperty("didi.pay.server", "https://pay.example");

    public static final String KEY_OPEN_ID     = "open_id";
    public static final String KEY_AUTH_CODE   = "auth_code";
    public static final String KEY_OPEN_KEY    = "open_key";
    public static final String KEY_PRODUCT_ID  = "unifiedProductId";

    public static final String KEY_TOKEN   = "token";
    public static final String KEY_PUBLIC_PARAM  = "publicParam";
    public static final String LATITUDE     = "lat";
    public static final String LONGITUDE     = "lng";
    public static final String CITY_ID     = "city_id";
    public static final String SUUID     = "suuid";
    public static final String KEY_CHANNEL_ID     = "channel_id";

    public static final String KEY_OP_TYPE = "op_type"; // 参数类型：1 open_id / 2 authcode / 3 open_key
    public static final String KEY_APP_SOURCE = "appSource"; // 接入方类型
    public static final String KEY_PARAMS = "params"; // 扩展参数，JSON 字符串

    // 支付开放平台通道查询（非钱包activity内）
    public static final String KEY_BUSINESS_CHANNEL_LIST = "businessChannelList"; // 通道列表
    public static final String KEY_PRICE = "price"; // 价格

    /**
     * Codes accepted as the type argument of requestIdentityVerify; each one selects the key that
     * carries the value.
     */
    public static final int OP_TYPE_OPEN_ID = 1; // 参数类型：1 open_id / 2 authcode / 3 open_key
    public static final int OP_TYPE_AUTH_CODE = 2; // 参数类型：1 open_id / 2 authcode / 3 open_key
    public static final int OP_TYPE_OPEN_KEY = 3; // 参数类型：1 open_id / 2 authcode / 3 open_key

    private Context mContext;
    // 服务器请求路径
    private static final String SERVER_PATH = "/web_wallet/passenger/pay";
    private VerifyService mService;

    public VerifyApiImpl(Context context) {
        mContext = context;
        // The service is bound once to the full URL, so changing the system property afterwards
        // does not affect this instance.
        mService =
                new RpcServiceFactory(context).newRpcService(VerifyService.class, SERVER_URL + SERVER_PATH);
    }

    /**
     * Takes the common parameters from PayBaseParamUtil and then strips lat, lng, city_id and
     * suuid from that map in place.
     */
    private HashMap<String, Object> getBaseParams() {
        HashMap<String, Object> pubParams = PayBaseParamUtil.getHttpBaseParams(mContext);
        removeSpecialExtraCommParam(pubParams);
        return pubParams;
    }

    // 动态获取通道列表，不传产品线类型，使用默认值
    @Override
    public void requestChannelList(RpcService.Callback<VerifyBean> callback) {
        // With these defaults no appSource is sent, unifiedProductId goes out as "0", and the
        // business channel filter and price are left out.
        requestChannelList(null, 0, false, 0, callback);
    }

    // 动态获取通道列表，主动传产品线类型和是否筛选business通道
    @Override
    public void requestChannelList(String productLine, int unifiedProductId, boolean withBusinessChannelList, int price, RpcService.Callback<VerifyBean> callback) {
        HashMap<String, Object> params = getBaseParams();
        params.put(KEY_TOKEN, PayBaseParamUtil.getParam(this.mContext, KEY_TOKEN));
        if (!TextUtils.isEmpty(productLine)) {
            params.put(KEY_APP_SOURCE, productLine);
        }
        // The product id is always sent as a string, even when it is zero.
        params.put(KEY_PRODUCT_ID, String.valueOf(unifiedProductId));

        // Adds a JSON string such as {"businessChannelList":[153]} under params, plus price as an
        // int rather than a string. If building the JSON throws, neither entry is added and the
        // request still goes out.
        if (withBusinessChannelList) {
            // 添加参数
            JSONObject json = new JSONObject();
            try {
                // paramsMap添加channelList参数
                JSONArray businessJsonArray = new JSONArray();
                businessJsonArray.put(153);
                json.put("businessChannelList",businessJsonArray);
                params.put("params", json.toString());
                params.put("price", price);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        mService.requestChannelList(params, callback);
    }

    @Override
    public void requestChannelBindUrl(int channelId, RpcService.Callback<BindUrlBean> callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(KEY_TOKEN, PayBaseParamUtil.getParam(mContext, KEY_TOKEN));
        params.put(KEY_CHANNEL_ID, String.valueOf(channelId));
        HashMap<String, Object> pubParams = getBaseParams();
        if (pubParams != null) {
            // suuid is added back here after getBaseParams removed it, so among these requests
            // only the bind-URL call carries it in its public params.
            pubParams.put(SUUID, PayBaseParamUtil.getParam(mContext, SUUID));
        }
        params.put(KEY_PUBLIC_PARAM, pubParams);
        mService.requestChannelBindUrl(params, callback);
    }

    @Override
    public void requestIdentityVerify(int channelId, int tripId, int type, String value, RpcService.Callback<IdentityBean> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(KEY_TOKEN, PayBaseParamUtil.getParam(this.mContext, KEY_TOKEN));
        params.put(KEY_CHANNEL_ID, String.valueOf(channelId));
        // tripId is sent under the unifiedProductId key.
        params.put(KEY_PRODUCT_ID, String.valueOf(tripId));
        String idKey = "";
        // Maps the type code to its key: type 2 with value "abc" adds op_type "2" and auth_code
        // "abc". An unknown type leaves idKey empty, so neither op_type nor the value is sent.
        switch (type) {
            case OP_TYPE_OPEN_ID:
                idKey = KEY_OPEN_ID;
                break;
            case OP_TYPE_OPEN_KEY:
                idKey = KEY_OPEN_KEY;
                break;
            case OP_TYPE_AUTH_CODE:
                idKey = KEY_AUTH_CODE;
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(idKey)) {
            params.put(KEY_OP_TYPE, String.valueOf(type));
            params.put(idKey, value);
        }

        params.put(KEY_PUBLIC_PARAM, getBaseParams());
        mService.requestIdentityVerify(params, callback);
    }

    @Override
    public void requestIdentityVerify(int channelId, int unifiedProductId, RpcService.Callback<IdentityBean> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(KEY_TOKEN, PayBaseParamUtil.getParam(this.mContext, KEY_TOKEN));
        params.put(KEY_CHANNEL_ID, String.valueOf(channelId));
        params.put(KEY_PRODUCT_ID, String.valueOf(unifiedProductId));

        params.put(KEY_PUBLIC_PARAM, getBaseParams());
        // Sends the same fields as the other overload, minus type and value, to the V2 endpoint.
        mService.requestIdentityVerifyV2(params, callback);
    }


    public static void removeSpecialExtraCommParam(HashMap<String, Object> params) {
        // Edits the map in place, and a null map is ignored. Absent keys are skipped, so calling
        // it twice on the same map changes nothing more.
        if (params == null) {
            return;
        }
        String key;

        key = LATITUDE;
        if (params.containsKey(key)) {
            params.remove(key);
        }

        key = LONGITUDE;
        if (params.containsKey(key)) {
            params.remove(key);
        }

        key = CITY_ID;
        if (params.containsKey(key)) {
            params.remove(key);
        }

        key = SUUID;
        if (params.containsKey(key)) {
            params.remove(key);
        }
    }
}
