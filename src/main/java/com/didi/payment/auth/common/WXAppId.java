/*
 * String constants holding the WeChat app id for each app variant, each kept as one public static
 * final field for other code to read.
 */
package com.didi.payment.auth.common;

public class WXAppId {
    public static final String SODA_APP_ID = "YOUR_SODA_WECHAT_APP_ID";
    public static final String DIDI_APP_ID = "YOUR_DIDI_WECHAT_APP_ID";
    public static final String BLORD_APP_ID = "YOUR_BLORD_WECHAT_APP_ID";
    public static final String LOVEOLD_APP_ID = "YOUR_LOVEOLD_WECHAT_APP_ID";
    public static final String DIENTERPRISE_APP_ID = "YOUR_DIENTERPRISE_WECHAT_APP_ID";
}
