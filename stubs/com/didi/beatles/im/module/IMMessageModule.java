/*
 * Stand-in for the IM SDK's message model: messages live on the IM server (system property
 * im.server; the local server's ImApi in tests), which sends, stores and lists them. Requests run
 * off the main thread; callbacks come back on it.
 */
package com.didi.beatles.im.module;

import com.didi.beatles.im.module.entity.IMMessage;
import com.didi.beatles.im.module.entity.IMMessageExtendInfo;
import com.didi.beatles.im.plugin.IMPluginDBSearchCallBack;
import com.didi.beatles.im.plugin.IMPluginDbCallBack;
import com.didi.beatles.im.plugin.outMsg.PluginOutMsg;
import com.didi.beatles.im.utils.UiThreadHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IMMessageModule {

    private static final ExecutorService IO = Executors.newSingleThreadExecutor();

    /** Posts a JSON body to the IM server's path; the answer, or errno -1 when it is unreachable. */
    public static JSONObject post(String path, JSONObject body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    System.getProperty("im.server", "http://127.0.0.1") + "/im/" + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                return new JSONObject(bytes.toString("UTF-8"));
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            JSONObject failed = new JSONObject();
            try {
                failed.put("errno", -1).put("errmsg", String.valueOf(e.getMessage()));
            } catch (Exception ignored) {
            }
            return failed;
        }
    }

    /** Runs a request off the main thread. */
    public static void execute(Runnable request) {
        IO.execute(request);
    }

    public void sendTextMessage(long sid, int type, String content, int source, IMSendMessageCallback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("sid", sid).put("type", type).put("content", content).put("source", source);
        } catch (Exception ignored) {
        }
        send("send", body, content, callback);
    }

    /** Sends a text in the session of the message sourceMid, kept on the server only. */
    public void sendTextMessageNotInsertDb(String content, long sourceMid, IMSendMessageCallback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("sourceMid", sourceMid).put("content", content);
        } catch (Exception ignored) {
        }
        send("reply", body, content, callback);
    }

    private void send(String path, JSONObject body, String content, IMSendMessageCallback callback) {
        execute(() -> {
            JSONObject answer = post(path, body);
            int errNo = answer.optInt("errno", -1);
            if (callback == null) {
                return;
            }
            if (errNo == 0) {
                IMMessage message = toMessage(answer.optJSONObject("msg"));
                UiThreadHandler.post(() -> callback.onSuccess(message));
            } else {
                UiThreadHandler.post(() -> callback.onError(content, errNo, answer.optString("errmsg")));
            }
        });
    }

    public void insertOrReplacePlugin(long sid, long mid, String plugin, IMPluginDbCallBack callBack) {
        JSONObject body = new JSONObject();
        try {
            body.put("sid", sid).put("mid", mid).put("plugin", plugin);
        } catch (Exception ignored) {
        }
        execute(() -> {
            JSONObject answer = post("plugin", body);
            if (answer.optInt("errno", -1) == 0) {
                UiThreadHandler.post(callBack::success);
            } else {
                UiThreadHandler.post(() -> callBack.error(answer.optString("errmsg")));
            }
        });
    }

    /** Hears the messages a history request found. */
    public interface MessagesCallback {
        void onLoad(List<IMMessage> messages);

        void onError(String errMsg);
    }

    /** The session's messages around mid in the mode's direction; count < 0 means all of them. */
    public void loadMessages(long sid, long mid, int count, IMPluginDBSearchCallBack.SEARCHMODE mode,
            MessagesCallback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("sid", sid).put("mid", mid).put("count", count).put("mode", mode.name());
        } catch (Exception ignored) {
        }
        execute(() -> {
            JSONObject answer = post("history", body);
            if (answer.optInt("errno", -1) != 0) {
                UiThreadHandler.post(() -> callback.onError(answer.optString("errmsg")));
                return;
            }
            List<IMMessage> list = new ArrayList<>();
            JSONArray messages = answer.optJSONArray("msgs");
            for (int i = 0; messages != null && i < messages.length(); i++) {
                list.add(toMessage(messages.optJSONObject(i)));
            }
            UiThreadHandler.post(() -> callback.onLoad(list));
        });
    }

    /** The same, as plugin messages. */
    public void loadHistoryMessageByMid(long sid, long mid, int count, IMPluginDBSearchCallBack.SEARCHMODE mode,
            IMPluginDBSearchCallBack callBack) {
        loadMessages(sid, mid, count, mode, new MessagesCallback() {
            @Override
            public void onLoad(List<IMMessage> messages) {
                List<PluginOutMsg> list = new ArrayList<>();
                for (IMMessage message : messages) {
                    list.add(new PluginOutMsg(message));
                }
                callBack.success(list);
            }

            @Override
            public void onError(String errMsg) {
                callBack.error(errMsg);
            }
        });
    }

    private static IMMessage toMessage(JSONObject json) {
        IMMessage message = new IMMessage();
        message.mid = json.optLong("mid");
        message.sid = json.optLong("sid");
        message.content = json.optString("content");
        message.type = json.optInt("type");
        IMMessageExtendInfo extendInfo = new IMMessageExtendInfo();
        extendInfo.plugin = json.optString("plugin", null);
        extendInfo.pluginId = json.optInt("pluginId");
        message.setMessageExtendInfo(extendInfo);
        return message;
    }
}
