/*
 * Opens payment pages for a host app and routes each page's completion result back to the caller.
 * Most entry points record a tracking event, push the caller's callback onto a shared static stack
 * and start the web activity with a checkout URL built from the parameters. The web side reads the
 * top of that stack through getCallBack and removes it with clearCallBack, so the entry for the
 * page in front has to be the most recently pushed one. The native password page and the result
 * and biometric flows bypass the stack: the first hands its callback to VerifyPwdPresenter, the
 * others register it in DidipayCallbackManger under the wrapper's hash code. The business
 * parameter object and the web-view listener are static fields shared by every caller.
 */
package com.didi.didipay.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.didipay.pay.activity.DidipayShowResultActivity;
import com.didi.didipay.pay.activity.DidipayVerifyPwdActivity;
import com.didi.didipay.pay.eventbus.DidipayEventBus;
import com.didi.didipay.pay.manger.DidipayCallbackManger;
import com.didi.didipay.pay.model.WebViewModel;
import com.didi.didipay.pay.model.pay.DDPSDKBindCardParams;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKCommonPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKOpenBiometricViewParams;
import com.didi.didipay.pay.model.pay.DDPSDKPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.model.pay.DDPSDKSignCardPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.model.pay.DidipayWebParams;
import com.didi.didipay.pay.model.pay.PageType;
import com.didi.didipay.pay.presenter.impl.VerifyPwdPresenter;
import com.didi.didipay.pay.util.DidiPayApolloUtil;
import com.didi.didipay.pay.util.DidiPayCollectionUtil;
import com.didi.didipay.pay.util.DidipayCache;
import com.didi.didipay.pay.util.DidipayLog;
import com.didi.didipay.pay.util.DidipayUrlUtils;
import com.didi.didipay.pay.util.DidipayUtils;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didi.didipay.pay.util.RavenTrackUtils;
import com.didi.didipay.pay.util.RavenUtils;
import com.didi.didipay.pay.util.UrlUtils;
import com.didi.didipay.web.DidipayWebActivity;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * <p>
 * 功能：滴滴支付向上提供页面接口
 * </p>
 *
 */
public class DidipayPageSDK {

    /**
     * Log tag for the deprecation warnings written by init and getBusinessDataParam.
     */
    private static final String TAG = "DidipayPageSDK";

    // 外部注入 BusinessDataParam
    private static IBusinessDataParam mDataParam;

    // 页面回调栈，栈顶为当前页面的回调
    private static Stack<CompletionCallBack> mCallBackStack = new Stack<CompletionCallBack>();
    /**
     * Single process-wide listener, null until setWebViewListener is called; a later call replaces
     * the earlier listener.
     */
    private static WebViewListener mWebViewListener;



    /**
     * 注入宿主提供的对象
     */
    @Deprecated
    public static void init(IBusinessDataParam bizParam) {
        // Only stores the reference; a later call or constructor run overwrites it, and
        // getBusinessDataParam falls back to the service loader only while it is still null.
        DidipayLog.w(TAG, "init(IBusinessDataParam) deprecated, use DidipayAPI.init(IBizParam) instead.");
        mDataParam = bizParam;
    }

    /**
     * 提供参数给SDK方
     */
    @Deprecated
    public static IBusinessDataParam getBusinessDataParam() {
        DidipayLog.w(TAG, "getBusinessDataParam deprecated, use DidipayAPI.getBizParam instead.");
        // Lazy fallback: the first provider found by ServiceLoader is cached in the field, so the
        // loader runs once; if it yields null, every later call tries again.
        if (mDataParam == null) {
            DidipayLog.w(TAG, "Load BusinessDataParam from ServiceProvider");
            mDataParam = ServiceLoader.load(IBusinessDataParam.class).get();
        }
        return mDataParam;
    }

    public static WebViewListener getWebListener() {
        return mWebViewListener;
    }

    public static void setWebViewListener(DidipayPageSDK.WebViewListener listener) {
        mWebViewListener = listener;
    }



    /**
     * Instances hold no state; constructing one overwrites the static mDataParam with the loader's
     * provider when it is non-null, logging the deprecation warning through init.
     */
    public DidipayPageSDK() {
        IBusinessDataParam bizParam = ServiceLoader.load(IBusinessDataParam.class).get();
        if (bizParam != null) {
            init(bizParam);
        }
    }

