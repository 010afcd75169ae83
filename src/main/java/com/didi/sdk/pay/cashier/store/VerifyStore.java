/*
 * Builds parameter maps for the pay wallet's verify, channel, sign and recharge HTTP calls and
 * sends them through one RPC proxy, VerifyService. Each request carries the token from
 * PayCommonParamsUtil. The common fields go either through addCommonParam, whose returned map is
 * what gets sent, or into a single publicParam JSON value. setContext must run before the first
 * getInstance, because building the singleton reads the static context to make the RPC factory.
 * Results come back through the caller's callback on the main thread.
 */
package com.didi.sdk.pay.cashier.store;

import android.content.Context;

import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didi.sdk.pay.base.PayRpcServiceFactory;
import com.didi.sdk.pay.cashier.model.ChannelLinkModel;
import com.didi.sdk.pay.cashier.model.ChannelModel;
import com.didi.sdk.pay.cashier.model.IdentityModel;
import com.didi.sdk.pay.cashier.model.RechargeChannelModel;
import com.didi.sdk.pay.cashier.model.RechargeModel;
import com.didi.sdk.pay.cashier.model.RechargeQueryModel;
import com.didi.sdk.pay.cashier.model.SignChannelModel;
import com.didi.sdk.pay.cashier.model.SignStatusModel;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class VerifyStore {

    /**
     * BASE_URL is read only when the singleton builds mService, so changing it after the first
     * getInstance has no effect on requests. The system property "didi.pay.server" points the host
     * elsewhere (the local server in tests).
     */
    public static String BASE_URL = System.getProperty("didi.pay.server", "https://pay.wallet.example") + "/web_wallet/";

    /**
     * Request field names. CHANNEL_ID and KEY_CHANNEL_ID are the same "channel_id" key, so either
     * one writes the same map entry.
     */
    public static final String POLLING_COUNT = "polling_count";
    public static final String SOURCE = "card_recharge_source";
    public static final String ORDER_ID = "order_id";
    public static final String CARD_TYPE = "card_type";
    public static final String AMOUNT = "amount";
    public static final String CHANNEL_ID = "channel_id";
    public static final String KEY_PUBLIC_PARAM = "publicParam";
    public static final String KEY_OP_TYPE = "op_type";
    public static final String KEY_OPEN_ID = "open_id";
    public static final String KEY_AUTH_CODE = "auth_code";
    public static final String KEY_OPEN_KEY = "open_key";
    public static final String KEY_PRODUCT_ID = "unifiedProductId";
    public static final String KEY_VERIFY_PARAMS = "params";
    public static final String KEY_CHANNEL_ID = "channel_id";

    /**
     * Values for op_type in fetchIdentity; each one picks which identity field carries the
     * caller's param.
     */
    public static final int OP_TYPE_OPEN_ID = 1;
    public static final int OP_TYPE_AUTH_CODE = 2;
    public static final int OP_TYPE_OPEN_KEY = 3;

    /**
     * Keeps only the application context, so this long-lived static does not hold on to the
     * caller's context; a null argument throws here.
     */
    public static void setContext(Context context) {
        mContext = context.getApplicationContext();
    }

    private static VerifyStore sInstance;

    /**
     * Lazy and synchronized, so concurrent first calls still build one instance and one RPC proxy.
     */
    public static synchronized VerifyStore getInstance() {
        if (sInstance == null) {
            sInstance = new VerifyStore();
        }
        return sInstance;
    }

    /**
     * Shared by every request for token and common-parameter lookups; it is still null if
     * setContext was never called.
     */
    private static Context mContext;

    /**
     * Instance initializers run in declaration order, so the factory exists before mService is
     * built from it.
     */
    private final RpcServiceFactory mFactory = PayRpcServiceFactory.getRpcServiceFactory(mContext);
    private final VerifyService mService = mFactory.newRpcService(VerifyService.class, BASE_URL);

    private VerifyStore() {

    }

    /**
     * Sends token, unifiedProductId and the common parameters. When isNeedBusiness is true it also
     * adds "params" as a JSON string; for example, product 5 with the flag yields unifiedProductId
     * "5" plus params {"businessChannelList":[153]}.
     */
    public void fetchChannels(int unifiedProductId, boolean isNeedBusiness, final RpcService.Callback<ChannelModel> callback) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("token", PayCommonParamsUtil.getInstance().getToken(mContext));
        paramsMap.put(KEY_PRODUCT_ID, String.valueOf(unifiedProductId));
        // Reassigned because later entries must go into the map that addCommonParam returns, which
        // is the map sent.
        paramsMap = PayCommonParamsUtil.getInstance().addCommonParam(paramsMap, mContext);
        if (isNeedBusiness) {
            // 附带业务通道列表
            try {
                JSONObject jsonObject = new JSONObject();
                JSONArray businessChannelList = new JSONArray();
                businessChannelList.put(153);
                jsonObject.put("businessChannelList", businessChannelList);
                paramsMap.put(KEY_VERIFY_PARAMS, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        mService.fetchChannels(paramsMap, callback);
    }

    /**
     * Unlike the list calls, this sends the common fields as one publicParam JSON value and goes
     * out as a form body.
     */
    public void fetchLink(int id, final RpcService.Callback<ChannelLinkModel> callback) {
        String channelId = String.valueOf(id);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("token", PayCommonParamsUtil.getInstance().getToken(mContext));
        paramsMap.put(KEY_CHANNEL_ID, channelId);
        paramsMap.put(KEY_PUBLIC_PARAM, PayCommonParamsUtil.getInstance().createCommonParamJson(mContext));
        mService.fetchBindLink(paramsMap, callback);
    }

    /**
     * Sends channel, product and op_type, then puts param under the key that opType selects. For
     * example, opType 2 with "xyz" adds auth_code=xyz.
     */
    public void fetchIdentity(int id, int unifiedProductId, int opType, String param, final RpcService.Callback<IdentityModel> callback) {
        String channelId = String.valueOf(id);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("token", PayCommonParamsUtil.getInstance().getToken(mContext));
        paramsMap.put(KEY_CHANNEL_ID, channelId);
        paramsMap.put(KEY_PRODUCT_ID, String.valueOf(unifiedProductId));
        paramsMap.put(KEY_OP_TYPE, String.valueOf(opType));
        switch (opType) {
            case OP_TYPE_OPEN_ID:
                paramsMap.put(KEY_OPEN_ID, param);
                break;

            case OP_TYPE_AUTH_CODE:
                paramsMap.put(KEY_AUTH_CODE, param);
                break;

            case OP_TYPE_OPEN_KEY:
                paramsMap.put(KEY_OPEN_KEY, param);
                break;

            // For any other opType, param is dropped and only op_type is sent.
            default:
                break;
        }
        // The common fields are added last, as one JSON string rather than as separate entries.
        paramsMap.put(KEY_PUBLIC_PARAM, PayCommonParamsUtil.getInstance().createCommonParamJson(mContext));
        mService.fetchIdentity(paramsMap, callback);
    }

    /**
     * Same shape as fetchChannels without the business option; the response is parsed into
     * SignChannelModel.
     */
    public void fetchSignChannels(int unifiedProductId, final RpcService.Callback<SignChannelModel> callback) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("token", PayCommonParamsUtil.getInstance().getToken(mContext));
        paramsMap.put(KEY_PRODUCT_ID, String.valueOf(unifiedProductId));
        paramsMap = PayCommonParamsUtil.getInstance().addCommonParam(paramsMap, mContext);
        mService.fetchSignChannels(paramsMap, callback);
    }

    /**
     * Sends only the token and common parameters, with no product id.
     */
    public void fetchRechargeChannels(int unifiedProductId, final RpcService.Callback<RechargeChannelModel> callback) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("token", PayCommonParamsUtil.getInstance().getToken(mContext));
        paramsMap = PayCommonParamsUtil.getInstance().addCommonParam(paramsMap, mContext);
        mService.fetchRechargeChannels(paramsMap, callback);
    }

    /**
     * cardType, amount and channelId are sent as decimal strings; for example, amount 100 becomes
     * "100".
     */
    public void recharge(int cardType, int amount, int channelId, final RpcService.Callback<RechargeModel> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", PayCommonParamsUtil.getInstance().getToken(mContext));
        params.put(CARD_TYPE, String.valueOf(cardType));
        params.put(AMOUNT, String.valueOf(amount));
        params.put(CHANNEL_ID, String.valueOf(channelId));
        // The source is stored as an Integer, not a String, so the serializer receives a number
        // for this field.
        params.put(SOURCE, 2);
        // Common parameters are merged after the specific fields, and the returned map is the one
        // sent.
        params = PayCommonParamsUtil.getInstance().addCommonParam(params, mContext);

        mService.recharge(params, callback);
    }

    /**
     * pollingCount is passed through as a string for the server. Here channelId is stored as an
     * Integer, while recharge stores it as a String.
     */
    public void fetchRechargeResult(String recharge_order_id, int pollingCount, int channelId, final RpcService.Callback<RechargeQueryModel> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", PayCommonParamsUtil.getInstance().getToken(mContext));
        params.put(POLLING_COUNT, String.valueOf(pollingCount));
        params.put(ORDER_ID, recharge_order_id);
        params.put(CHANNEL_ID, channelId);
        params = PayCommonParamsUtil.getInstance().addCommonParam(params, mContext);

        mService.fetchRechargeResult(params, callback);
    }


    public interface VerifyService extends RpcService {
        //获取签约通道
        @Post
        @Deserialization(GsonDeserializer.class)
        @Path("passenger/pay/withhold/channel/list")
        @Serialization(GsonSerializer.class)
        Object fetchSignChannels(@BodyParameter("") @QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) RpcService.Callback<SignChannelModel> callback);

        //获取签约状态
        @Post
        @Deserialization(GsonDeserializer.class)
        @Path("passenger/pay/withhold/sign/info")
        @Serialization(GsonSerializer.class)
        Object fetchSignStatus(@BodyParameter("") @QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) RpcService.Callback<SignStatusModel> callback);

        /**
         * Gson-serialized request; the same map is bound both as the body and as query parameters.
         */
        @Post
        @Deserialization(GsonDeserializer.class)
        @Path("passenger/pay/channel/list")
        @Serialization(GsonSerializer.class)
        Object fetchChannels(@BodyParameter("") @QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) RpcService.Callback<ChannelModel> callback);

        /**
         * Form-encoded body only, with no query binding, unlike the Gson-serialized calls.
         */
        @Post
        @Deserialization(GsonDeserializer.class)
        @Path("passenger/pay/channel/bind")
        @Serialization(FormSerializer.class)
        Object fetchBindLink(@BodyParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) RpcService.Callback<ChannelLinkModel> callback);

        /**
         * Form-encoded like fetchBindLink; the response is parsed into IdentityModel.
         */
        @Post
        @Deserialization(GsonDeserializer.class)
        @Path("passenger/pay/channel/identity/verify")
        @Serialization(FormSerializer.class)
        Object fetchIdentity(@BodyParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) RpcService.Callback<IdentityModel> callback);

        //充值
        @Post
        @Deserialization(GsonDeserializer.class)
        @Path("external/card/recharge")
        @Serialization(GsonSerializer.class)
        Object recharge(@BodyParameter("") @QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) RpcService.Callback<RechargeModel> callback);

        //查询充值结果
        @Post
        @Deserialization(GsonDeserializer.class)
        @Path("external/card/recharge/result/query")
        @Serialization(GsonSerializer.class)
        Object fetchRechargeResult(@BodyParameter("") @QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) RpcService.Callback<RechargeQueryModel> callback);

        //获取充值的通道信息。
        @Post
        @Deserialization(GsonDeserializer.class)
        @Path("passenger/recharge/channel/list")
        @Serialization(GsonSerializer.class)
        Object fetchRechargeChannels(@BodyParameter("") @QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) RpcService.Callback<RechargeChannelModel> callback);
    }

}
