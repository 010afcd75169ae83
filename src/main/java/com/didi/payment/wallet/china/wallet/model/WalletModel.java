/*
 * Sends wallet queries to a remote service whose host is chosen once, at construction: the roaming
 * host when one is returned, otherwise SERVER_URL. The three list queries wrap the caller's
 * parameters as one JSON string and send it beside city, currency and language fields.
 * queryWalletMain instead adds currency and language straight into the caller's map. Each call
 * hands its callback to the service unchanged.
 */
package com.didi.payment.wallet.china.wallet.model;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.utils.RoamingUtil;
import com.didi.sdk.fastframe.model.BaseModel;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class WalletModel extends BaseModel implements IWalletModel {

    // the system property "didi.pay.server" points it elsewhere (the local server in tests)
    private static final String SERVER_URL = System.getProperty("didi.pay.server", "https://pay.service.example");
    /**
     * Built once in the constructor against the chosen host, and every query goes through it.
     */
    private RpcWalletListService mService;
    private Context context;

    public WalletModel(Context context) {
        super(context);
        this.context = context;
        // A null or empty roaming host falls back to SERVER_URL.
        String url = RoamingUtil.getRomaingHost(context);
        if (TextUtils.isEmpty(url)) {
            url = SERVER_URL;
        }
        mService = getService(RpcWalletListService.class, url);
    }


    @Override
    public void queryWalletMainList(HashMap<String, Object> paramMap, ResultCallback<RpcWalletMainListModel> resultCallback) {
        mService.queryWalletMainList(makeRequestParam(paramMap), resultCallback);
    }

    @Override
    public void queryVoucherList(HashMap<String, Object> paramMap, ResultCallback<RpcVoucherListModel> resultCallback) {
        mService.queryVoucherList(makeRequestParam(paramMap), resultCallback);
    }

    @Override
    public void queryInsuranceList(HashMap<String, Object> paramMap, ResultCallback<RpcInsuranceListModel> resultCallback) {
        mService.queryInsuranceList(makeRequestParam(paramMap), resultCallback);
    }

    @Override
    public void queryWalletMain(HashMap<String, Object> paramMap, ResultCallback<RpcWalletMainModel> resultCallback) {
        mService.queryWalletMain(appendParam(paramMap), resultCallback);
    }

    /**
     * Returns a new four-key map and leaves the caller's map untouched. For {page=1}, walletParam
     * becomes the string {"page":1}, and fcityid copies the trip_city_id value, which may be null.
     */
    private Map<String, Object> makeRequestParam(HashMap<String, Object> map) {
        Map<String, Object> allParams = PayBaseParamUtil.getAllParams(context);
        String locale = WsgSecInfo.locale(context);
        Gson gson = new Gson();
        String walletListParams = gson.toJson(map);

        Map<String, Object> tempMap = new HashMap<String, Object>();
        tempMap.put("fcityid", allParams.get("trip_city_id"));
        tempMap.put("walletParam", walletListParams);
        Object object = allParams.get("currency");
        // A missing currency is sent as an empty string, not left out and not sent as null.
        if (object == null) {
            tempMap.put("currency", "");
        } else {
            tempMap.put("currency", object);
        }
        tempMap.put("lang", locale);
        return tempMap;
    }

    /**
     * Changes the caller's map in place and returns it, so lang and currency overwrite any keys of
     * those names already there. A null map is returned as null, with nothing added and no params
     * read.
     */
    private Map<String, Object> appendParam(HashMap<String, Object> map) {
        if (map != null) {
            Map<String, Object> allParams = PayBaseParamUtil.getAllParams(context);
            Object object = allParams.get("currency");
            map.put("lang", WsgSecInfo.locale(context));
            if (object == null) {
                map.put("currency", "");
            } else {
                map.put("currency", object);
            }
        }
        return map;
    }
}
