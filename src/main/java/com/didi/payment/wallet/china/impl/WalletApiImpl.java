/*
 * Opens wallet screens for the IWalletApi contract. openWallet starts an implicit-action activity
 * limited to the host package, choosing the new or old wallet action through isNewWallet and
 * packing the WalletParam fields into a HashMap extra. The openPayMethod overloads hand off to
 * SignListActivity, and openSign launches SignActivity and turns its result into a SignCallBack
 * success or cancel.
 */
package com.didi.payment.wallet.china.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.payment.base.router.ActivityLauncher;
import com.didi.payment.base.utils.AreaUtil;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.wallet.china.signlist.view.activity.SignActivity;
import com.didi.payment.wallet.china.signlist.view.activity.SignListActivity;
import com.didi.payment.wallet.open.IWalletApi;
import com.didi.payment.wallet.open.callback.SignCallBack;
import com.didi.payment.wallet.open.param.WalletParam;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;

public class WalletApiImpl implements IWalletApi {

    /**
     * Extra key under which openWallet stores its parameter map; the receiving activity must read
     * the map back by this key.
     */
    public static final String EXTRA_PARAM_PARAM = "payParam";

    @Override
    public void openWallet(Context context, WalletParam param) {
        OmegaSDK.init(context);
        Intent intent = new Intent();
        // Picks the intent action: the new-wallet action when isNewWallet allows it, otherwise the
        // legacy wallet action.
        if (isNewWallet(context)) {
            intent.setAction("com.didi.sdk.payment.newwallet");
        } else {
            intent.setAction("com.didi.sdk.payment.wallet");
        }
        // Setting the package makes the implicit action resolve only inside the host app rather
        // than in any app declaring the same action.
        intent.setPackage(WsgSecInfo.packageName(context));
        // param must be non-null; any of its fields that are null are stored as null map values.
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", param.token);
        map.put("appVersion", param.appVersion);
        map.put("dataType", param.dataType);
        map.put("openId", param.openId);
        map.put("daijiaPid", param.daijiaPid);
        map.put("daijiaToken", param.daijiaToken);
        map.put("cityId", param.cityId);
        // Only the new wallet receives the trip country, and only when AreaUtil returns a
        // non-empty value.
        if (isNewWallet(context)) {
            String tripCountry = AreaUtil.getTripCountry(context);
            if (!TextUtils.isEmpty(tripCountry)) {
                map.put("tripcountry", tripCountry);
            }
        }
        // HashMap is Serializable, so the map travels as a Serializable extra.
        intent.putExtra(EXTRA_PARAM_PARAM, map);
        context.startActivity(intent);
    }

    @Override
    public void openPayMethod(Context context) {
        SignListActivity.launch(context);
    }

    @Override
    public void openPayMethod(Activity activity, int requestCode) {
        SignListActivity.launch(activity, requestCode);
    }

    @Override
    public void openSign(final Activity activity, final SignCallBack callBack) {
        Intent intent = new Intent();
        intent.setClass(activity, SignActivity.class);
        // ActivityLauncher routes the SignActivity result to this anonymous callback instead of to
        // the caller's own onActivityResult.
        ActivityLauncher.init(activity).startActivityForResult(intent,new ActivityLauncher.Callback(){
            public void onActivityResult(int resultCode,Intent data){
                // -1 is Activity.RESULT_OK. Only then is the code extra read, defaulting to 2 when
                // it is absent, and only code 1 counts as success. Any other code or result code,
                // a back press included, reports cancel.
                if(resultCode==-1){
                    int mcode = data.getIntExtra("code",2);
                    if(mcode == 1){
                        callBack.onSuccess();
                    }else{
                        callBack.onCancel();
                    }
                }else{
                    callBack.onCancel();
                }
            }
        });
    }
    /**
     * Returns false unless the wallet_new toggle is on. With the toggle on, a Chinese lang setting
     * selects the new wallet unless the trip city is in Taiwan, and any other language defers to
     * the english-version_nwallet toggle. For example, toggle on, Chinese lang and a city outside
     * Taiwan give true.
     */
    private boolean isNewWallet(Context context){
        if(Apollo.getToggle("wallet_new").allow()){
            String lang = PayBaseParamUtil.getStringParam(context, "lang");
            int cityId = PayBaseParamUtil.getIntParam(context,"trip_city_id");
            if(AreaUtil.isChinese(lang)){
               return !AreaUtil.isInTaiWan(cityId);
            }else {
               return Apollo.getToggle("english-version_nwallet").allow();
            }
        }

        return false;
    }
}
