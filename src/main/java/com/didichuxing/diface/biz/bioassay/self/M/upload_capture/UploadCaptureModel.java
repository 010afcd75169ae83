/*
 * Uploads captured files for a session as a multipart request through one lazily created
 * process-wide instance. Each upload builds an UploadCaptureParam from the session id and scene
 * code. HttpUtils derives query and body maps from the param's JSON, and File parts are added
 * under their paired keys. On success the result is forwarded first, then the elapsed time is
 * logged. On failure the IOException is forwarded and no timing is logged.
 */
package com.didichuxing.diface.biz.bioassay.self.M.upload_capture;

import android.content.Context;

import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.diface.utils.HttpUtils;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.http.MultipartSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class UploadCaptureModel {

    private Context context;
    /** 地址 */
    private static final String API_UPLOAD_PATH = "risk_face_data_burial_capture_push2";

    /**
     * volatile is needed for the double-checked locking below, so other threads never see a partly
     * built instance.
     */
    private volatile static UploadCaptureModel instance = null;

    private UploadCaptureModel(Context context_) {
        this.context = context_.getApplicationContext();
    }

    /**
     * The context only matters on the first call, and later calls return the existing instance
     * whatever context they pass.
     */
    public static UploadCaptureModel getInstance(Context context) {
        if (instance == null) {
            synchronized (UploadCaptureModel.class) {
                // The second null check stops two threads that both passed the first check from
                // creating two instances.
                if (instance == null) {
                    instance = new UploadCaptureModel(context);
                }
            }
        }

        return instance;
    }

    public void upload(String sessionId,
                       List<String> pathList, List<File> fileList,
                       String scene_code, // 特殊扩展字段
                       final AbsHttpCallback<UploadCaptureResult> realCallback) {
        String host = HttpUtils.getHostNew(API_UPLOAD_PATH);
        RpcServiceFactory factory = new RpcServiceFactory(context);
        IUploadCaptureRequester iUploadCaptureRequester = factory.newRpcService(IUploadCaptureRequester.class, host);

        UploadCaptureParam param = new UploadCaptureParam();
        // The scene code is stored as the "sc" entry of the param's extra data, next to the
        // session id.
        param.buildExtra("sc", scene_code);
        param.sessionId = sessionId;

        Gson gson = new Gson();
        String requestStr = gson.toJson(param);
        Map<String, Object> urlParams = HttpUtils.getQueryParam(requestStr);
        Map<String, Object> bodyParams = HttpUtils.convertObj2Map(requestStr);

        // If the map conversion gives null, an empty TreeMap stands in so the files can still be
        // attached.
        if (bodyParams == null) {
            bodyParams = new TreeMap<>();
        }

        // Files are attached only when both lists are non-null and equal in length, and otherwise
        // the upload goes out without them. A path that matches a param key replaces that field.
        if (pathList != null && fileList != null && pathList.size() == fileList.size()) {
            for (int i = 0; i < pathList.size(); i++) {
                bodyParams.put(pathList.get(i), fileList.get(i));
            }
        }

        // The start time is taken before the request is queued, so the logged time covers the
        // network, Gson parsing and the success callback. For example, start 1000 and end 1850 log
        // "upload consume: 850ms".
        final long start = System.currentTimeMillis();
        iUploadCaptureRequester.upload(urlParams, bodyParams, new RpcService.Callback<UploadCaptureResult>() {
            @Override
            public void onSuccess(UploadCaptureResult uploadCaptureResult) {
                HttpUtils.successCallbackSwitch(realCallback, uploadCaptureResult);
                long end = System.currentTimeMillis();
                long length = end - start;
                LogUtils.d("upload consume: " + length + "ms");
            }

            @Override
            public void onFailure(IOException e) {
                HttpUtils.failedCallbackSwitch(realCallback, e);
            }
        });
    }

    @Interception(BizAccessInterceptor.class)
    public interface IUploadCaptureRequester extends RpcService {
        /**
         * The plain MultipartSerializer writes the File values, with no boundary set here.
         */
        @Post(contentType = "multipart/form-data")
        @Serialization(MultipartSerializer.class)
        @Deserialization(GsonDeserializer.class)
        void upload(@QueryParameter("") Map<String, Object> urlParams,
                    @BodyParameter("") Map<String, Object> bodyParams,
                    Callback<UploadCaptureResult> callback);
    }
}
