/*
 * Builds the parameter map for each prepay request and sends it through a RpcServicePrepay proxy
 * taken from getService for NetConstant.ONLINE_URL, passing the caller's callback straight on.
 * Every method returns at once when param is null, so no request is made and the callback is never
 * called. The older calls put most fields at the top level with snake_case keys, while the New
 * variants pack them in camelCase into a JSON string under "params"; the token always stays at the
 * top level. queryPayResult sends a single poll, and repeating it is left to the caller.
 */
package com.didi.sdk.payment.prepay.model;

import android.content.Context;

import com.didi.sdk.fastframe.model.BaseModel;
import com.didi.sdk.payment.DidiPrepayData;
import com.didi.sdk.payment.prepay.entity.ChannelData;
import com.didi.sdk.payment.prepay.entity.PrepayData;
import com.didi.sdk.payment.prepay.entity.PrepayStatus;
import com.didi.sdk.payment.prepay.net.RpcServicePrepay;
import com.didi.sdk.payment.util.NetConstant;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * 预付费 Model
 */
@Deprecated
public class PrepayModel extends BaseModel implements IPrepayModel {

    /**
     * Sent as card_recharge_source by getPayData only; getPayDataNew does not send it.
     */
    private final int RECHARGE_SOURCE_PREPAY = 300;

    public PrepayModel(Context context) {
        super(context);
    }

    /**
     * Sends token at the top level and card_type, appversion and recharge_type inside the "params"
     * JSON string.
     */
    @Override
    public void fetchPayChannels(DidiPrepayData.Param param, Context context,
                                 final RpcService.Callback<ChannelData> callback) {
        if (param == null) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("token", param.token);

        JsonObject paramsObject = new JsonObject();
        paramsObject.addProperty("card_type", param.cardType);
        paramsObject.addProperty("appversion", WsgSecInfo.appVersionName(context));
        String rechargeType = "";
        // The literal is the receiver of equals, so a null tag gives "0" instead of throwing; only
        // the exact tag "combo" gives "1".
        if ("combo".equals(param.tag)) {
            rechargeType = "1";
        } else {
            rechargeType = "0";
        }
        paramsObject.addProperty("recharge_type", rechargeType);
        // The JSON object is stored as its serialized string, not as a nested object.
        params.put("params",paramsObject.toString());

        getService(RpcServicePrepay.class, NetConstant.ONLINE_URL).
            fetchPayChannels(params, callback);
    }

    /**
     * Sends only token and appVersion; unlike fetchPayChannels it sends no card type or recharge
     * type.
     */
    @Override
    public void fetchPayChannelsNew(DidiPrepayData.Param param, Context context,
                                 final RpcService.Callback<ChannelData> callback) {
        if (param == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", param.token);

        JsonObject paramsObject = new JsonObject();
        paramsObject.addProperty("appVersion", WsgSecInfo.appVersionName(context));

        params.put("params",paramsObject.toString());

        getService(RpcServicePrepay.class, NetConstant.ONLINE_URL).
                fetchPayChannelsNew(params, callback);
    }

    /**
     * Token, card_type, the amount in cents, channel_id, appversion and the recharge source all go
     * at the top level; only recharge_type goes inside the "params" JSON string.
     */
    @Override
    public void getPayData(DidiPrepayData.Param param, int channel, Context context,
                           final RpcService.Callback<PrepayData> callback) {
        if (param == null) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("token", param.token);
        params.put("card_type", param.cardType);
        // Converts param.sum to cents, rounding to the nearest cent, e.g. 12.34 becomes 1234 and
        // 0.29 * 100 (28.999...) becomes 29.
        params.put("amount", Math.round(param.sum * 100));
        params.put("channel_id", channel);
        params.put("appversion", WsgSecInfo.appVersionName(context));
        params.put("card_recharge_source", RECHARGE_SOURCE_PREPAY);

        JsonObject paramsObject = new JsonObject();
        String rechargeType = "";
        if ("combo".equals(param.tag)) {
            rechargeType = "1";
        } else {
            rechargeType = "0";
        }
        paramsObject.addProperty("recharge_type", rechargeType);
        params.put("params",paramsObject.toString());

        getService(RpcServicePrepay.class, NetConstant.ONLINE_URL).
            getPayData(params, callback);
    }

    /**
     * Used by PrepayPresenter.executePay; comboType, amount in cents, channelId and appVersion go
     * inside "params", while token and unifiedProductId go at the top level.
     */
    @Override
    public void getPayDataNew(DidiPrepayData.Param param, int channel, Context context,
                           final RpcService.Callback<PrepayData> callback) {
        if (param == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", param.token);

        JsonObject paramsObject = new JsonObject();
        paramsObject.addProperty("comboType", param.comboType);
        // Same cents conversion as getPayData, with the same rounding of float error (0.29 gives
        // 29).
        paramsObject.addProperty("amount", Math.round(param.sum * 100));
        paramsObject.addProperty("channelId", channel);
        paramsObject.addProperty("appVersion", WsgSecInfo.appVersionName(context));
        params.put("params",paramsObject.toString());


        // businessId is sent under the key unifiedProductId, outside the params JSON.
        params.put("unifiedProductId", param.businessId);

        getService(RpcServicePrepay.class, NetConstant.ONLINE_URL).
                getPayDataNew(params, callback);
    }

    /**
     * times is sent as polling_count; PrepayPresenter passes its 1-based attempt number, so the
     * first poll sends 1.
     */
    @Override
    public void queryPayResult(DidiPrepayData.Param param, String orderId, int channel,
                               int times, final RpcService.Callback<PrepayStatus> callback) {
        if (param == null) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("token", param.token);
        params.put("order_id", orderId);
        params.put("channel_id", channel);
        params.put("polling_count", times);

        getService(RpcServicePrepay.class, NetConstant.ONLINE_URL).
            queryPayResult(params, callback);
    }

}
