/*
 * Builds a UniversalPayParams from the map inside a MapParamWrapper, copying each field from a
 * fixed map key and casting it to the field's type.
 */
package com.didi.pay.util;

import com.didi.payment.base.utils.MapParamWrapper;
import com.didi.universal.pay.sdk.model.UniversalPayParams;

import java.util.Map;

public class UniParamsUtils {

    public static UniversalPayParams HummerParmsToUniversalParms(MapParamWrapper paramWrapper) {
        Map map = paramWrapper.getParam();
        // A wrapper with no map gives null, not an empty params object.
        if (map == null) {
            return null;
        }
        UniversalPayParams params = new UniversalPayParams();
        params.wxAppid = (String) map.get("wxAppID");
        params.outTradeId = (String) map.get("outTradeID");
        params.outToken = (String) map.get("out_token");
        // A missing "type" defaults to 1 and a missing "productLine" to 0; a present value that is
        // not an Integer throws ClassCastException.
        params.type = map.get("type") == null ? 1 : ((Integer) map.get("type")).intValue();
        params.bizContent = (String) map.get("businessContent");
        params.sign = (String) map.get("sign");
        params.signType = (String) map.get("signType");
        params.bid = map.get("productLine") == null ? 0 : ((Integer) map.get("productLine")).intValue();
        params.oid = (String) map.get("orderID");
        // Set to 1 whatever the map holds.
        params.terminalId = 1;
        params.pageName = (String) map.get("pageName");
        params.payInfo = map.get("payInfo");
        params.tradeInfo = map.get("tradeInfo");

        return params;
    }
}
