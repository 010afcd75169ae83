package com.didi.beatles.im.manager;

import com.didi.beatles.im.access.callback.IMAccessSendMessageCallback;
import com.didi.beatles.im.adapter.MessageAdapter;
import com.didi.beatles.im.access.callback.IMReportMessageStatusCallback;
import com.didi.beatles.im.module.IMMessageModule;
import com.didi.beatles.im.module.IMSendMessageCallback;
import com.didi.beatles.im.module.entity.IMBusinessParam;
import com.didi.beatles.im.module.entity.IMMessage;
import com.didi.beatles.im.utils.UiThreadHandler;

import org.json.JSONObject;

import java.util.Map;

/**
 * The IM's entry to its message model and the IM server: sends texts into a session and reports
 * plugin message status.
 */
public class IMManager {

    /**
     * Created with the class, so every caller shares one instance and one message module.
     */
    private static final IMManager INSTANCE = new IMManager();

    private final IMMessageModule messageModel = new IMMessageModule();

    private IMManager() {
    }

    public static IMManager getInstance() {
        return INSTANCE;
    }

    public IMMessageModule getMessageModel() {
        return messageModel;
    }

    /**
     * The open chat page's message list, which the IM's push channel would fill; no push channel
     * runs in this build (the page reloads from the server on resume), so it is not kept.
     */
    public void setmMessageAdapter(MessageAdapter adapter) {
    }

    /** Sends a text into the parameters' session; the callback hears the status (0 = sent). */
    public void sendTextMessage(IMBusinessParam businessParam, int msgType, String content, int msgSource, Object extra,
            IMAccessSendMessageCallback callback) {
        // Null parameters send into session 0.
        long sid = businessParam == null ? 0 : businessParam.getSessionId();
        messageModel.sendTextMessage(sid, msgType, content, msgSource, new IMSendMessageCallback() {
            @Override
            public void onSuccess(IMMessage entity) {
                if (callback != null) {
                    // Status 0 with no error text means sent; the sent entity's content is
                    // reported back.
                    callback.onSendStatusChanged(0, entity.content, null);
                }
            }

            @Override
            public void onError(String msgContent, int errNo, String errMsg) {
                if (callback != null) {
                    // The error number and text go to the callback as they are; the callback may
                    // be null.
                    callback.onSendStatusChanged(errNo, msgContent, errMsg);
                }
            }
        });
    }

    /** Sends a text in the session of the message sourceMid without keeping it in the message list. */
    public void sendTextMessageNotInsertDb(String content, long sourceMid, Object extra, IMSendMessageCallback callback) {
        messageModel.sendTextMessageNotInsertDb(content, sourceMid, callback);
    }

    public void reportMessageStatus(int productId, int pluginId, int optype, Map<String, Object> detailMap, String path,
            IMReportMessageStatusCallback callback) {
        JSONObject body = new JSONObject();
        try {
            // A detail map becomes a nested JSON object; null values make JSONObject drop their
            // key, and an exception leaves the fields put so far.
            body.put("productId", productId).put("pluginId", pluginId).put("optype", optype)
                    .put("detail", detailMap == null ? null : new JSONObject(detailMap)).put("path", path);
        } catch (Exception ignored) {
        }
        // The post runs off the caller's thread; the answer reaches the callback on the main
        // thread.
        IMMessageModule.execute(() -> {
            JSONObject answer = IMMessageModule.post("report", body);
            if (callback != null) {
                // A reply without errno reports -1; a missing errmsg gives an empty string.
                UiThreadHandler.post(() -> callback.onResult(answer.optInt("errno", -1), answer.optString("errmsg")));
            }
        });
    }
}
