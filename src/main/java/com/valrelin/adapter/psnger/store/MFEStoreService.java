package com.valrelin.adapter.psnger.store;

import com.didi.hummer.HummerSDK;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.google.gson.Gson;
import com.valrelin.function.store.BaseSharePreferencesManger;
import com.valrelin.service.IMFEStoreService;

import java.util.Map;

/**
 * Values are stored through HummerSDK.appContext, so that context has to be set before any call
 * here.
 */
@ServiceProvider(IMFEStoreService.class)
public class MFEStoreService implements IMFEStoreService {
    @Override
    public boolean exist(String s) {
        return BaseSharePreferencesManger.getInstance().exist(HummerSDK.appContext, s);
    }

    @Override
    public void setData(String s, Map<String, Object> map) {
        // A new Gson is built on each write; the map is stored as one JSON string under the key.
        Gson gson = new Gson();
        String JsonStr = gson.toJson(map);
        BaseSharePreferencesManger.getInstance().putString(HummerSDK.appContext, s, JsonStr);
    }

    @Override
    public String getData(String s) {
        // Returns the raw JSON text, not a map; a key that is not there gives the default "".
        return BaseSharePreferencesManger.getInstance().getString(HummerSDK.appContext, s, "");
    }

    @Override
    public void remove(String s) {
        BaseSharePreferencesManger.getInstance().remove(HummerSDK.appContext, s);
    }

}
