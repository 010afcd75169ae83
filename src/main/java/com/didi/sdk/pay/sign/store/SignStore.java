/*
 * Builds parameter maps for a passenger wallet web service and sends them to it, to query, bind,
 * unbind and poll password-free payment agreements, set a default channel and record guide
 * displays. The constructor creates a domestic RPC proxy, and a second proxy when a roaming host
 * is known; only getSignStatus prefers the second one. Every public method starts from
 * creatUrl_Phenix, adds its own keys, then passes the caller's callback to the proxy.
 * creatUrl_Phenix first fills process-wide cached device identifiers through initCommParam.
 * getWxAgentStatus wraps the callback so it can sort the returned agreements into per-channel
 * fields before handing them on.
 */
package com.didi.sdk.pay.sign.store;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.pay.base.PayBaseResponse;
import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didi.sdk.pay.base.PayConstants;
import com.didi.sdk.pay.base.PayRpcServiceFactory;
import com.didi.sdk.pay.sign.model.SignCancelResult;
import com.didi.sdk.pay.sign.model.SignGuide;
import com.didi.sdk.pay.sign.model.SignInfo;
import com.didi.sdk.pay.sign.model.SignResult;
import com.didi.sdk.pay.sign.model.SignStatus;
import com.didi.sdk.payment.util.NetConstant;
import com.didi.sdk.payment.util.RoamingUtil;
import com.didi.sdk.util.MD5;
import com.didi.sdk.util.SUUIDHelper;
import com.didi.sdk.util.Signature;
import com.didi.sdk.util.TextUtil;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Timeout;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 免密签约、免密支付相关Store
 */
@Deprecated
public class SignStore {
    private static final Logger sLogger = LoggerFactory.getLogger(SignStore.class);
    /**
     * Static and built once from NetConstant.ONLINE_URL; the constructor appends no further path
     * to it, so each endpoint path in PayWayFreeService is resolved against this base.
     */
    private static String BASE_URL_WEIXIN = NetConstant.ONLINE_URL + "/web_wallet/passenger"; // 链接域名

    public static final int REQUEST_FAIL = -1;
    private final PayWayFreeService mService;
    /**
     * Stays null when no roaming host is available, and that null is what getSignStatus tests to
     * choose the domestic proxy.
     */
    private PayWayFreeService mGlobalService;
    private final Context mContext;
    private final RpcServiceFactory mFactory;

    public SignStore(Context context) {
        mContext = context;
        // The factory must exist before either proxy can be created, so this assignment comes
        // first.
        mFactory = PayRpcServiceFactory.getRpcServiceFactory(mContext);
        // 先构造国内
        mService = mFactory.newRpcService(PayWayFreeService.class, BASE_URL_WEIXIN);

        // 国际用户
        String hostUrl = RoamingUtil.getRomaingHost(mContext);
        // An empty or null roaming host skips the second proxy entirely rather than building one
        // with a bad base URL.
        if (!TextUtils.isEmpty(hostUrl)) {
            String globaluUrl = hostUrl + "/web_wallet/passenger";
            mGlobalService = mFactory.newRpcService(PayWayFreeService.class, globaluUrl);
        }
    }

    /**
     * 获取单个支付渠道的签约状态
     */
    public void getSignStatus(final RpcService.Callback<SignStatus> callback) {
        HashMap<String, Object> params = creatUrl_Phenix(mContext);
        // Only this method routes to the roaming proxy; every other method below always uses
        // mService.
        if (mGlobalService != null) {
            mGlobalService.getSignStatus(params, callback);
        } else {
            mService.getSignStatus(params, callback);
        }
    }

    /**
     * 执行支付绑定协议
     *
     * @param channel_id 支付渠道的ID
     * @param plan_id    　协议ＩＤ,可以没有
     */
    public void doWxAgentBind(int bind_type, int channel_id, int scene, String plan_id, final RpcService.Callback<SignResult> callback) {
        HashMap<String, Object> params = creatUrl_Phenix(mContext);
        // Puts the same token again under the key creatUrl_Phenix already set; this happens after
        // "sig" was computed there, so the value sent here is not covered by that signature.
        params.put("token", PayCommonParamsUtil.getInstance().getToken(mContext));
        params.put("bind_type", String.valueOf(bind_type));
        params.put("channel_id", String.valueOf(channel_id));
        // A null plan_id omits the key; an empty string is still sent as an empty value.
        if (plan_id != null) {
            params.put("plan_id", String.valueOf(plan_id));
        }
        mService.doWxAgentBind(params, callback);
    }