    /**
     * Returns null when the stack is empty or its top is the EmptyCallBack placeholder. Otherwise
     * it wraps the top entry without popping it, so the wrapper stays bound to that entry even
     * after later pushes. Each call creates a new wrapper with its own called flag.
     */
    public static CalledCallBack getCallBack() {
        if(mCallBackStack.empty()){
            return null;
        }
        final CompletionCallBack callBack = mCallBackStack.peek();

        if(callBack instanceof EmptyCallBack){
            return null;
        }

        CalledCallBack calledCallBack = new CalledCallBack() {
            // Per-wrapper flag; it becomes true only after a result is forwarded to a non-null
            // callback.
            boolean called = false;

            @Override
            public boolean called() {
                return called;
            }

            @Override
            public void onComplete(DDPSDKCode ddpsdkCode, String msg, Map result) {
                // A caller that passed a null callback leaves null on the stack; the wrapper then
                // ignores results and called() stays false.
                if(callBack != null){
                    called = true;
                    callBack.onComplete(ddpsdkCode, msg, result);
                }

            }
        };
        return calledCallBack;
    }

    /**
     * The placeholder makes getCallBack return null for the current page while still giving
     * clearCallBack one entry to pop, so the entries below it stay in place.
     */
    public static void addEmptyCallBack(){
        mCallBackStack.push(new EmptyCallBack());
    }

    public static void clearCallBack(){
        // Popping only when non-empty turns extra clear calls into no-ops instead of an
        // EmptyStackException.
        if(!mCallBackStack.empty()){
            mCallBackStack.pop();
        }
    }

    public static void openPageWithParams(Context context, DDPSDKPageParams params, CompletionCallBack callBack) {
        // An empty string means the parameters passed. When it is not empty and a callback is
        // given, a Fail code with the message is reported and nothing is pushed or opened.
        String err = validatePageParams(params);
        if(!TextUtils.isEmpty(err) && callBack != null){
            callBack.onComplete(DDPSDKCode.DDPSDKCodeFail, err, null);
            return;
        }

        RavenUtils.init(context);
        DidipayAPI.init(context);
        OmegaUtils.checkChannelId(DidipayUtils.getContextName(context), params);
        // sourceUrl is dropped from the caller's own extInfo map before the parameters are
        // serialized below.
        if (params != null && params.extInfo != null) {
            params.extInfo.remove("sourceUrl");
        }
        // The push comes before the switch, so every branch, including the default that opens
        // nothing, leaves this callback on the stack. The native password branch is the exception
        // and pops it again.
        mCallBackStack.push(callBack);

        // The query string is captured before presentMode is added to extInfo; presentMode reaches
        // the web activity through the extInfo map passed to gotoWebActivity.
        String p = params.toString();
        if (params.extInfo == null) {
            params.extInfo = new HashMap<>();
        }
        params.extInfo.put("presentMode", params.presentMode);

        // Each web page type selects a route of the same checkout page and appends the serialized
        // parameters as its query.
        switch (params.pageType) {
            case UNKNOW:
                gotoWebActivity(context, "https://checkout.example/checkstand/index.html#/redirect?" + p,
                        params.pageType, params.token, params.extInfo);
                break;
            case BINDCARD:
                // The screen-shot event is published with true for bind card, password
                // verification (web and native), card management, wallet balance, password
                // component and quick pay. It is not published for unknown, sign card or pay
                // setting.
                DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", true);
                gotoWebActivity(context, "https://checkout.example/checkstand/index.html#addBankCard?" + p,
                        params.pageType, params.token, params.extInfo);
                break;
            case SIGNCARD:
                gotoWebActivity(context, "https://checkout.example/checkstand/index.html#/agreementPay?" + p,
                        params.pageType, params.token, params.extInfo);
                break;
            case VERIFYPWDH5:
                DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", true);
                gotoWebActivity(context, "https://checkout.example/checkstand/index.html#/verifyPayPwd?" + p,
                        params.pageType, params.token, params.extInfo);
                break;
            case VERIFYPWDNATIVE:
                DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", true);
                // 原生密码页自行管理回调，不入栈
                mCallBackStack.pop();
                // The cast requires that a request with page type VERIFYPWDNATIVE is actually a
                // DDPSDKVerifyPwdPageParams; any other subclass throws ClassCastException here.
                verifyPwdNativeWithParams(context, (DDPSDKVerifyPwdPageParams)params, callBack);
                break;
            case MANAGECARD:
                DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", true);
                gotoWebActivity(context, "https://checkout.example/checkstand/index.html#/cardManage?" + p,
                        params.pageType, params.token, params.extInfo);
                break;
            case PAYORDERSETTING:
                gotoWebActivity(context, "https://checkout.example/checkstand/index.html#/paySetting?" + p,
                        params.pageType, params.token, params.extInfo);
                break;
            case WALLETBALANCE:
                DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", true);
                gotoWebActivity(context, "https://checkout.example/checkstand/index.html#/wallet/balance?" + p,
                        params.pageType, params.token, params.extInfo);
                break;
            case PSDCOMPONENT: {
                DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", true);
                gotoWebActivity(context, "https://checkout.example/checkstand/index.html#/password?" + p,
                        params.pageType, params.token, params.extInfo);
            }
            break;
            case QUICKPAY:
                DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", true);
                gotoWebActivity(context, "https://checkout.example/checkstand/index.html#/agreementPay/fast?" + p,
                        params.pageType, params.token, params.extInfo);
                break;
            // Types without a case open no page, but their callback remains pushed.
            default:
                break;
        }
    }

