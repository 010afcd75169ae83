/*
 * String keys that pages use to hand values to one another, plus tag strings naming events and
 * message channels. A value is found only when the reader uses exactly the same string as the
 * writer, so the string values here, not the constant names, decide which entries line up.
 */
package com.didi.didipay.pay.constant;

/**
 * 页面间传递参数定义
 */
public class DidipayIntentExtraParams {

    /**
     * Holds "bindCardToken", whereas DDPayConstant.CommConstant.PAY_PWD_TOKEN holds "payPwdToken",
     * so a value put under one of these constants cannot be read back with the other.
     */
    public static final String PAY_PWD_TOKEN = "bindCardToken";

    public static final String SIGN_TAG = "signTag";

    //待支付model
    public static final String EXTRA_KEY_MODEL = "didipay_extra_key_model";

    //待支付额外参数
    public static final String EXTRA_PAGE_PARAMS = "extraPageParams";

    //WebViewFragment title参数
    public static final String WEB_TITLE = "title";
    /**
     * Same text as DDPayConstant.CommConstant.WEB_TOP_OFFSET; WEB_TITLE, MODE_PRESENT and
     * EXTRA_DATA also equal their namesakes there, so either class's constant reaches the same
     * entry.
     */
    public static final String WEB_TOP_OFFSET = "page_topOffset";
    //WebViewFragment model 参数
    public static final String MODE_PRESENT = "presentMode";
    public static final String DIDIPAY_RESULT = "result_data";
    //WebViewFragment 数据传递
    public static final String EXTRA_DATA = "extraData";
    public static final String NO_OPEN_BIOMETRIC = "no_open_biometric";
    public static final String SHOW_BIOMETRIC_VIEW = "show_biometric_view";
    public static final String DIDIPAY_RESULT_TITLE = "ddp_result_page_title";
    public static final String EXTRA_CALLBACK_CODE = "extra_callback_code";

    /**
     * 路由参数
     */
    public static final String CLOSE_PAGE_CODE = "close_page_code";
    public static final String CALL_BACK_CODE = "callback";

    /**
     * 验证支付密码的来源
     */
    public static final String VERIFY_TYPE = "verify_type";


    /**
     * 事件名定义
     */
    //网络请求
    public static final String EVENT_TAG_GETPAYINFO = "didipay_event_tag_getpayinfo";
    //预支付事件
    public static final String EVENT_PREPAY = "didipay_event_prepay";
    //支付结果
    public static final String EVENT_PAY_COMPLETION = "didipay_event_pay_completion";
    //网络请求失败
    public static final String NETWORK_ERROR = "networkError";
    //请求出错,解析出错
    public static final String REQUEST_ERROR = "requestError";
    //RPC初始化失败
    public static final String RPC_SERVICE_INIT_ERROR = "rpcServiceInitError";
    //查询事件
    public static final String EVENT_QUERY = "didipay_event_query";
    //截屏控制
    public static final String EVENT_SCREEN_SHOT = "didipay_event_screen_shot";
    //获取优惠券的信息
    public static final String EVENT_GET_COUPON_INFO_MAIN_VIEW = "didipay_event_get_coupon_info_main_view";
    //优惠券信息页面
    public static final String EVENT_GET_COUPON_INFO_COUPON_VIEW = "didipay_event_get_coupon_info_coupon_view";
    //安全键盘通道
    public static final String EVENT_TAG_KEYBOARD_SOCKET = "securityKeyBoardSocket";
    //hummer message通道
    public static final String EVENT_TAG_HUMMER_MESSAGE_SOCKET = "hummerMessageSocket";
    /**
     * Equal to DDPayConstant.CommConstant.SESSION_ID, but not to DidipayRequestKey.SESSION_ID,
     * which is "session_id".
     */
    public static final String SESSION_ID = "sessionId";


}