    /**
     * 获取所有支付协议
     */
    public void getWxAgentStatus(final RpcService.Callback<SignStatus> callback) {
        HashMap<String, Object> params = creatUrl_Phenix(mContext);
        params.put("token", PayCommonParamsUtil.getInstance().getToken(mContext));
        // The wrapping callback forwards failures unchanged and only post-processes successful
        // responses.
        mService.getWxAgentStatus(params, new RpcService.Callback<SignStatus>() {
            @Override
            public void onFailure(IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onSuccess(SignStatus response) {
                // Sorting runs only for errNo 0 with a non-empty list; otherwise the response
                // reaches the caller with its per-channel fields untouched.
                if (response.errNo == 0 && response.signInfoArrayList != null && response.signInfoArrayList.size() > 0) {
                    // Checks are independent, so one entry can fill both its channel field and
                    // signInfoDefault; if two entries share a channel id, the later one in the
                    // list wins.
                    for (SignInfo signInfo : response.signInfoArrayList) {
                        if (signInfo.channelId == 133) { // 微信支付
                            response.signInfo_weixin = signInfo;
                        }
                        if (signInfo.channelId == 134) {  // 支付宝
                            response.signInfoAlipay = signInfo;
                        }
                        if (signInfo.defaultFlag == 1) { // 默认支付方式
                            response.signInfoDefault = signInfo;
                        }
                        if (signInfo.channelId == 136) { // 个人网银支付
                            response.signInfoBank = signInfo;
                        }

                        if (signInfo.channelId == 144) { // QQ免密支付
                            response.signInfoQQ = signInfo;
                        }

                        if (signInfo.channelId == 150) { // 信用卡支付
                            response.signInfoCreditCard = signInfo;
                        }

                        if (signInfo.channelId == 152) { // paypal支付
                            response.signInfoPaypal = signInfo;
                        }
                    }
                }
                // Called whether or not sorting ran, so callers must check errNo themselves.
                callback.onSuccess(response);
            }
        });
    }

    /**
     * 设置免密支付默认支付渠道
     */
    public void setDefaultPayAgentChannel(int channel_id, final RpcService.Callback<SignInfo> callback) {
        HashMap<String, Object> params = creatUrl_Phenix(mContext);
        params.put("token", PayCommonParamsUtil.getInstance().getToken(mContext));
        params.put("channel_id", String.valueOf(channel_id));
        mService.setDefaultPayAgentChannel(params, callback);
    }

    /**
     * 解绑支付协议
     *
     * @param channel_id 支付渠道的ID
     * @param plan_id    　协议ＩＤ,可以没有
     */
    public void cancelWxAgentBind(int channel_id, String plan_id, final RpcService.Callback<SignCancelResult> callback) {
        // Passing 0 means the action_type key is left out of the request by the overload below.
        cancelWxAgentBind(channel_id, plan_id, 0, callback);
    }

    /**
     * 解绑支付协议
     *
     * @param channel_id  　支付渠道的ID
     * @param plan_id     　协议ＩＤ
     * @param action_type 　是否强制解绑的标志：0-不是，1-是
     */
    public void cancelWxAgentBind(int channel_id, String plan_id, int action_type, final RpcService.Callback<SignCancelResult> callback) {
        HashMap<String, Object> params = creatUrl_Phenix(mContext);
        params.put("token", PayCommonParamsUtil.getInstance().getToken(mContext));
        params.put("channel_id", String.valueOf(channel_id));
        if (plan_id != null) {
            params.put("plan_id", String.valueOf(plan_id));
        }
        // Only a non-zero value is sent; for example action_type 1 adds "action_type"="1", while 0
        // sends nothing.
        if (action_type != 0) {
            params.put("action_type", String.valueOf(action_type));
        }
        mService.cancelWxAgentBind(params, callback);
    }

    /**
     * 绑定阶协议轮发查询
     *
     * @param polling_times 轮发次数
     */
    public void getWxAgentStatusPollingQuery(int polling_times, int channel_id, String plan_id, String alipay_user_id, final RpcService.Callback<SignStatus> callback) {
        // Delegates with action_type 0, so this overload never sends an action_type key.
        getWxAgentStatusPollingQuery(polling_times, channel_id, plan_id, alipay_user_id, 0, callback);
    }

    /**
     * 绑定阶协议轮发查询
     *
     * @param polling_times 轮发次数
     */
    public void getWxAgentStatusPollingQuery(int polling_times, int channel_id, String plan_id, String alipay_user_id, int action_type, final RpcService.Callback<SignStatus> callback) {
        HashMap<String, Object> params = creatUrl_Phenix(mContext);
        params.put("token", PayCommonParamsUtil.getInstance().getToken(mContext));
        // The caller's poll count goes to the server unchanged; this class keeps no counter
        // between polls.
        params.put("polling_times", String.valueOf(polling_times));
        params.put("channel_id", String.valueOf(channel_id));
        if (plan_id != null) {
            params.put("plan_id", String.valueOf(plan_id));
        }

        // Sent only when the id is non-empty, so callers for channels without such an id can pass
        // null.
        if (!TextUtil.isEmpty(alipay_user_id)) {
            params.put("alipay_user_id", alipay_user_id);
        }
        if (action_type != 0) {
            params.put("action_type", String.valueOf(action_type));
        }
        mService.getWxAgentStatusPollingQuery(params, callback);
    }

    /**
     * 记录引导次数
     */
    public void recordGuideCount(int channelId, final RpcService.Callback<PayBaseResponse> callback) {
        HashMap<String, Object> params = creatUrl_Phenix(mContext);
        params.put("token", PayCommonParamsUtil.getInstance().getToken(mContext));
        // The channel id is sent under the "product_line" key for this endpoint, not under
        // "channel_id".
        params.put("product_line", String.valueOf(channelId));
        params.put("datatype", "1");

        mService.recordGuideCount(params, callback);
    }

    /**
     * 记录展示引导的次数
     *
     * @param guideType 引导类型，1：大类渠道引导；2：具体场景支持免密的引导
     * @param channelId 渠道ID
     * @param productLine  "具体场景支持免密的引导"时具体的场景信息，默认0
     */
    public void logShowGuidet(int guideType, int channelId, int productLine, final RpcService.Callback<PayBaseResponse> callback) {
        HashMap<String, Object> params = creatUrl_Phenix(mContext);
        params.put("token", PayCommonParamsUtil.getInstance().getToken(mContext));

        // Both conditions are needed: guideType 2 with productLine 5 sends "product_line"="5",
        // while guideType 1 with productLine 5, or guideType 2 with 0, sends no product_line.
        if (productLine != 0 && guideType == 2) {
            params.put("product_line", String.valueOf(productLine));
        }
        params.put("channel_id", String.valueOf(channelId));

        // This sends to the logShowGuide endpoint with the same callback type.
        mService.logShowGuide(params, callback);
    }

    protected static HashMap<String, Object> creatUrl_Phenix(Context context) {
        // Must run first so MD5_SERIALNO is filled before it is read for "uuid" below.
        initCommParam(context);
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The only value here stored as an Integer rather than a String.
        params.put("terminal_id", 1);
        params.put("token", PayCommonParamsUtil.getInstance().getToken(context));
        params.put("vcode", String.valueOf(WsgSecInfo.appVersionCode(context)));
        params.put("version", WsgSecInfo.appVersionName(context));
        params.put("appversion", WsgSecInfo.appVersionName(context));
        params.put("suuid", WsgSecInfo.customId(context));
        params.put("channel", String.valueOf("0"));
        params.put("datatype", "1");
        params.put("cancel", "test" + MD5.toMD5(SUUIDHelper.getDiDiSUUID() + PayConstants.SIGN_KEY).toLowerCase());
        // The signature is computed from the entries present at this point (terminal_id through
        // cancel); "uuid", "fcityid" and whatever addCommonParam adds come afterwards and cannot
        // affect it.
        params.put("sig", Signature.generateSignature2(params));
        params.put("uuid", MD5_SERIALNO);
        params.put("fcityid", PayCommonParamsUtil.getInstance().getStartCityId());
        // Callers receive the map returned by addCommonParam, so keys added there are part of
        // every request.
        return PayCommonParamsUtil.getInstance().addCommonParam(params, context);
    }

    /**
     * Process-wide and public; both values are filled lazily by initCommParam and shared by every
     * SignStore instance.
     */
    public static String CPU_ID = "";
    public static String MD5_SERIALNO = "";

    /**
     * Synchronized on the class so concurrent first calls cannot fill the shared fields twice or
     * read them half-set.
     */
    private synchronized static void initCommParam(Context context) {
        // A value is fetched only while the cache is empty, so an empty result is fetched again on
        // the next call instead of being kept.
        if (TextUtils.isEmpty(CPU_ID)) {
            CPU_ID = WsgSecInfo.cpuSerialNo(context);
        }

        // Depends on CPU_ID being set just above, since the hash input ends with it.
        if (TextUtils.isEmpty(MD5_SERIALNO)) {
            // The input joins prefixes "1_", "2_" and "3_" with the custom id twice and the CPU
            // id, then takes its MD5; the result is reused for the life of the process.
            String uuid =
                    MD5.toMD5(
                            "1_"
                                    + WsgSecInfo.customId(context)
                                    + "2_"
                                    + WsgSecInfo.customId(context)
                                    + "3_"
                                    + CPU_ID);
            MD5_SERIALNO = uuid;
        }
    }

    /**
     * A 30000 ms connect timeout for every endpoint of the interface; each method takes the whole
     * parameter map and delivers its callback on the main thread.
     */
    @Timeout(connectTimeout = 30000)
    public interface PayWayFreeService extends RpcService {

        /**
         * 免密支付签约引导接口
         */
        @Path("/canShowGuide")
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        Object showSignGuide(@QueryParameter("") Map<String, Object> params,
                             @TargetThread(ThreadType.MAIN) Callback<SignGuide> callback);

        /**
         * 获取所有支付协议
         */
        @Path("/withholdSignInfo")
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        Object getWxAgentStatus(@QueryParameter("") Map<String, Object> params,
                                @TargetThread(ThreadType.MAIN) Callback<SignStatus> callback);

        /**
         * 获取单个支付渠道的签约状态
         */
        @Path("/withholdSignInfo")
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        Object getSignStatus(@QueryParameter("") Map<String, Object> params,
                             @TargetThread(ThreadType.MAIN) Callback<SignStatus> callback);

        /**
         * 执行支付绑定协议
         */
        @Path("/withholdSign")
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        Object doWxAgentBind(@QueryParameter("") Map<String, Object> params,
                             @TargetThread(ThreadType.MAIN) Callback<SignResult> callback);

        /**
         * 记录引导次数
         */
        @Path("/recordGuideCount")
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        Object recordGuideCount(@QueryParameter("") Map<String, Object> params,
                                @TargetThread(ThreadType.MAIN) Callback<PayBaseResponse> callback);

        /**
         * 记录展示引导的次数
         */
        @Path("/logShowGuide")
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        Object logShowGuide(@QueryParameter("") Map<String, Object> params,
                                @TargetThread(ThreadType.MAIN) Callback<PayBaseResponse> callback);

        /**
         * 解绑支付协议
         */
        @Path("/withholdCancel")
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        Object cancelWxAgentBind(@QueryParameter("") Map<String, Object> params,
                                 @TargetThread(ThreadType.MAIN) Callback<SignCancelResult> callback);

        /**
         * 绑定阶协议轮发查询
         */
        @Path("/withholdPollingQuery")
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        Object getWxAgentStatusPollingQuery(@QueryParameter("") Map<String, Object> params,
                                            @TargetThread(ThreadType.MAIN) Callback<SignStatus> callback);


        /**
         * Returns the updated agreement as a SignInfo rather than a SignStatus list.
         */
        @Path("/setDefaultChannel")
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        Object setDefaultPayAgentChannel(@QueryParameter("") Map<String, Object> params,
                                                 @TargetThread(ThreadType.MAIN) Callback<SignInfo> callback);

    }
}
