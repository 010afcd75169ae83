/*
 * Sends a sign-pay-channel request and reports the outcome through a completion callback. The URL
 * overload rejects URLs not starting with "http" and splits the URL at "&token". It URL-decodes
 * only the part before that split, parses the result into a map, adds the caller's params under
 * "extra_info", then hands off to the map overload. That overload places the headers in the shared
 * cache, initializes the verify HTTP manager with the context, and issues the signed request. It
 * converts success or failure into DDPSDKCode values plus a result map.
 */
package com.didi.didipay.pay;

import android.content.Context;
import android.text.TextUtils;

import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.net.DidipayVerifyHttpManager;
import com.didi.didipay.pay.net.response.DidipayVerifyBaseResponse;
import com.didi.didipay.pay.util.DidipayCache;
import com.didi.didipay.pay.util.DidipayUrlUtils;

import java.net.URLDecoder;
import java.util.HashMap;

public class DidipayApiSDK {

    public static void signPayChannel(Context context, String requestUrl, HashMap<String, Object> params
            , HashMap<String, String> headers, DiDiPayCompleteCallBack callBack) {

        if (TextUtils.isEmpty(requestUrl) || !requestUrl.startsWith("http")) {
            if (callBack != null) {
                callBack.onComplete(DDPSDKCode.DDPSDKCodeFail, "params is error", null);
            }
            return;
        }

        try {
            int index = requestUrl.indexOf("&token");
            String getUrl = requestUrl.substring(0, index);
            String postUrl = requestUrl.substring(index, requestUrl.length());
            requestUrl = URLDecoder.decode(getUrl, "UTF-8") + postUrl;
            HashMap<String, Object> map = DidipayUrlUtils.url2Map(requestUrl);

            // An empty map means no query parameters could be parsed.
            if (map.size() == 0 && callBack != null) {
                callBack.onComplete(DDPSDKCode.DDPSDKCodeFail, "params is error", null);
                return;
            }
            map.put("extra_info", params);

            signPayChannel(context, map, headers, callBack);

        } catch (Exception e) {
            e.printStackTrace();

            if (callBack != null) {
                callBack.onComplete(DDPSDKCode.DDPSDKCodeFail, "params is error", null);
            }
        }
    }

    public static void signPayChannel(Context context, HashMap<String, Object> params
            , HashMap<String, String> headers, DiDiPayCompleteCallBack callBack) {
        DidipayCache.getInstance().setBizHeaders(headers);
        DidipayVerifyHttpManager.getInstance().init(context);

        DidipayVerifyHttpManager.getInstance().signed(params, new DidipayVerifyHttpManager.VerifyPwdCallback() {

            @Override
            public void onSuccess(DidipayVerifyBaseResponse response) {
                // Without a callback the response is dropped; on success only response.data is
                // passed on, under "data".
                if (callBack != null) {
                    HashMap<String, Object> map = new HashMap();
                    map.put("data", response.data);
                    callBack.onComplete(DDPSDKCode.DDPSDKCodeSuccess, response.errmsg, map);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

                if (callBack != null) {
                    HashMap<String, Object> map = new HashMap();
                    // Failure passes msg both as the message and under "errMsg", with the numeric
                    // code under "errCode".
                    map.put("errCode", code);
                    map.put("errMsg", msg);
                    callBack.onComplete(DDPSDKCode.DDPSDKCodeFail, msg, map);
                }
            }
        });
    }
}
