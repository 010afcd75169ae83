/*
 * Uploads a recorded liveness video after a delay, but only when the network and the file size
 * allow it. uploadVideo checks its inputs, then posts a Runnable to the main looper. After
 * UPLOAD_DELAY the Runnable compares the file size with the Wi-Fi or 4G threshold and either calls
 * upload or records a failure. upload wraps a fresh AES key, turns the params into query and form
 * maps and sends the encrypted video through IUploadCaptureRequester. Each outcome of the Runnable
 * reports through DiFaceAlphaReportHelper and deletes the video.
 */
package com.didichuxing.diface.biz.bioassay.self.record.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.dfbasesdk.data.ResultNothing;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.http.AbsRpcCallback;
import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.dfbasesdk.utils.NetworkUtils;
import com.didichuxing.diface.biz.bioassay.self.record.report.DiFaceAlphaReportHelper;
import com.didichuxing.diface.biz.bioassay.self.record.strategy.RecordAction;
import com.didichuxing.diface.biz.guide.M.GuideResult;
import com.didichuxing.diface.utils.FileUtils;
import com.didichuxing.diface.utils.HttpUtils;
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
import java.util.Map;
import java.util.TreeMap;

/**
 *  上传视频  ---> 视频录制、视频上传
 */
public class AlphaUploadRecordVideo {

  /**
   * Delay in milliseconds; 2000 means the check runs two seconds after uploadVideo returns.
   */
  public static final int UPLOAD_DELAY = 2000;

  private final IUploadCaptureRequester requester;
  private final Handler handler;
  private final Context context;

  /**
   * The main-looper handler makes the delayed check start on the main thread whatever thread calls
   * uploadVideo.
   */
  public AlphaUploadRecordVideo(Context context) {
    this.handler = new Handler(Looper.getMainLooper());
    this.context = context.getApplicationContext();
    this.requester = new RpcServiceFactory(context).newRpcService(
            IUploadCaptureRequester.class, HttpUtils.getHostNew(IUploadCaptureRequester.API));

  }

  public void upload(AlphaVideoParams params, AbsRpcCallback<NewBaseResult<ResultNothing>, ResultNothing> callback) {

    // A new key is made for each upload; the raw key encrypts the video, and only its encrypted
    // form goes into the params.
    byte[] key = Encrypter.generateAesKey();

    byte[] encryptKey = Encrypter.encryptAesKey(key);

    // Must run before toJson, so that the encrypted key ends up in the JSON and in both maps
    // derived from it.
    params.buildExtra("sc", encryptKey);

    String json = new Gson().toJson(params);

    Map<String, Object> queryParam =  HttpUtils.getQueryParam(json);

    Map<String, Object> formPart = HttpUtils.convertObj2Map(json);
    // Falls back to an empty map so the video part can still be added when the JSON cannot be
    // converted.
    if (formPart == null) {
      formPart = new TreeMap<>();
    }
    // Map.put replaces any video entry converted from the JSON with the encrypted content.
    formPart.put("video", Encrypter.encrypt(params.video, key));
    requester.upload(queryParam, formPart, callback);
  }

  /**
   * @param guideResult 取视频的阈值
   * @param sessionId 会话id
   * @param video 视频文件
   * @param action 录制动作
   */
  public void uploadVideo(GuideResult.Result.CaptureInfo guideResult,
                          final String sessionId, final String video,
                          final RecordAction action) {
    // Bad input or an EXIT action returns at once; nothing is scheduled and the file stays on
    // disk.
    if (guideResult == null
            || TextUtils.isEmpty(sessionId)
            || TextUtils.isEmpty(video)
            || !new File(video).exists()
            || action == RecordAction.EXIT) {
      return;
    } else {
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          File videoFileTemp = new File(video);
          if (ifUpload(videoFileTemp)) {
            AlphaVideoParams param = new AlphaVideoParams();
            param.sessionId = sessionId;
            param.video = videoFileTemp;
            // HAVE_FACE_RECORD uses captureAttackType; every other action uses captureDetectType.
            param.collectVideoType =
                action == RecordAction.HAVE_FACE_RECORD ? guideResult.captureAttackType : guideResult.captureDetectType;
            final File videoFile = videoFileTemp;
            upload(param, new AbsRpcCallback<NewBaseResult<ResultNothing>, ResultNothing>() {
              @Override
              protected void success(ResultNothing data, int errNo, String errMsg) {
                // Success and failure both delete the video, so a failed upload is never retried.
                DiFaceAlphaReportHelper.uploadReport(context, action, true);
                FileUtils.delete(videoFile);
                LogUtils.d("xxxx","success: code : " + errNo + "  msg : " + errMsg);
              }

              @Override
              protected void failure(int errNo, String errMsg) {
                DiFaceAlphaReportHelper.uploadReport(context, action, false);
                FileUtils.delete(videoFile);
                LogUtils.d("xxxx", "failure: code : " + errNo + "  msg : " + errMsg);
              }
            });

          } else {
            // The file is too large, or the device is on neither Wi-Fi nor 4G, so this is reported
            // as a failure and the file is discarded unsent.
            DiFaceAlphaReportHelper.uploadReport(context, action, false);
            FileUtils.delete(videoFileTemp);
            LogUtils.d("xxxx", "ifUpload: false : ");
          }
        }


        private boolean ifUpload(File videoFile) {
          // Integer division rounds down, and each threshold is scaled by 1024 to KB. For example,
          // a 3,145,728-byte file is 3072 KB: it passes on Wi-Fi with thresholdWifi 5 (5120 KB)
          // but fails on 4G with threshold4G 2 (2048 KB).
          long videoSizeKb = videoFile.length() / 1024;
          return (NetworkUtils.isWifi(context) && videoSizeKb <= guideResult.thresholdWifi * 1024)
              || (NetworkUtils.is4G(context) && videoSizeKb <= guideResult.threshold4G * 1024);
        }

      }, UPLOAD_DELAY); // 2S 延时
    }
  }



  /**
   * Only BizAccessInterceptor applies here. The query and form fields come entirely from the two
   * maps built in upload.
   */
  @Interception(BizAccessInterceptor.class)
  public interface IUploadCaptureRequester extends RpcService {

    String API = "dd_face_data_burial_capture_push2";

    @Serialization(MultipartSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Post(contentType = "multipart/form-data")
    void upload(@QueryParameter("") Map<String, Object> queryParam,
                @BodyParameter("") Map<String, Object> formPart, AbsRpcCallback<NewBaseResult<ResultNothing>, ResultNothing> callback);

  }

}
