/*
 * Sends the wallet query. The caller's parameters are serialized to JSON under walletParam, joined
 * by a fixed terminal_id and by lang, currency and city id from the shared pay parameters. The
 * request goes through the RpcServiceWallet service from BaseModel.getService, and the callback
 * receives the RpcWallet result.
 */
package com.didi.payment.wallet.china.wallet_old.model;

import android.content.Context;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.wallet.china.wallet_old.net.RpcServiceWallet;
import com.didi.payment.wallet.china.wallet_old.net.entity.RpcWallet;
import com.didi.sdk.fastframe.model.BaseModel;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class WalletModel extends BaseModel implements IWalletModel {

	/**
	 * Base address passed to getService (the system property "didi.pay.server" points it at
	 * another pay server); it is public and non-final, so any caller can reassign it.
	 */
	public static String WALLET_URL = System.getProperty("didi.pay.server", "https://pay.example");
	private Context context;

	public WalletModel(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void query(HashMap<String, Object> data_params, ResultCallback<RpcWallet> callback) {

		String walletParam = new Gson().toJson(data_params);
		Map<String, Object> params = new HashMap<>();
		params.put("terminal_id", 1);
		params.put("walletParam", walletParam);

		// A missing lang or currency is sent as an empty string. fcityid is copied as-is and may
		// be null.
		Map<String, Object> allParams = PayBaseParamUtil.getAllParams(context);
		Object currency = allParams.get("currency");
		Object lang = allParams.get("lang");
		if (lang == null) {
			params.put("lang", "");
		} else {
			params.put("lang", lang);
		}
		if (currency == null) {
			params.put("currency", "");
		} else {
			params.put("currency", currency);
		}
		params.put("fcityid", allParams.get("trip_city_id"));
		getService(RpcServiceWallet.class, WALLET_URL).getWalletInfo(params, callback);
	}
}
