/*
 * Posts batches of log records to a server and reports each batch's outcome to a caller-supplied
 * Handler, as a message whose obj is the batch's id list. upload first hands the batch back when
 * the app has been in the background for more than two seconds, then either runs its own path or
 * delegates to upload2 when needRetry is false. Both paths check connectivity, build a request map
 * from the batch's JSON body and post it asynchronously. The uploading flag is set before the post
 * and cleared by its callback or by any exception while building it, and isUploading exposes it to
 * the owner.
 */
package com.didichuxing.dfbasesdk.logupload2;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.didichuxing.dfbasesdk.AppContextHolder;
import com.didichuxing.dfbasesdk.logupload.UploadObj;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.dfbasesdk.utils.HttpParamUtils;
import com.didichuxing.dfbasesdk.utils.NetworkUtils;
import com.didichuxing.diface.utils.http.BaseResult;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LogUploader2 {

    /**
     * Target of every outcome message sent by this class.
     */
    private final Handler mDbHandler;

    private boolean uploading;

    /**
     * Built once from the application context and reused to create a service proxy for each url.
     */
    private RpcServiceFactory rpcServiceFactory;

    LogUploader2(Handler dbHandler) {
        this.mDbHandler = dbHandler;
        rpcServiceFactory = new RpcServiceFactory(AppContextHolder.getAppContext());
    }

    /**
     * Message.obtain reuses a pooled message bound to mDbHandler, so sendToTarget queues it on
     * that handler.
     */
    private void sendMsgToDbHandler(int what, Object obj) {
        Message msg = Message.obtain(mDbHandler);
        msg.what = what;
        msg.obj = obj;
        msg.sendToTarget();
    }

    void upload(String url, UploadObj uploadObj, String  key, boolean needRetry) {
        // 如果是后台上传
        if (AppMonitor.getInst().isBackground()) {

            // 检查是否在两秒内，如果不是，则表示不能上传
            long b2fTime;
            long backTimeStamp = AppMonitor.getInst().getStopTimeStamp();
            // A non-positive stop timestamp yields 0, which lets the upload proceed; e.g. stopped
            // at 10,000 ms and now 13,500 ms gives 3,500, over the 2,000 ms limit.
            if (backTimeStamp > 0) {
                b2fTime = System.currentTimeMillis() - backTimeStamp;
            } else {
                b2fTime = 0;
            }

            if (b2fTime > 2 * 1000) {
                uploading = false;
                // MSG_BACKGROUND returns the ids to the db handler without sending anything, and
                // the uploading flag is cleared.
                sendMsgToDbHandler(LogReporter2.MSG_BACKGROUND, uploadObj.ids);
                return;
            }
        }



        // The background check runs before this branch, so upload2 is also skipped when the app
        // has been in the background too long.
        if (!needRetry) {
            upload2(url, uploadObj,  key);
            return;
        }

        final List<Object> ids = uploadObj.ids;

        if (!NetworkUtils.isNetworkConnected(AppContextHolder.getAppContext())) {
            // No network; the uploading flag is left unchanged.
            sendMsgToDbHandler(LogReporter2.MSG_NO_NETWORK, ids);
            return;
        }

        uploading = true;

        Map<String, Object> map = new HashMap<>();

        try {

            // The member named by key must be a string, and it is stored under "data" only when
            // key is "data"; e.g. key "logs" gives {"jsonArray": <logs value>, "sc": <sc value>}.
            JsonObject bodyObject = new JsonParser().parse(uploadObj.jsonBody).getAsJsonObject();
            if (!TextUtils.isEmpty(key) && key.equals("data")) {
                map.put("data",bodyObject.get(key).getAsString());
            }else {
                map.put("jsonArray",bodyObject.get(key).getAsString());
            }
            map.put("sc",bodyObject.get("sc").getAsString());

             // The same map is serialised to JSON for the query parameters and also sent as the
             // body.
             rpcServiceFactory.newRpcService(LogUploadModel.ILogUploadRequester.class,url)
                    .logUploadRequester(HttpParamUtils.getQueryParam(GsonUtils.toJson(map)), map, new RpcService.Callback<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            uploading = false;
                            // MSG_UPLOADED tells the db handler these ids were delivered;
                            // MSG_FAILED marks a failed attempt.
                            sendMsgToDbHandler(LogReporter2.MSG_UPLOADED, ids);
                        }

                        @Override
                        public void onFailure(IOException e) {
                            uploading = false;
                            sendMsgToDbHandler(LogReporter2.MSG_FAILED, ids);
                        }
                    });
        } catch (Throwable e) {
            // A missing key or "sc" member makes get return null, so getAsString throws; only the
            // flag is cleared and the trace printed, and no message reaches mDbHandler.
            uploading = false;
            e.printStackTrace();
        }
    }

    /**
     * Unlike upload, this path sends no "sc" and reads the member named by key as a JSON array of
     * objects.
     */
    void upload2(String url, UploadObj uploadObj , String  key) {

        final List<Object> ids = uploadObj.ids;

        if (!NetworkUtils.isNetworkConnected(AppContextHolder.getAppContext())) {
            sendMsgToDbHandler(LogReporter2.MSG_NO_NETWORK, ids);
            return;
        }

        uploading = true;

        Map<String, Object> map = new HashMap<>();

        try {
            // Both branches parse identically and differ only in the map key; a member that is
            // absent or not an array throws and is caught below.
            if (!TextUtils.isEmpty(key) && key.equals("data")) {
                Type type = new TypeToken<List<JsonObject>>() {}.getType();
                List<JsonObject> jsonObjects = new Gson().fromJson(new JsonParser().parse(uploadObj.jsonBody).getAsJsonObject().getAsJsonArray(key), type);
                map.put("data",jsonObjects);
            }else {
                Type type = new TypeToken<List<JsonObject>>() {}.getType();
                List<JsonObject> jsonObjects = new Gson().fromJson(new JsonParser().parse(uploadObj.jsonBody).getAsJsonObject().getAsJsonArray(key), type);
                map.put("jsonArray",jsonObjects);
            }

            rpcServiceFactory.newRpcService(LogUploadModel.ILogUploadRequester.class,url)
                    .logUploadRequester(HttpParamUtils.getQueryParam(GsonUtils.toJson(map)), map, new RpcService.Callback<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            uploading = false;
                            sendMsgToDbHandler(LogReporter2.MSG_UPLOADED, ids);
                        }

                        @Override
                        public void onFailure(IOException e) {
                            uploading = false;
                            sendMsgToDbHandler(LogReporter2.MSG_FAILED, ids);
                        }
                    });
        } catch (Throwable e) {
            uploading = false;
            e.printStackTrace();
        }
    }

    /**
     * True only while a post is pending; the no-network and background returns never set it.
     */
    boolean isUploading() {
        return uploading;
    }
}
