/*
 * Stand-in for the push SDK's long-link client. It keeps the listeners the app registers. The
 * link is up only when the system property "didi.push.server" names a server (this machine's
 * local server): a request is then posted there (/push/request?msg_type=N) off the caller's
 * thread, its sequence id written to the request's seqIdOut, and the answer's ret_code handed to
 * the callback; its host and port are the connection's. Without the setting it never connects
 * and refuses requests. While connected and someone listens, a receiver thread polls the server
 * the setting named when it started (/push/poll), until the setting names another, for pushes and
 * hands each to the message listeners of its key (an app push as a PushMsgResponse, any other as a
 * ByteArrayPushResponse), telling the connection listeners when the link comes up (0) or the
 * server stops answering (-1).
 */
package com.didi.sdk.push;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class PushClient {

    /** Returned by sendRequest when there is no connection to send on. */
    public static final int ERROR_NOT_CONNECTED = -1;

    private static final PushClient CLIENT = new PushClient();

    private final List<PushConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final Map<PushKey, List<PushReceiveListener>> messageListeners = new ConcurrentHashMap<>();

    public static PushClient getClient() {
        return CLIENT;
    }

    private final AtomicLong seq = new AtomicLong();
    private final ExecutorService link = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "PushLink");
        t.setDaemon(true);
        return t;
    });

    public boolean isConnected() {
        String server = System.getProperty("didi.push.server");
        boolean connected = server != null && !server.isEmpty();
        if (connected && !messageListeners.isEmpty()) {
            startReceiving();
        }
        return connected;
    }

    /** Host of the server the link goes to, "" while not connected. */
    public String getConnectIp() {
        URI server = server();
        return server == null || server.getHost() == null ? "" : server.getHost();
    }

    /** Port of the server the link goes to, 0 while not connected. */
    public int getConnectPort() {
        URI server = server();
        if (server == null) {
            return 0;
        }
        return server.getPort() >= 0 ? server.getPort() : "https".equals(server.getScheme()) ? 443 : 80;
    }

    private URI server() {
        if (!isConnected()) {
            return null;
        }
        try {
            return new URI(System.getProperty("didi.push.server"));
        } catch (URISyntaxException e) {
            return null;
        }
    }

    public int sendRequest(PushRequest request) {
        return sendRequest(request, null);
    }

    public int sendRequest(final PushRequest request, final PushRequestCallback callback) {
        if (!isConnected()) {
            return ERROR_NOT_CONNECTED;
        }
        final byte[] seqId = new byte[8];
        long id = seq.incrementAndGet();
        for (int i = 0; i < 8; i++) {
            seqId[i] = (byte) (id >>> (8 * i));
        }
        if (request.seqIdOut != null) {
            System.arraycopy(seqId, 0, request.seqIdOut, 0, Math.min(8, request.seqIdOut.length));
        }
        final String server = System.getProperty("didi.push.server");
        link.execute(() -> {
            int ret = -1;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(server + "/push/request?msg_type=" + request.msgType).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/octet-stream");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(request.data == null ? new byte[0] : request.data);
                }
                try (InputStream in = conn.getInputStream()) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        body.write(buf, 0, n);
                    }
                    ret = new JSONObject(body.toString("UTF-8")).optInt("ret_code", -1);
                }
            } catch (Exception e) {
                ret = -1;
            }
            if (callback != null) {
                callback.onRequest(new PushRequestCallback.CallbackInfo(seqId, ret));
            }
        });
        return 0;
    }

    public void registerConnectionListener(PushConnectionListener listener) {
        if (listener != null) {
            connectionListeners.add(listener);
            startReceiving();
        }
    }

    private Thread receiver;
    /** The server the receiver polls. */
    private String receiverServer;
    private static final android.os.Handler MAIN = new android.os.Handler(android.os.Looper.getMainLooper());

    private synchronized void startReceiving() {
        String server = System.getProperty("didi.push.server");
        if (server == null || server.isEmpty() || (receiver != null && receiver.isAlive() && server.equals(receiverServer))) {
            return;
        }
        receiverServer = server;
        receiver = new Thread(() -> receive(server), "PushReceiver");
        receiver.setDaemon(true);
        receiver.start();
    }

    /**
     * Whether to poll on: this is still the client's receiver, the setting still names its server
     * (the setting is the JVM's, and each Robolectric sandbox has its own client, server and outbox)
     * and someone listens; else the receiver is done.
     */
    private synchronized boolean keepReceiving(String server) {
        if (receiver != Thread.currentThread()) {
            return false;
        }
        boolean listening = !connectionListeners.isEmpty();
        for (List<PushReceiveListener> listeners : messageListeners.values()) {
            listening |= !listeners.isEmpty();
        }
        if (!server.equals(System.getProperty("didi.push.server")) || !listening) {
            receiver = null;
            return false;
        }
        return true;
    }

    /** Polls the server while the setting names it and someone listens. Connection changes are told on this thread. */
    private void receive(String server) {
        int state = Integer.MIN_VALUE;
        while (keepReceiving(server)) {
            int now;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(server + "/push/poll").openConnection();
                conn.setConnectTimeout(2000);
                conn.setReadTimeout(2000);
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        body.write(buf, 0, n);
                    }
                }
                now = 0;
                notifyConnection(state, now);
                state = now;
                JSONArray messages = new JSONObject(body.toString("UTF-8")).optJSONArray("messages");
                for (int i = 0; messages != null && i < messages.length(); i++) {
                    dispatch(messages.getJSONObject(i));
                }
            } catch (Exception e) {
                now = -1;
                notifyConnection(state, now);
                state = now;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void notifyConnection(int before, int now) {
        if (before == now) {
            return;
        }
        for (PushConnectionListener listener : connectionListeners) {
            listener.onConnection(new PushConnResult(now));
        }
    }

    @SuppressWarnings("unchecked")
    private void dispatch(JSONObject push) {
        boolean appPush = push.optBoolean("app_push", true);
        int type = push.optInt("type");
        byte[] payload = push.optString("payload").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        byte[] seqId = new byte[8];
        long id = seq.incrementAndGet();
        for (int i = 0; i < 8; i++) {
            seqId[i] = (byte) (id >>> (8 * i));
        }
        PushKey key = appPush ? PushKey.Creator.createAppPushMsgKey(type) : PushKey.Creator.createPushMsgKey(type);
        List<PushReceiveListener> listeners = messageListeners.get(key);
        if (listeners == null) {
            return;
        }
        PushResponse response;
        if (appPush) {
            response = new PushMsgResponse(seqId, new com.didi.sdk.protobuf.PushMsg(null, id, false, null,
                    okio.ByteString.of(payload), null, null, push.optInt("msg_type", type)));
        } else {
            response = new ByteArrayPushResponse(seqId, payload);
        }
        // listeners are called on the main thread, one message after another
        MAIN.post(() -> {
            for (PushReceiveListener listener : listeners) {
                listener.onReceive(response);
            }
        });
    }

    public void unregisterConnectionListener(PushConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public void registerMessageListener(PushKey key, PushReceiveListener listener) {
        if (key != null && listener != null) {
            messageListeners.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(listener);
            startReceiving();
        }
    }

    public void unregisterMessageListener(PushKey key, PushReceiveListener listener) {
        List<PushReceiveListener> list = messageListeners.get(key);
        if (list != null) {
            list.remove(listener);
        }
    }
}
