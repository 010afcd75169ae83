/*
 * Sends a face-comparison request with in-memory JPEG parts and hands the outcome to the caller's
 * callback. The param object is turned into JSON with Gson, and HttpUtils derives both the query
 * map and the body map from that one string. JPEG parts are then added to the body map, which is
 * posted as multipart through an RPC proxy built anew on each call. Success and IOException are
 * routed back through HttpUtils' callback switches. A separate static flag decides whether
 * addJpgSessionId writes a session id into JPEG bytes.
 */
package com.didichuxing.diface.biz.bioassay.self.M.compare;

import android.content.Context;

import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity;
import com.didichuxing.dfbasesdk.http.SecurityAccessWsgInterceptor;
import com.didichuxing.dfbasesdk.utils.BitmapUtils;
import com.didichuxing.diface.utils.HttpUtils;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class CompareModel {

    private Context context;
    /** 地址 */
    private static final String API_COMPARE_PATH = "dd_face_compare";
    private static final String API_COMPARE_PATH2 = "dd_face_compare2";

    public CompareModel(Context context) {
        // Only the application context is kept, so holding this model does not keep an Activity
        // alive.
        this.context = context.getApplicationContext();
    }

    public void compare(CompareParam param,
                        List<String> pathList, List<MultiSerializerForAccessSecurity.MemJpg> jpgList,
                        final AbsHttpCallback<CompareResult> realCallback) {
        // The host comes from the API_COMPARE_PATH2 path.
        String host = HttpUtils.getHostNew(API_COMPARE_PATH2);
        // A new factory and proxy are made on every call, and nothing is cached between requests.
        RpcServiceFactory factory = new RpcServiceFactory(context);
        IFppCompareRequester requester = factory.newRpcService(IFppCompareRequester.class, host);

        Gson gson = new Gson();
        String requestStr = gson.toJson(param);
        Map<String, Object> urlParams = HttpUtils.getQueryParam(requestStr);
        Map<String, Object> bodyParams = HttpUtils.convertObj2Map(requestStr);

        // convertObj2Map can give null here, so an empty TreeMap takes its place and the images
        // can still be attached.
        if (bodyParams == null) {
            bodyParams = new TreeMap<>();
        }

        // Images are added only when both lists are non-null and the same length, and the request
        // is sent either way; for example, 2 paths and 3 JPEGs send no images. A path equal to an
        // existing body key replaces that field.
        if (pathList != null && jpgList != null && pathList.size() == jpgList.size()) {
            for (int i = 0; i < pathList.size(); i++) {
                bodyParams.put(pathList.get(i), jpgList.get(i));
            }
        }

        // The call is asynchronous, and compare returns before either callback runs.
        requester.compare(urlParams, bodyParams, new RpcService.Callback<CompareResult>() {
            @Override
            public void onSuccess(CompareResult compareResult) {
                HttpUtils.successCallbackSwitch(realCallback, compareResult);
            }

            @Override
            public void onFailure(IOException e) {
                HttpUtils.failedCallbackSwitch(realCallback, e);
            }
        });
    }

    ////////////////////// 对添加jpg si字段的处理

    private static boolean addSessionId = false;

    /**
     * 设置是否在jpg中设置si字段
     */
    public static void setAddJpgSessionId(boolean addSessionId) {
        // Static, so the flag applies to every CompareModel in the process.
        CompareModel.addSessionId = addSessionId;
    }

    /**
     * Writes {"si": si} into the JPEG user comment when setAddJpgSessionId has turned that on.
     * Otherwise, or on any failure, including a null result path inside the try, it returns the
     * untouched input bytes; null input returns null.
     */
    public byte[] addJpgSessionId(Context context, byte[] jpgBytes, String si) {
        try {
            if (addSessionId && jpgBytes != null) {
                JSONObject targetJson = new JSONObject();
                // With org.json, putting a null si removes the key, so the comment becomes "{}"
                // instead of {"si": ...}.
                targetJson.put("si", si);
                return BitmapUtils.setJpgUserComment(context, jpgBytes, targetJson.toString());
            }
        } catch (Throwable e) {
        }
        return jpgBytes;
    }

    /**
     * The interface-level BizAccessInterceptor applies to every method, and compare adds
     * SecurityAccessWsgInterceptor on top of it.
     */
    @Interception(BizAccessInterceptor.class)
    public interface IFppCompareRequester extends RpcService {

        /**
         * The body map, including its MemJpg values, is written by
         * MultiSerializerForAccessSecurity under a fixed boundary, and the response is parsed by
         * Gson into CompareResult.
         */
        @Post(contentType = "multipart/form-data; boundary=a19Okqhm4oK6FWIfN10PH3X895WZYD-k_OK")
        @Serialization(MultiSerializerForAccessSecurity.class)
        @Deserialization(GsonDeserializer.class)
        @Interception(SecurityAccessWsgInterceptor.class)
        void compare(@QueryParameter("") Map<String, Object> urlParams,
                     @BodyParameter("") Map<String, Object> bodyParams,
                     Callback<CompareResult> callback);
    }

}
