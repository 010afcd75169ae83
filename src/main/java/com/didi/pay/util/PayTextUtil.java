package com.didi.pay.util;

import android.net.Uri;
import android.text.TextUtils;

public class PayTextUtil {

    /**
     * 拼接额外的URL参数
     *
     * @param url    原始URL
     * @param key    参数key
     * @param value 参数值
     * @return 拼接后的URL
     */
    public static String buildExtURLParams(String url, String key, String value) {

        // An empty url or key returns the input unchanged, so null stays null; an empty value is
        // still appended.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }

        Uri uri = Uri.parse(url);
        Uri.Builder uriBuilder = uri.buildUpon();
        uriBuilder.appendQueryParameter(key, value);

        return uriBuilder.build().toString();
    }

}
