/*
 * String helpers for cashier URLs: appending query parameters, parsing them back into a map,
 * turning maps into JSON with Gson, and checking prefixes and fragment routes to decide whether a
 * page blocks screenshots or needs a channel id. appendParam wraps its single pair in a map and
 * goes through appendParams. Keys and values are joined as raw text with no URL encoding.
 */
package com.didi.didipay.pay.util;

import android.text.TextUtils;

import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DidipayUrlUtils {

    /**
     * Generate a url with parameters
     */
    public static String appendParam(String url, String key, String param) {
        // An empty url gives "" whatever the key; an empty key gives the trimmed url unchanged.
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        if (TextUtils.isEmpty(key)) {
            return url.trim();
        }

        Map<String, String> map = new HashMap<>();
        map.put(key, param);

        return appendParams(url, map);
    }

    /**
     * convert map to json
     */
    public static String mapToJson(Map params) {
        Gson gson = new Gson();
        String jsons = null;
        // A null map is serialized as an empty JSON object, "{}".
        if (params == null) {
            params = new HashMap();
            jsons = gson.toJson(params);
        } else {
            jsons = gson.toJson(params);
        }
        return jsons;
    }

    public static String urlAddChannelId(String url) {
        String channelId = "";

        if (channelId.isEmpty()) {
            return url;
        }
        if (!TextUtils.isEmpty(channelId)) {
            return appendParam(url, "channelId", channelId);
        }
        return url;
    }

    /**
     * Generate a url with parameters
     */
    public static String appendParams(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        if (CollectionUtil.isEmpty(params)) {
            return url.trim();
        }

        StringBuffer paramString = new StringBuffer("");

        Set keys = params.keySet();
        Iterator iterator = keys.iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            String name = key + "";
            // A null value is written as the text null, since String.valueOf turns null into that
            // string.
            String value = String.valueOf(params.get(key));
            if (TextUtils.isEmpty(value)) {
                value = "";
            }

            paramString.append(name);
            paramString.append("="); //key-value
            paramString.append(value);
            paramString.append("&"); //all parts
        }
        // Drops the "&" after the last pair; the map is non-empty here, so at least one pair was
        // written.
        paramString.deleteCharAt(paramString.length() - 1);

        // Remove spaces on both sides of url
        String urlStr = url.trim();
        // urlLen and qmark are taken before a trailing "&" is cut. For "a?x=1&", qmark is 1 and
        // urlLen 6; after the cut 5 differs from 1, so "&k=v" is added, giving "a?x=1&k=v". For
        // "a?", the result is "a?k=v".
        int urlLen = urlStr.length();
        int qmark = urlStr.indexOf("?");
        if (urlStr.endsWith("&")) {
            urlStr = urlStr.substring(0, urlLen - 1);
        }
        if (qmark > -1) { // With ?, may already contain parameters
            if (urlLen - 1 == qmark) { //ends with "?"
                urlStr = urlStr + paramString.toString();
            } else { //With "&"
                urlStr = urlStr + "&" + paramString.toString();
            }
        } else {
            urlStr = urlStr + "?" + paramString.toString();
        }
        return urlStr;
    }

    /**
     * A null map is replaced by a new HashMap; otherwise the caller's own map is changed and
     * returned.
     */
    public static Map<String, String> addParam(Map<String, String> map, String key, String value) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(key, value);
        return map;
    }

    /**
     * Forbidden to take a screenshot
     */
    public static boolean forbidScreenshot(String returnUrl) {
        if (TextUtils.isEmpty(returnUrl)) {
            return false;
        }
        if (returnUrl.contains("https://wallet.example/h5views/forget_password.html")) {
            return true;
        }
        //In the case of a static url, to remove the url parameter logic, use contains to determine
        if (returnUrl.startsWith("https://cashier.example/checkstand/index.html") || returnUrl.startsWith("https://cashier.example/finpay/index.html#/password")) {
            boolean isForbid = returnUrl.contains("#/password") || returnUrl.contains("#/agreementPay") || returnUrl.contains("#/addBankCard") || returnUrl.contains("#/verifyPayPwd") || returnUrl.contains("#/cardManage") || returnUrl.contains("#/wallet/balance");
            boolean isForbid2 = returnUrl.contains("#password") || returnUrl.contains("#agreementPay") || returnUrl.contains("#addBankCard") || returnUrl.contains("#verifyPayPwd") || returnUrl.contains("#cardManage") || returnUrl.contains("#wallet/balance");
            if (isForbid || isForbid2) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * Same six-route test as forbidScreenshot, but only for the first cashier prefix. returnUrl
     * must be non-null, since it is used without a check.
     */
    public static boolean checkUrlNeedChannelId(String returnUrl) {

        if (returnUrl.startsWith("https://cashier.example/checkstand/index.html")) {
            //In the case of a static url, to remove the url parameter logic, use contains to determine
            boolean isForbid = returnUrl.contains("#/password") || returnUrl.contains("#/agreementPay") || returnUrl.contains("#/addBankCard") || returnUrl.contains("#/verifyPayPwd") || returnUrl.contains("#/cardManage") || returnUrl.contains("#/wallet/balance");
            boolean isForbid2 = returnUrl.contains("#password") || returnUrl.contains("#agreementPay") || returnUrl.contains("#addBankCard") || returnUrl.contains("#verifyPayPwd") || returnUrl.contains("#cardManage") || returnUrl.contains("#wallet/balance");
            if (isForbid || isForbid2) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public static HashMap<String, Object> url2Map(String url) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Only the part after the first "?" is read. A pair with no "=" is skipped. Values are not
        // decoded, and a later duplicate key overwrites an earlier one.
        String[] strings = url.split("\\?");
        // Only the second piece of the split is read, so for "p?a=1?b=2" the pieces are "p", "a=1"
        // and "b=2", and only a=1 is kept. "a=" gives an empty value.
        if (strings.length >= 2) {
            String[] argus = strings[1].split("&");
            for (int i = 0; i < argus.length; i++) {
                int keyIndex = argus[i].indexOf("=");
                if (keyIndex < 0) {
                    continue;
                }
                map.put(argus[i].substring(0, keyIndex), argus[i].substring(keyIndex + 1, argus[i].length()));
            }
        }
        return map;
    }
}
