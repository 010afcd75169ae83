/*
 * Takes upload requests as messages on a main-looper handler, posts each request's JSON body to a
 * fixed URL, and reports the outcome to a separate database handler. A caller gets the handler
 * from getUpHandler and sends it MSG_UPLOAD with an UploadObj as obj. The object's id list travels
 * with the result message: what is 2 after success and 3 after failure.
 */
package com.didichuxing.dfbasesdk.logupload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didichuxing.dfbasesdk.data.BaseInnerResult;
import com.didichuxing.dfbasesdk.http.AbsOkHttpCallback;
import com.didichuxing.dfbasesdk.utils.DFApi;

import java.util.List;

class LogUploader {
    public static final int MSG_UPLOAD = 1;

    private final Handler mDbHandler;

    private final String mUrl;

    /**
     * Bound to the main looper, so handleMessage and each upload call start on the main thread.
     */
    private final Handler mUpHandler = new UpHandler(Looper.getMainLooper());

    LogUploader(Handler dbHandler, String url) {
        mDbHandler = dbHandler;
        mUrl = url;
    }

    public Handler getUpHandler() {
        return mUpHandler;
    }

    /**
     * 将上传结果消息传递给DBHandler
     */
    private void sendMsgToDbHandler(int msgResult, Object ids) {
        // Message.obtain takes a pooled message already targeted at mDbHandler, so sendToTarget
        // delivers it there.
        Message innerMsg = Message.obtain(mDbHandler);
        innerMsg.what = msgResult;
        innerMsg.obj = ids;
        innerMsg.sendToTarget();
    }

    private void upload(final UploadObj uploadObj) {
        // A null or empty body drops the request without any message to the database handler, so
        // its ids get no result.
        if (!uploadObj.needUpload()) {
            return;
        }
        final List<Object> ids = uploadObj.ids;
        DFApi.postWithoutEnv(mUrl, uploadObj.jsonBody,
                new AbsOkHttpCallback<BaseInnerResult>() {
                    @Override
                    public void onSuccess(BaseInnerResult success) {
                        // 将上传成功的id列表发送到DBHandler
                        sendMsgToDbHandler(2, ids);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        sendMsgToDbHandler(3, ids);
                    }
                });
    }

    private class UpHandler extends Handler {
        private UpHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == LogUploader.MSG_UPLOAD) {
                UploadObj uploadObj = (UploadObj) msg.obj;
                upload(uploadObj);
            }
        }
    }

}
