/*
 * Groups fixed codes, URLs and key names into nested interfaces whose fields are implicitly
 * public, static and final. Most codes are short digit strings, while others are ints, so the same
 * number can exist in both forms and equals between the two forms is false. Several sets reuse the
 * values "0", "1" and "2" with different meanings, so a value only has meaning together with the
 * interface it came from.
 */
package com.didi.didipay.pay.model;

public interface DDPayConstant {
    String TAG = "didipay";

    interface CommConstant {
        String PAY_PWD_TOKEN = "payPwdToken";

        String SESSION_ID = "sessionId";

        //WebViewFragment title参数
        String WEB_TITLE = "title";
        String WEB_TOP_OFFSET = "page_topOffset";

        //WebViewFragment 数据传递
        String EXTRA_DATA = "extraData";

        //WebViewFragment model 参数
        String MODE_PRESENT = "presentMode";
    }

    interface PageType {
        //正常页面
        String NORMAL = "0";
        //末级页面
        String LAST_PAGE = "1";
    }

    /**
     * Shown only for "1" and "2", ticked only for "2"; ContractShowStatus and SignStateCheckStatus
     * use the same three strings with the same shape.
     */
    interface Balance {
        //不显示
        String UNSHOW = "0";
        //显示,未勾选
        String UNCHECK = "1";
        //显示,已勾选
        String CHECKED = "2";
    }

    /**
     * NEED_SIGN matches the "1" that DidipayCardInfo.needSign compares need_sign with.
     */
    interface SignState {
        //需要签约
        String NEED_SIGN = "1";
        //不需要签约
        String NO_NEED_SIGN = "0";
    }

    interface SignStateCheckStatus {
        //不需要签约
        String NO_NEED_SIGN = "0";
        //需要签约，未勾选
        String NEED_SIGN_UNCHECKED = "1";
        //需要签约，已勾选
        String NEED_SIGN_AND_CHECKED = "2";
    }

    /**
     * Values do not follow declaration order: PRE_OPENED is "2" and UNOPENED is "3".
     */
    interface UserStatus {
        //正常
        String NORMAL = "1";
        //未开通
        String UNOPENED = "3";
        //预开通
        String PRE_OPENED = "2";

    }

    /**
     * NONE is "2" even though it is declared first; the other two are "0" and "1".
     */
    interface PresentMode {
        //不跳转页面
        String NONE = "2";
        String BIBO = "0";
        String RIRO = "1";
    }

    interface PayChannelRange {
        //全部
        String ALL = "1";
        //银行卡
        String BANK_CARD = "2";
        //余额
        String CHANGE = "5";
        //借记卡
        String DEBIT_CARD = "3";
        //信用卡
        String CREDIT_CARD = "4";

    }


    /**
     * Scene codes here are strings, whereas FACE_AUTH.FACE_USAGE_SCENE is the int 26, so comparing
     * across them needs a conversion first.
     */
    interface UsageScene {
        //普通场景
        String COMMON = "15";
        String TAXI = "20";
        String DIDIPAY = "27";

    }

    /**
     * Int codes 1 to 3, separate from the string-valued SignState.
     */
    interface SignMode {
        //用户人工触发
        int USER = 1;
        //商户前置 pre order token
        int MERCHANT_PRE_ORDER = 2;
        //已有签约号划扣
        int SURE_PRE_ORDER = 3;
    }

    interface TokenType {
        //跳转忘记密码
        String FORGET_PWD = "forgetPwd";
        //跳转初始设置密码
        String SET_PWD = "setPwd";
        //跳转校验密码
        String VERIFY_PWD = "verifyPwd";
    }

    interface PwdPageStyle {
        //个人
        int NORMAL = 1;
        //商户
        int CASHIER = 2;
    }

    /**
     * FACE_AUTH equals AuthType.FACE; both are 1.
     */
    interface AUTH_TYPE {
        //人脸授权
        int FACE_AUTH = 1;

    }

    interface FACE_AUTH {
        int FACE_BIZ_CODE = 30027;
        /**
         * 使用场景
         */
        int FACE_USAGE_SCENE = 26;

