/*
 * Sends detected sensitive words to a remote service over RPC. upload checks the record context,
 * its app context, the words and network connectivity, and returns quietly if any check fails.
 * performUpload then looks up an RPC service for the context's current upload URL and posts the
 * words as an array string. Services are cached in a map keyed by the MD5 of the URL, so each
 * distinct URL builds one service and later calls reuse it. Results only reach the log.
 */
package com.didi.sdk.audiorecorder.speechdetect;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.audiorecorder.AudioRecordContext;
import com.didi.sdk.audiorecorder.model.UploadResponse;
import com.didi.sdk.audiorecorder.speechdetect.net.WordsUploadRpcService;
import com.didi.sdk.audiorecorder.utils.LogUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.util.AlgorithmUtil;
import com.didichuxing.foundation.util.NetworkUtil;

import java.io.IOException;
import java.util.HashMap;

/**
 * desc: 敏感词语上传者
 */
class SensitiveWordsUploader implements ISensitiveWordsUploader {

    /**
     * Fixed caller name sent with every upload request.
     */
    public static final String CALLER = "black_word_in_trip";

    private static final String TAG = "SensitiveWordsUploader -> ";

    private AudioRecordContext mRecordContext;
    /**
     * Filled lazily by fetchUploader; keyed by MD5 of the upload URL rather than the URL itself.
     */
    private HashMap<String, WordsUploadRpcService> mUploaderServices = new HashMap<>();

    public SensitiveWordsUploader(AudioRecordContext recordContext) {
        mRecordContext = recordContext;
    }

    @Override
    public void upload(Object words) {
        if (mRecordContext == null) {
            LogUtil.log(TAG, "upload fail. (recordContext is null)");
            return;
        }

        Context appContext = mRecordContext.getAppContext();
        if (appContext == null) {
            LogUtil.log(TAG, "upload fail. (appContext is null)");
            return;
        }

        if (words == null) {
            LogUtil.log(TAG, "upload fail. (words is null)");
            return;
        }

        // With no network the call returns without logging, and the words are dropped rather than
        // queued.
        if (!NetworkUtil.isConnected(appContext)) return;

        performUpload(words);
    }

    private void performUpload(Object words) {
        AudioRecordContext ctx = mRecordContext;
        // The URL is read from the context on every upload, so a changed URL creates and caches a
        // new service instead of reusing the old one.
        WordsUploadRpcService uploadService = fetchUploader(ctx.getSensitiveWordsUploadUrl());
        if (uploadService == null) {
            LogUtil.log(TAG, "performUpload fail. (uploadService is null)");
            return;
        }

        // Token, order ids, business id and language are read from the context at call time. The
        // words are wrapped in brackets, so "a, b" is sent as "[a, b]". The callback only logs, so
        // a failed upload is not retried.
        uploadService.upload(ctx.getUserToken(), ctx.getOrderIds(),
            ctx.getBusinessId(), CALLER,
            ctx.getLanguage(),
            // 要上传的内容是一个数组格式的字符串
            "[" + words + "]",
            "",
            new RpcService.Callback<UploadResponse>() {
                @Override
                public void onSuccess(UploadResponse value) {
                    LogUtil.log(TAG, "performUpload succ. resp: " + value);
                }

                @Override
                public void onFailure(IOException e) {
                    LogUtil.log(TAG + "performUpload fail. ", e);
                }
            }
        );

    }

    /**
     * 服务缓存
     * 按照上传地址的md5缓存，首次加载的时候创建，后续拿已经创建好的
     */
    private WordsUploadRpcService fetchUploader(String uploadUrl) {
        if (TextUtils.isEmpty(uploadUrl)) {
            LogUtil.log(TAG, "fetchUploader fail. (uploadUrl is null)");
            return null;
        }

        String urlMd5 = AlgorithmUtil.md5(uploadUrl);
        if (TextUtils.isEmpty(urlMd5)) {
            LogUtil.log(TAG, "fetchUploader fail. (urlMd5 is null)");
            return null;
        }

        // A hit returns the cached service; a miss falls through to create one.
        WordsUploadRpcService uploaderService = mUploaderServices.get(urlMd5);
        if (uploaderService != null) return uploaderService;

        // If creation throws, nothing is cached and null is returned, so the next upload with the
        // same URL tries again.
        try {
            RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(mRecordContext.getAppContext());
            uploaderService = rpcServiceFactory.newRpcService(WordsUploadRpcService.class, uploadUrl);
            mUploaderServices.put(urlMd5, uploaderService);
        } catch (Exception e) {
            LogUtil.log(TAG + "fetchUploader fail. (create service exception) url = " + uploadUrl, e);
        }

        return uploaderService;
    }
}