    /**
     * Builds one message per missing field. The token is checked for every request; the seven
     * signing fields only when the object is a DDPSDKSignCardPageParams. Each later message starts
     * with a newline. For example, a present token with empty merchantId and sign gives
     * "\nmerchantId参数为空\nsign参数为空", including the leading newline. pageParams must not be null.
     */
    private static String validatePageParams(DDPSDKPageParams pageParams){
        StringBuffer stringBuffer = new StringBuffer();

        if(TextUtils.isEmpty(pageParams.token))
            stringBuffer.append("token参数为空");

        if(pageParams instanceof DDPSDKSignCardPageParams){
            DDPSDKSignCardPageParams signParams = (DDPSDKSignCardPageParams)pageParams;
            if(TextUtils.isEmpty(signParams.merchantId))
                stringBuffer.append("\nmerchantId参数为空");

            if(TextUtils.isEmpty(signParams.merchantAgreementId))
                stringBuffer.append("\nmerchantAgreementId参数为空");

            if(TextUtils.isEmpty(signParams.notifyUrl))
                stringBuffer.append("\nnotifyUrl参数为空");

            if(TextUtils.isEmpty(signParams.noncestr))
                stringBuffer.append("\nnoncestr参数为空");

            if(TextUtils.isEmpty(signParams.timeStamp))
                stringBuffer.append("\ntimeStamp参数为空");

            if(TextUtils.isEmpty(signParams.sign))
                stringBuffer.append("\nsign参数为空");

            if(TextUtils.isEmpty(signParams.signType))
                stringBuffer.append("\nsignType参数为空");
        }

        return stringBuffer.toString();
    }

    /**
     * The extInfo entries go into the query twice: once as individual parameters and once as JSON
     * under ext_info. The web activity receives no extInfo map.
     */
    @Deprecated
    public static void bindCardWithParams(Context context, DDPSDKCommonPageParams commonParams, CompletionCallBack callBack) {
        RavenUtils.init(context);
        OmegaUtils.checkChannelId(DidipayUtils.getContextName(context), commonParams);
        DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", true);

        Map<String, Object> params = RavenTrackUtils.getParamsAndTrack(context, commonParams,
                "DidiPayPageSDK_bindCardWithParams_DDPSDKCommonPageParams_Start");
        // The wrapper stores the tracking data and event id and forwards the result to the
        // caller's callback.
        mCallBackStack.push(new CompletionCallBackWithRaven(callBack, params, "DidiPayPageSDK_bindCardWithParams_DDPSDKCommonPageParams_Complete"));

        Map<String, String> map = new HashMap<>();
        if (commonParams.extInfo != null) {
            map.putAll(commonParams.extInfo);
        }

        String extInfo = DidipayUrlUtils.mapToJson(commonParams.extInfo);
        map.put("ext_info", extInfo);
        String commonUrl = DidipayUrlUtils.appendParams("https://checkout.example/checkstand/index.html#addBankCard?", map);
        gotoWebActivity(context, commonUrl, PageType.BINDCARD, commonParams.token, null);
    }


    /**
     * 绑卡接口
     */
    public static void bindCardWithParams(Context context, DDPSDKBindCardParams bindCardParams,
                                          CompletionCallBack callBack) {
        // Uses the default bind-card route; the overload below accepts a custom base URL.
        bindCardWithParams(context, "https://checkout.example/checkstand/index.html#addBankCard?", bindCardParams, callBack);
    }