        int ERROR_CODE = 99999999;
        /**
         * 业务系统
         */
        int AUTHENTICATE_OS = 2;
        int AUTHENTICATE_CLIENT_SOURCE = 2;
    }

    /**
     * Every URL except FORGOT_PASSWORD ends in "?", so query parameters can be appended directly;
     * FORGOT_PASSWORD has no query start.
     */
    interface URL {
        //人脸识别授权页面
        String FACE_PERMISSION_URL = "https://cashier.example/checkstand/index.html#/agreementPay/faceRecognition?";

        String QRCODE_URL = "https://cashier.example/qrcode/index.html?";

        String FORGOT_PASSWORD = "https://wallet.example/h5views/forget_password.html";

        //校验支付密码页面
        String VERIFY_PWD_URL = "https://cashier.example/checkstand/index.html#/verifyPayPwd?";

        // 跳转添卡页面h5
        String BIND_CARD_URL = "https://cashier.example/checkstand/index.html#addBankCard?";

        // 支付授权页面
        String SIGN_CARD_URL = "https://cashier.example/checkstand/index.html#/agreementPay?";

        // 银行卡管理
        String MANAGE_CARD_URL = "https://cashier.example/checkstand/index.html#/cardManage?";

        //余额页面
        String WALLET_BALANCE = "https://cashier.example/checkstand/index.html#/wallet/balance?";

        //支付设置
        String PAY_ORDER_SETTING_URL = "https://cashier.example/checkstand/index.html#/paySetting?";

        //支付密码 输入、设置页面
        String SCENE_PWD_URL = "https://cashier.example/checkstand/index.html#/password?";

        //场景未知，重定向页面
        String SCENE_UNKNOW_URL = "https://cashier.example/checkstand/index.html#/redirect?";

        //快捷支付授权页面
        String QUICK_PAY_URL = "https://cashier.example/checkstand/index.html#/agreementPay/fast?";


        //优惠券使用说明
        String COUPON_USE_RULE = "https://cashier.example/checkstand/index.html#/couponRules?";
    }

    /**
     * CARD is the int 99, while DetailType.TYPE_CARD is the string "99"; equals between them is
     * always false.
     */
    interface VaultType {
        //其他支付渠道，账户交易
        int ACCOUNT = 1;
        //卡交易
        int CARD = 99;

    }

    interface RAVEN {

        String appId = "YOUR_RAVEN_APP_ID";

    }

    interface AuthType {
        int FACE = 1;
        int FINGERPRINT = 2;
        int NOTE = 3;
        int BIND_CARD = 4;
        int PWD = 5;
    }

    interface HeightMode {
        int LOW = 1;//普通模式
        int HEIGHT = 2;//高模式
    }


    /**
     * DidipayCardInfo.isDisplay tests "1" and isInVisible tests "0", so TYPE_UNABLE ("2") makes
     * both return false.
     */
    interface DisplayType {
        // 不展示
        String TYPE_INVISABLE = "0";
        // 展示正常
        String TYPE_NORMAL = "1";
        // 展示置灰
        String TYPE_UNABLE = "2";
    }

    /**
     * Only "1" counts as selected in DidipayCardInfo.isSelected.
     */
    interface SelectState {
        //未选中
        String STATE_NORMAL = "0";
        //选中
        String STATE_SELECTED = "1";
    }

    interface DetailType {
        // 99卡
        String TYPE_CARD = "99";
        // 1金额
        String TYPE_MONEY = "1";
        // 2优惠劵
        String TYPE_DISCOUNT = "2";
        //100空白
        String TYPE_BLANKA = "100";
    }

    /**
     * 0 不展示 1 展示且未勾选 2展示且勾选
     */
    interface ContractShowStatus {
        String SHOW_AND_CHECKED = "2";
        String SHOW_AND_UNCHECKED = "1";
        String UN_SHOW = "0";
    }

    /**
     * 1:已选中  0:未选中
     */
    interface SignSelectState {
        /**
         * Int form of the 0/1 flag that SelectState holds as the strings "0" and "1".
         */
        int UN_SELECTED = 0;
        int SELECTED = 1;
    }
}
