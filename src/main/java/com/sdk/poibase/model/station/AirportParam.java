/*
 * Holds the request settings for an airport lookup and turns them into a flat key/value map for
 * that request. Callers fill the public fields, may attach a user-info callback, and then call
 * getParamMap. Because the class is Serializable, an instance can be passed along wherever Java
 * serialization is accepted.
 */
package com.sdk.poibase.model.station;

import android.text.TextUtils;

import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.Constant;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AirportParam implements Serializable {
    public String subtype = "area";

    public String no_key = "1";

    public String lang;

    public String acckey;

    public String productid;

    public String area;

    public String callerId;

    public AddressGetUserInfoCallback getUserInfoCallback;

    /**
     * Builds a new map on each call. The keys subtype, caller_id, api_version and no_key are
     * always present. The keys lang, acckey, productid and area appear only when non-empty. The
     * keys token and user_id appear only when a callback is set and returns non-empty values.
     * Example: with only lang = "en" set, the map holds subtype "area", lang "en", caller_id set
     * to the default constant, api_version and no_key "1".
     */
    public Map<String, Object> getParamMap() {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("subtype", subtype);
        if (!TextUtils.isEmpty(lang)) {
            paramsMap.put("lang", lang);
        }

        if (!TextUtils.isEmpty(acckey)) {
            paramsMap.put("acckey", acckey);
        }

        if (!TextUtils.isEmpty(productid)) {
            paramsMap.put("productid", productid);
        }

        if (!TextUtils.isEmpty(area)) {
            paramsMap.put("area", area);
        }
        if(!TextUtils.isEmpty(callerId)){
            paramsMap.put("caller_id",callerId);
        }else{
            paramsMap.put("caller_id",Constant.CALLER_ID_DEFAULT_VALUE);
        }
        if(getUserInfoCallback != null) {
            if(!TextUtils.isEmpty(getUserInfoCallback.getToken())){
                paramsMap.put("token",getUserInfoCallback.getToken());
            }
            if(!TextUtils.isEmpty(getUserInfoCallback.getUid())){
                paramsMap.put("user_id",getUserInfoCallback.getUid());
            }
        }
        paramsMap.put("api_version", Constant.API_VERSION);
        paramsMap.put("no_key", no_key);
        return paramsMap;
    }

}
