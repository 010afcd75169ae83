/*
 * Builds request parameter maps for the no-password signing flow and sends them through
 * RpcServiceNoPassword at the online URL, handing each typed result to the caller's callback.
 * fetchChannels, getSignData and querySignResult start from the shared getCommonParam map and add
 * their own fields, while verify builds its map separately.
 */
package com.didi.sdk.payment.nopassword.model;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.fastframe.entity.RpcBase;
import com.didi.sdk.fastframe.model.BaseModel;
import com.didi.sdk.payment.DIdiNoPasswordData;
import com.didi.sdk.payment.nopassword.entity.SignChannelModel;
import com.didi.sdk.payment.nopassword.entity.SignResult;
import com.didi.sdk.payment.nopassword.entity.SignStatus;
import com.didi.sdk.payment.nopassword.net.RpcServiceNoPassword;
import com.didi.sdk.payment.util.NetConstant;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 静默签约 model
 */
@Deprecated
public class NoPasswordModel extends BaseModel implements INoPasswordModel {

    public NoPasswordModel(Context context) {
        super(context);
    }

    @Override
    public void fetchChannels(DIdiNoPasswordData.Param param, RpcService.Callback<SignChannelModel> callback) {
        HashMap<String, Object> params = getCommonParam(param);
        // originId is sent only when it is non-empty, so a blank id leaves the key out of the
        // request.
        if (!TextUtils.isEmpty(param.originId)) {
            params.put("originId", param.originId);
        }

        getService(RpcServiceNoPassword.class, NetConstant.ONLINE_URL)
                .fetchChannels(params, callback);
    }

    @Override
    public void getSignData(DIdiNoPasswordData.Param param, int channelId, RpcService.Callback<SignResult> callback) {
        HashMap<String, Object> params = getCommonParam(param);
        params.put("bind_type", param.bindType);
        params.put("channel_id", channelId);
        if (!TextUtils.isEmpty(param.originId)) {
            params.put("originId", param.originId);
        }

        getService(RpcServiceNoPassword.class, NetConstant.ONLINE_URL)
                .getSignData(params, callback);
    }

    @Override
    public void querySignResult(DIdiNoPasswordData.Param param, int channelId, int curTime, RpcService.Callback<SignStatus> callback) {
        HashMap<String, Object> params = getCommonParam(param);
        params.put("channel_id", channelId);
        // polling_times carries the caller's attempt counter, which starts at 1, so the server
        // sees which poll this is.
        params.put("polling_times", curTime);
        if (!TextUtils.isEmpty(param.originId)) {
            params.put("originId", param.originId);
        }

        getService(RpcServiceNoPassword.class, NetConstant.ONLINE_URL)
                .querySignResult(params, callback);
    }

    /**
     * With a null param the map comes back empty. The token goes through String.valueOf, so a null
     * token is sent as the text "null".
     */
    private HashMap<String, Object> getCommonParam(DIdiNoPasswordData.Param param) {
        HashMap<String, Object> params = new HashMap<String, Object>();

        if (param != null) {
            params.put("token", String.valueOf(param.token));
            params.put("appversion", WsgSecInfo.appVersionName(getContext()));
            params.put("datatype", 1);
            params.put("suuid", param.suuid);
        }

        return params;
    }

    @Override
    public void verify(DIdiNoPasswordData.Param param, String code, int channelId, RpcService.Callback<RpcBase> callback) {
        // code and channelId are packed into a JSON string, e.g. code "1234" with channel 133
        // gives {"code":"1234","channelId":133}, with key order following HashMap iteration. It is
        // sent under "params" beside the raw token, and none of the common fields are added.
        HashMap<String, Object> p = new HashMap<>();
        p.put("code", code);
        p.put("channelId", channelId);

        String jsonParams = new Gson().toJson(p);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", param.token);
        params.put("params", jsonParams);
        getService(RpcServiceNoPassword.class, NetConstant.ONLINE_URL)
                .verify(params, callback);
    }
}
