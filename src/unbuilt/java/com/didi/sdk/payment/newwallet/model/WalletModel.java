/*
 * Sends the wallet list queries. The constructor fixes the base URL once, preferring a non-empty
 * roaming host over NetConstant.ONLINE_URL, and creates one RpcWalletListService that the model
 * keeps for its lifetime. Each query method serializes the caller's map to a JSON string and wraps
 * it in the same envelope of terminal id, language, currency and start city. It then hands the
 * callback straight to the service.
 */
package com.didi.sdk.payment.newwallet.model;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.fastframe.model.BaseModel;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didi.sdk.payment.util.NetConstant;
import com.didi.sdk.payment.util.RoamingUtil;
import com.google.gson.Gson;

import java.util.HashMap;

@Deprecated
public class WalletModel extends BaseModel implements IWalletModel {
    private RpcWalletListService mService;

    public WalletModel(Context context) {
        super(context);
        // The host is read only here, so a roaming change after construction does not reach an
        // existing WalletModel.
        String rpcUrl = NetConstant.ONLINE_URL;
        String romaingHost = RoamingUtil.getRomaingHost(context);
        if (!TextUtils.isEmpty(romaingHost)) {
            rpcUrl = romaingHost;
        }

        mService = getService(RpcWalletListService.class, rpcUrl);
    }

    @Override
    public void queryWalletMainList(HashMap<String, Object> param, ResultCallback<RpcWalletMainListModel> callback) {
        // The caller's map is sent as one JSON string under walletParam, not as separate fields.
        // For example, a map holding page=1 is sent as the string {"page":1}. terminal_id is
        // always 1.
        String walletParam = new Gson().toJson(param);
        HashMap<String, Object> map = new HashMap<>();
        map.put("terminal_id", 1);
        map.put("walletParam", walletParam);
        Object currency = PayCommonParamsUtil.getInstance().getCurrency();
        String lang = PayCommonParamsUtil.getInstance().getLang();
        // A null lang or currency becomes an empty string, so both keys are always present.
        // fcityid is added exactly as returned.
        if (lang == null) {
            map.put("lang", "");
        } else {
            map.put("lang", lang);
        }
        if (currency == null) {
            map.put("currency", "");
        } else {
            map.put("currency", currency);
        }
        map.put("fcityid", PayCommonParamsUtil.getInstance().getStartCityId());
        mService.queryWalletMainList(map, callback);
    }

    @Override
    public void queryVoucherList(HashMap<String, Object> param, ResultCallback<RpcVoucherListModel> callback) {
        // Builds the same envelope as queryWalletMainList; a change to one of the three builders
        // has to be mirrored in the other two.
        String walletParam = new Gson().toJson(param);
        HashMap<String, Object> map = new HashMap<>();
        map.put("terminal_id", 1);
        map.put("walletParam", walletParam);
        Object currency = PayCommonParamsUtil.getInstance().getCurrency();
        String lang = PayCommonParamsUtil.getInstance().getLang();
        if (lang == null) {
            map.put("lang", "");
        } else {
            map.put("lang", lang);
        }
        if (currency == null) {
            map.put("currency", "");
        } else {
            map.put("currency", currency);
        }
        map.put("fcityid", PayCommonParamsUtil.getInstance().getStartCityId());
        mService.queryVoucherList(map, callback);
    }

    @Override
    public void queryInsuranceList(HashMap<String, Object> param, ResultCallback<RpcInsuranceListModel> callback) {
        String walletParam = new Gson().toJson(param);
        HashMap<String, Object> map = new HashMap<>();
        map.put("terminal_id", 1);
        map.put("walletParam", walletParam);
        Object currency = PayCommonParamsUtil.getInstance().getCurrency();
        String lang = PayCommonParamsUtil.getInstance().getLang();
        if (lang == null) {
            map.put("lang", "");
        } else {
            map.put("lang", lang);
        }
        if (currency == null) {
            map.put("currency", "");
        } else {
            map.put("currency", currency);
        }
        map.put("fcityid", PayCommonParamsUtil.getInstance().getStartCityId());
        mService.queryInsuranceList(map, callback);
    }
}