    /**
     * The query carries need_agreement, agreement_selected as text, the entries taken from the utm
     * info string and the extInfo JSON under ext_info. It is appended to the given base URL.
     */
    public static void bindCardWithParams(Context context, String bindCardUrl, DDPSDKBindCardParams bindCardParams,
                                           CompletionCallBack callBack) {
        RavenUtils.init(context);
        OmegaUtils.checkChannelId(DidipayUtils.getContextName(context), bindCardParams);

        DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", true);

        Map<String, Object> params = RavenTrackUtils.getParamsAndTrack(context, bindCardParams,
                "DidiPayPageSDK_bindCardWithParams_DDPSDKBindCardParams_Start");
        mCallBackStack.push(new CompletionCallBackWithRaven(callBack, params, "DidiPayPageSDK_bindCardWithParams_DDPSDKBindCardParams_Complete"));

        Map<String, String> map = new HashMap<>();
        map.put("need_agreement", bindCardParams.needAgreement);
        map.put("agreement_selected", String.valueOf(bindCardParams.agreementSelected));

        String utmInfo = OmegaUtils.getUtmInfo(bindCardParams);
        DidiPayCollectionUtil.putAllStringInString(map, utmInfo);

        String extInfo = DidipayUrlUtils.mapToJson(bindCardParams.extInfo);
        map.put("ext_info", extInfo);

        String commonUrl = DidipayUrlUtils.appendParams(bindCardUrl, map);
        gotoWebActivity(context, commonUrl, PageType.BINDCARD, bindCardParams.token, null);
    }

    /**
     * Unlike the SIGNCARD path of openPageWithParams, this entry point runs no field validation
     * and publishes no screen-shot event.
     */
    public static void signCardWithParams(Context context, DDPSDKSignCardPageParams signCardParams, CompletionCallBack callBack) {
        RavenUtils.init(context);
        OmegaUtils.checkChannelId(DidipayUtils.getContextName(context), signCardParams);
        Map<String, Object> params = RavenTrackUtils.getParamsAndTrack(context, signCardParams,
                "DidiPayPageSDK_signCardWithParams_Start");
        mCallBackStack.push(new CompletionCallBackWithRaven(callBack, params, "DidiPayPageSDK_signCardWithParams_Complete"));

        String commonUrl = "https://checkout.example/checkstand/index.html#/agreementPay?" + signCardParams.toString();
        gotoWebActivity(context, commonUrl, PageType.SIGNCARD, signCardParams.token, null);
    }

    public static void verifyPwdh5WithParams(Context context, DDPSDKCommonPageParams verifyPwdParams, CompletionCallBack callBack) {
        RavenUtils.init(context);
        OmegaUtils.checkChannelId(DidipayUtils.getContextName(context), verifyPwdParams);
        DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", true);
        Map<String, Object> params = RavenTrackUtils.getParamsAndTrack(context, verifyPwdParams,
                "DidiPayPageSDK_verifyPwdh5WithParams_Start");
        mCallBackStack.push(new CompletionCallBackWithRaven(callBack, params, "DidiPayPageSDK_verifyPwdh5WithParams_Complete"));

        String commonUrl = "https://checkout.example/checkstand/index.html#/verifyPayPwd?" + verifyPwdParams.toString();
        gotoWebActivity(context, commonUrl, PageType.VERIFYPWDH5, verifyPwdParams.token, null);
    }

    /**
     * 验证支付密码
     */
    public static void verifyPwdNativeWithParams(Context context,
                                                 DDPSDKVerifyPwdPageParams verifyPwdParams, CompletionCallBack callBack) {
        // The parameters are cached globally before branching, so they are set whichever path
        // runs.
        DidipayCache.getInstance().setParams(verifyPwdParams);
        DidipayAPI.init(context);
        // Both outcomes end in verifyPwdNativeWithParamsInNative, because the other variant
        // delegates to it.
        if (DidiPayApolloUtil.isHummerPwdToggleOn(context)) {
            verifyPwdNativeWithParamsInHummer(context, verifyPwdParams, callBack);

        } else {
            verifyPwdNativeWithParamsInNative(context, verifyPwdParams, callBack);
        }
    }

