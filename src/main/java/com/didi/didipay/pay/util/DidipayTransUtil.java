/*
 * Turns a JSON page request into DDPSDKCommonPageParams and wraps the older IBusinessDataParam as
 * an IBizParam.
 */
package com.didi.didipay.pay.util;

import android.text.TextUtils;

import com.didi.didipay.pay.IBizParam;
import com.didi.didipay.pay.IBusinessDataParam;
import com.didi.didipay.pay.model.pay.DDPSDKCommonPageParams;
import com.didi.didipay.pay.model.pay.PageType;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Converts a page's JSON request and the older host parameters into the pay SDK's models. */
public final class DidipayTransUtil {

    private DidipayTransUtil() {
    }

    /** A page request: {"pageType": n, "token": ..., "extInfo": {...}}. */
    public static DDPSDKCommonPageParams getPageParams(JSONObject object) {
        // The object must not be null, because every field read below calls it directly.
        DDPSDKCommonPageParams params = new DDPSDKCommonPageParams();
        // A missing pageType reads as UNKNOW's number, so it falls through to UNKNOW.
        int type = object.optInt("pageType", PageType.UNKNOW.getType());
        params.pageType = PageType.UNKNOW;
        // The loop has no break, so if several types shared a number the last one would win. A
        // number that no type has leaves UNKNOW.
        for (PageType pageType : PageType.values()) {
            if (pageType.getType() == type) {
                params.pageType = pageType;
            }
        }
        // token and presentMode stay null when absent.
        params.token = object.optString("token", null);
        params.presentMode = object.optString("presentMode", null);
        params.extInfo = getExtInfo(object.optJSONObject("extInfo"));
        return params;
    }

    /**
     * Each value becomes a string, so a nested object ends up as its JSON text. A null object
     * gives an empty map, never null.
     */
    public static Map<String, String> getExtInfo(JSONObject object) {
        Map<String, String> map = new HashMap<>();
        if (object != null) {
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        }
        return map;
    }

    /** The older host parameters as an IBizParam (null when the host gave none). */
    public static IBizParam convertBusinessDataParam(final IBusinessDataParam param) {
        if (param == null) {
            return null;
        }
        return new IBizParam() {
            @Override
            public String cityId() {
                // Reads the host's city id on each call rather than copying it once, and turns an
                // empty one into null.
                return TextUtils.isEmpty(param.getCityId()) ? null : param.getCityId();
            }
        };
    }
}
