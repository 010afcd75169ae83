/*
 * Stand-in for the push long link's server side: /push/request takes one request
 * (the body is a BinaryMsg, msg_type in the query). A track upload (type 0x0103,
 * CollectSvrCoordinateReq) is kept under its user when it names a user and carries at least one
 * location with a position, answered ret_code 0; anything else is answered ret_code 1.
 * /push/track?user_id= tells how many uploads and locations the user's track holds.
 * Pushes the other way: /push/send takes one message for the link ({"app_push":bool,
 * "type":key type,"msg_type":message type,"payload":text}); /push/poll hands the client every
 * message queued since its last poll, in order.
 */
package localserver;

import com.didi.sdk.protobuf.BinaryMsg;
import com.didi.trackupload.sdk.datachannel.protobuf.CollectSvrCoordinateReq;
import com.didi.trackupload.sdk.datachannel.protobuf.TrackLocationInfo;
import com.squareup.wire.Wire;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PushApi implements LocalServer.Handler {

    public static final String PREFIX = "/push/";
    private static final int MSG_TYPE_TRACK = 0x0103;

    private final Map<String, List<CollectSvrCoordinateReq>> tracks = new ConcurrentHashMap<>();
    private final List<JSONObject> outbox = new ArrayList<>();

    @Override
    public String handle(LocalServer.Request request) throws IOException {
        try {
            JSONObject answer = new JSONObject();
            if (request.path.endsWith("/send")) {
                JSONObject push = new JSONObject(request.body);
                boolean valid = push.has("type") && push.has("payload");
                if (valid) {
                    synchronized (outbox) {
                        outbox.add(push);
                    }
                }
                answer.put("ret_code", valid ? 0 : 1);
                return answer.toString();
            }
            if (request.path.endsWith("/poll")) {
                JSONArray messages = new JSONArray();
                synchronized (outbox) {
                    for (JSONObject push : outbox) {
                        messages.put(push);
                    }
                    outbox.clear();
                }
                answer.put("messages", messages);
                return answer.toString();
            }
            if (request.path.endsWith("/track")) {
                List<CollectSvrCoordinateReq> uploads = tracks.getOrDefault(request.param("user_id", ""), new ArrayList<>());
                int points = 0;
                for (CollectSvrCoordinateReq upload : uploads) {
                    points += upload.coordinates.size();
                }
                answer.put("uploads", uploads.size());
                answer.put("points", points);
                return answer.toString();
            }
            CollectSvrCoordinateReq track = null;
            try {
                BinaryMsg msg = new Wire().parseFrom(request.raw, BinaryMsg.class);
                if (msg.type != null && msg.type == MSG_TYPE_TRACK && msg.payload != null
                        && String.valueOf(MSG_TYPE_TRACK).equals(request.param("msg_type", ""))) {
                    track = new Wire().parseFrom(msg.payload.toByteArray(), CollectSvrCoordinateReq.class);
                }
            } catch (IOException | RuntimeException e) {
                track = null;
            }
            if (track == null || track.user_id == null || track.user_id.isEmpty() || !hasPositions(track)) {
                answer.put("ret_code", 1);
                return answer.toString();
            }
            synchronized (tracks) {
                tracks.computeIfAbsent(track.user_id, k -> new ArrayList<>()).add(track);
            }
            answer.put("ret_code", 0);
            return answer.toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static boolean hasPositions(CollectSvrCoordinateReq track) {
        if (track.coordinates.isEmpty()) {
            return false;
        }
        for (TrackLocationInfo point : track.coordinates) {
            if (point.lng == null || point.lat == null) {
                return false;
            }
        }
        return true;
    }
}
