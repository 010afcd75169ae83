/*
 * Stand-in for the in-house pay SDK's page parameter models (package com.didi.didipay.pay.model.pay has no first-commit source): written from the app's callers.
 */
package com.didi.didipay.pay.model.pay;

import java.net.URLEncoder;

/** Parameters of an SDK page: its type, the user's token and how it is shown; toString is its query string. */
public class DDPSDKPageParams extends AbsParams {
    public PageType pageType;
    public String token;
    public String presentMode;

    public DDPSDKPageParams() {
    }

    public DDPSDKPageParams(PageType pageType) {
        this.pageType = pageType;
    }

    @Override
    public String toString() {
        StringBuilder query = new StringBuilder("token=").append(encode(token));
        if (extInfo != null) {
            for (java.util.Map.Entry<String, String> entry : extInfo.entrySet()) {
                query.append('&').append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            }
        }
        return query.toString();
    }

    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return value;
        }
    }
}
