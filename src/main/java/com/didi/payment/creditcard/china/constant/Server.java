/*
 * Supplies the payment host address, the request parameter names used by the card-binding calls,
 * and the service-agreement link that matches the device language. getHost either returns the
 * fixed server for an explicit domain or asks RoamingUtil for a roaming host, falling back to the
 * fixed server. removeSpecialExtraCommParam strips location and identity fields from the common
 * parameter map, so callers can put them back from whichever source each request needs.
 */
package com.didi.payment.creditcard.china.constant;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.AreaUtil;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.utils.RoamingUtil;

import java.util.HashMap;

public class Server {

    // the system property "didi.pay.server" points them elsewhere (the local server in tests)
    private final static String CHINA_SERVER = System.getProperty("didi.pay.server", "https://pay.example");
    private final static String GLOBAL_SERVER = System.getProperty("didi.pay.server", "https://pay.example");

    /**
     * Domain selectors for getHost; DOMAIN_DEFAULT, or any other unlisted value, lets the roaming
     * host decide.
     */
    public static final int DOMAIN_DEFAULT = 0;
    public static final int DOMAIN_CHINA = 1;
    public static final int DOMAIN_GLOBAL = 2;

    /**
     * Request parameter names; CreditCardModel puts its values into the request maps under these
     * keys.
     */
    public static final String KEY_BIND_TYPE = "bind_type";
    public static final String KEY_CARD_TYPE = "card_type";
    public static final String KEY_CARD_ORG = "card_org";

    public static final String KEY_RISK_INFO = "risk_info";
    public static final String KEY_BANKCARD_INFO = "bankcard_info";
    public static final String KEY_SESSION_ID = "session_id";
    public static final String KEY_ENCRYPT_KEY = "encrypt_key";

    public static final String KEY_CHANNEL_ID = "channel_id";
    public static final String KEY_PARAM = "param";
    public static final String KEY_POLLING_TIMES = "polling_times";
    public static final String KEY_F_CITY_ID = "fcityid";
    public static final String CITY_ID = "city_id";
    public static final String SUUID = "suuid";
    public static final String LATITUDE = "lat";
    public static final String LONGITUDE = "lng";

    public static String getHost(Context context) {
        return getHost(context, DOMAIN_DEFAULT);
    }

    /**
     * An explicit DOMAIN_CHINA or DOMAIN_GLOBAL returns the fixed CHINA_SERVER address without
     * consulting roaming. Any other value uses the roaming host when RoamingUtil gives a non-empty
     * one, and otherwise falls back to CHINA_SERVER.
     */
    public static String getHost(Context context, int domain) {
        if (domain == DOMAIN_CHINA || domain == DOMAIN_GLOBAL) {
            return CHINA_SERVER;
        }

        String host = RoamingUtil.getRomaingHost(context);
        if (!TextUtils.isEmpty(host)) {
            return host;
        }
        return CHINA_SERVER;
    }


    /**
     * 移除掉需要特殊处理的公共参数项
     */
    public static void removeSpecialExtraCommParam(HashMap<String, Object> baseParamHashMap) {
        // A null map is left alone, and absent keys are skipped, so calling this twice on the same
        // map changes nothing more.
        if (baseParamHashMap != null) {
            if (baseParamHashMap.containsKey(LATITUDE)) {
                baseParamHashMap.remove(LATITUDE);
            }
            if (baseParamHashMap.containsKey(LONGITUDE)) {
                baseParamHashMap.remove(LONGITUDE);
            }
            if (baseParamHashMap.containsKey(Server.CITY_ID)) {
                baseParamHashMap.remove(Server.CITY_ID);
            }
            if (baseParamHashMap.containsKey(Server.SUUID)) {
                baseParamHashMap.remove(Server.SUUID);
            }
        }
    }


    /**
     * Starts from the mainland Chinese agreement link and swaps it only when the common parameters
     * carry a String under lang. English selects the English link, and Hong Kong or Taiwan Chinese
     * selects the other link. A null context, a null parameter map, or a missing or non-String
     * lang keeps the default.
     */
    public static String addCardProtocol(Context context) {
        // 默认给中国地区的协议
        String protocolUrl = "https://page.example/activity-biz/policy-agreement/index.html?mode=1&cnt_id=23080811337#/xpub";


        if (context != null) {
            HashMap<String, Object> baseInfo = PayBaseParamUtil.getHttpBaseParams(context);
            String lang = "";
            if (baseInfo != null) {
                Object langObj = baseInfo.get("lang");
                if (langObj instanceof String) {
                    lang = (String) langObj;
                }
            }

            // 英文服务协议
            if (AreaUtil.isEngLish(lang)) {
                protocolUrl = "https://page.example/activity-biz/policy-agreement/index.html?mode=1&cnt_id=21092318018";
            } else if (AreaUtil.isChineseHK(lang) || AreaUtil.isChineseTW(lang)) {
                protocolUrl = "https://page.example/activity-biz/policy-agreement/index.html?mode=1&cnt_id=21092316015";
            }
        }

        return protocolUrl;
    }

}