    public static void verifyPwdNativeWithParamsInNative(Context context, DDPSDKVerifyPwdPageParams verifyPwdParams, CompletionCallBack callBack) {
        RavenUtils.init(context);
        DidipayAPI.init(context);
        OmegaUtils.checkChannelId(DidipayUtils.getContextName(context), verifyPwdParams);
        Map<String, Object> params = RavenTrackUtils.getParamsAndTrack(context, verifyPwdParams,
                "DidiPayPageSDK_Verify_Pwd_Native_Start");

        // The callback goes to the presenter's static setter, not onto the stack, so getCallBack
        // and clearCallBack never see it.
        VerifyPwdPresenter.setCallBack(new CompletionCallBackWithRaven(callBack, params, "DidiPayPageSDK_Verify_Pwd_Native_Complete"));

        Intent intent = new Intent();
        // NEW_TASK is needed because the context may not be an Activity, and Android rejects
        // starting an activity from a non-activity context without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extraPageParams", verifyPwdParams);

        intent.setClass(context, DidipayVerifyPwdActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens no activity itself. The wrapper is registered under its hash code, the code is stored
     * on params and params is published with show_biometric_view, so a receiver can look up the
     * callback by that code.
     */
    public static void handleBiometricPay(Context context, DDPSDKOpenBiometricViewParams params, CompletionCallBack callBack) {
        Map<String, Object> trackParams = RavenTrackUtils.getParamsAndTrack(context, params,
                "DidiPayPageSDK_HandleBiometricPay_Start");
        CompletionCallBackWithRaven callBackWithRaven = new CompletionCallBackWithRaven(callBack,
                trackParams, "DidiPayPageSDK_HandleBiometricPay_Complete");
        DidipayCallbackManger.putCallBack(callBackWithRaven.hashCode(), callBackWithRaven);
        params.callbackHashCode = callBackWithRaven.hashCode();
        DidipayEventBus.getPublisher().publish("show_biometric_view", params);
    }

    //hummer 版本同样走原生密码页
    public static void verifyPwdNativeWithParamsInHummer(Context context, DDPSDKVerifyPwdPageParams verifyPwdParams, CompletionCallBack callBack) {
        verifyPwdNativeWithParamsInNative(context, verifyPwdParams, callBack);
    }

    /**
     * Uses the same hash-code registry as handleBiometricPay; the code travels to the result
     * activity in the extra_callback_code extra.
     */
    public static void openResultPageWithParams(Context context, DDPSDKPayParams payParams, final CompletionCallBack callBack) {

        DidipayAPI.init(context);
        Map<String, Object> traceParams = RavenTrackUtils.getParamsAndTrack(context, payParams, "DidiPayPageSDK_OpenResultPageWithParams_Start");
        CompletionCallBackWithRaven callBackWithRaven = new CompletionCallBackWithRaven(
                callBack, traceParams, "DidiPayPageSDK_OpenResultPageWithParams_Complete");
        DidipayCallbackManger.putCallBack(callBackWithRaven.hashCode(), callBackWithRaven);

        String title = "";
        // A custom title is removed from the caller's extInfo so it is not sent with the
        // serialized parameters. It is passed as its own extra, and only when non-empty.
        if (payParams.extInfo != null && payParams.extInfo.containsKey("ddp_result_page_title")) {
            title = payParams.extInfo.get("ddp_result_page_title");
            payParams.extInfo.remove("ddp_result_page_title");
        }
        Bundle extras = new Bundle();
        extras.putInt("extra_callback_code", callBackWithRaven.hashCode());
        extras.putSerializable("extraPageParams", payParams);
        if (!TextUtils.isEmpty(title)) {
            extras.putString("ddp_result_page_title", title);
        }

        Intent intent = new Intent(context, DidipayShowResultActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    /**
     * Same flow as the MANAGECARD case of openPageWithParams, without validation or the
     * screen-shot event.
     */
    public static void manageCardWithParams(Context context, DDPSDKCommonPageParams params,
                                            CompletionCallBack callBack) {
        RavenUtils.init(context);
        OmegaUtils.checkChannelId(DidipayUtils.getContextName(context), params);
        Map<String, Object> p = RavenTrackUtils.getParamsAndTrack(context, params,
                "DidiPayPageSDK_manageCardWithParams_Start");
        mCallBackStack.push(new CompletionCallBackWithRaven(callBack, p, "DidiPayPageSDK_manageCardWithParams_Complete"));

        String commonUrl = "https://checkout.example/checkstand/index.html#/cardManage?" + params.toString();
        gotoWebActivity(context, commonUrl, PageType.MANAGECARD, params.token, null);
    }

    /**
     * Convenience overload that passes no extInfo.
     */
    public static void openNativeWeb(final Context context, final String url, String token, CompletionCallBack callBack) {
        openNativeWeb(context, url, token, null, callBack);
    }

    /**
     * For URLs flagged by checkUrlNeedChannelId that lack a channelId parameter, every extInfo
     * entry is appended to the URL. For example, extInfo with channelId and scene adds both. Other
     * URLs are used unchanged. Tracking records the final URL, the token and the extInfo entries.
     */
    public static void openNativeWeb(final Context context, final String url, String token, Map<String, String> extInfo, CompletionCallBack callBack) {
        String rUrl = url;
        // 需要渠道号的链接，若未带 channelId 则补充参数
        if (DidipayUrlUtils.checkUrlNeedChannelId(url)) {
            RavenUtils.init(context);
            OmegaUtils.checkChannelId(DidipayUtils.getContextName(context), extInfo, url);
            boolean hasParam = UrlUtils.checkTargetInUrl("channelId", url);
            if (!hasParam) {
                rUrl = DidipayUrlUtils.appendParams(url, extInfo);
            }
        }

        Map<String, Object> params = new HashMap<>();
        params.put("url", rUrl);
        params.put("token", token);
        DidiPayCollectionUtil.putAllStringInObject(params, extInfo);
        params = RavenTrackUtils.getParamsAndTrack(context, params,
                "DidiPayPageSDK_openNativeWeb_Start");
        mCallBackStack.push(new CompletionCallBackWithRaven(callBack, params, "DidiPayPageSDK_openNativeWeb_Complete"));

        // The page type is null, so the web activity gets no page type and the tracking extra
        // omits pageType.
        gotoWebActivity(context, rUrl, null, token, extInfo);
    }

    /**
     * Packs the URL, page type, token and extInfo into a DidipayWebParams extra and starts the web
     * activity. The model keeps its default extInfo when none is given. A tracking event is then
     * sent; its extInfo entries are added last and override same-named keys such as token.
     */
    private static void gotoWebActivity(Context context, String url, PageType pageType, String ticket,
                                        Map<String, String> extInfo) {
        DidipayWebParams model = new DidipayWebParams();
        model.url = url;
        model.pageType = pageType;
        model.ticket = ticket;
        if (extInfo != null) {
            model.extInfo = extInfo;
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("didipay_extra_key_model", model);
        intent.setClass(context, DidipayWebActivity.class);
        context.startActivity(intent);


        Map<String, Object> extra = new HashMap<>();
        extra.put("r_url", url);
        extra.put("token", ticket);
        if (pageType != null) {
            extra.put("pageType", pageType.getType());
        }
        if (!CollectionUtil.isEmpty(extInfo)) {
            extra.putAll(extInfo);
        }
        RavenTrackUtils.getParamsAndTrack(context, extra, "DidipayPageSDK_gotoWebActivity");

    }

    /**
     * No-op marker type; getCallBack recognises it with instanceof and reports no callback.
     */
    static class EmptyCallBack implements CompletionCallBack{

        @Override
        public void onComplete(DDPSDKCode code, String msg, Map result) {

        }
    }

    /**
     * The default onComplete forwards to onCallBack from the parent interface, so implementers may
     * supply only onCallBack; the classes here override onComplete directly.
     */
    public interface CompletionCallBack extends DiDiPayCompleteCallBack {
        @Override
        default void onComplete(DDPSDKCode code, String msg, Map result) {
            onCallBack(code, msg, result);
        }
    }

    /**
     * called() lets the holder of a getCallBack wrapper tell whether a result has already been
     * delivered through it.
     */
    public interface CalledCallBack extends CompletionCallBack{
        boolean called();
    }

    /**
     * Keeps tracking data and an event id with the caller's callback and forwards results to it
     * when that callback is non-null. hashCode is not overridden, so the registry key is the
     * object's identity hash.
     */
    public static class CompletionCallBackWithRaven implements CompletionCallBack {
        private final CompletionCallBack callBack;
        private final Map<String, Object> ravenParams;
        private final String eventId;

        public CompletionCallBackWithRaven(CompletionCallBack callBack, Map<String, Object> ravenParams, String eventId) {
            this.callBack = callBack;
            this.ravenParams = ravenParams;
            this.eventId = eventId;
        }

        @Override
        public void onComplete(DDPSDKCode code, String msg, Map result) {
            if (callBack != null) {
                callBack.onComplete(code, msg, result);
            }
        }
    }

    /**
     * Implemented by the host and stored in the single static listener; callWebView receives a
     * WebViewModel.
     */
    public interface WebViewListener {
        void callWebView(final WebViewModel model);
    }

}
