/*
 * Stores values by key through the BaseSharePreferencesManger singleton, and each call passes
 * HummerSDK.appContext. setData saves a map as JSON text. getData gives back that raw string
 * rather than a map, so callers must parse it themselves.
 */
package com.valrelin.adapter.psnger.store;

import com.didi.hummer.HummerSDK;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.google.gson.Gson;
import com.valrelin.function.store.BaseSharePreferencesManger;
import com.valrelin.service.IMFEStoreService;

import java.util.Map;

@ServiceProvider(IMFEStoreService.class)
public class MFEStoreService implements IMFEStoreService {
    @Override
    public boolean exist(String key) {
        return BaseSharePreferencesManger.getInstance().exist(HummerSDK.appContext, key);
    }

    @Override
    public void setData(String key, Map<String, Object> map) {
        // A new Gson is made on each call, and a null map is stored as the text null.
        Gson gson = new Gson();
        String JsonStr = gson.toJson(map);
        BaseSharePreferencesManger.getInstance().putString(HummerSDK.appContext, key, JsonStr);
    }

    @Override
    public String getData(String key) {
        // A missing key returns "", the same as a stored empty string, so use exist to tell the
        // two apart.
        return BaseSharePreferencesManger.getInstance().getString(HummerSDK.appContext, key, "");
    }

    @Override
    public void remove(String key) {
        BaseSharePreferencesManger.getInstance().remove(HummerSDK.appContext, key);
    }

}
