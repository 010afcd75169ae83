/*
 * Fetches Alipay login information for a user through an RPC service. The constructor builds a
 * client bound to BASE_URL, and fetchLoginInfo wraps the user id in a query map and hands it to
 * that client together with the caller's callback, which receives the Gson-deserialized
 * AlipayLoginInfo.
 */
package com.didi.sdk.pay.alipay.store;

import android.content.Context;

import com.didi.sdk.pay.alipay.model.AlipayLoginInfo;
import com.didi.sdk.pay.base.PayRpcServiceFactory;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class AlipayLoginStore {

    /**
     * 基本url
     */
    public static String BASE_URL = "https://pay.service.example";

    /**
     * 网络请求工厂
     */
    private final RpcServiceFactory mFactory;

    /**
     * 网络请求对象
     */
    private final AlipayLoginService mService;

    private static AlipayLoginStore sInstance;

    private static Context mContext;


    /**
     * 支付宝登录服务
     */
    public interface AlipayLoginService extends RpcService {

        /**
         * Declares a GET to alipay/login_prepare with Gson serialization, with the callback
         * targeted at the main thread.
         */
        @Get
        @Deserialization(GsonDeserializer.class)
        @Serialization(GsonSerializer.class)
        @Path("alipay/login_prepare")
        public Object fetchLoginInfo(@QueryParameter("") Map<String, Object> params,
                                     @TargetThread(ThreadType.MAIN) Callback<AlipayLoginInfo> callback);

    }



    public AlipayLoginStore(Context ctx) {
        mFactory = PayRpcServiceFactory.getRpcServiceFactory(ctx);
        // BASE_URL is read here, so changing that public static field later affects only stores
        // constructed afterwards.
        mService = mFactory.newRpcService(AlipayLoginService.class, BASE_URL);
    }



    public void fetchLoginInfo(String uid, RpcService.Callback<AlipayLoginInfo> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // The uid goes in as given; HashMap also accepts a null value.
        params.put("uid", uid);
        mService.fetchLoginInfo(params, callback);
    }

}
