/*
 * Stand-in for the navigation settings server (navi-conf): keeps each driver's settings (per
 * driver id and business type) with a version number. "fetch" answers the stored settings and
 * version (version 0 when nothing is stored); "update" stores the sent settings as the next
 * version, unless the client's version is older than the stored one (error 10003).
 * Requests and answers are protobuf (com.didi.map.setting.sdk.business.pb).
 */
package localserver;

import com.didi.map.setting.sdk.business.pb.ConfInfo;
import com.didi.map.setting.sdk.business.pb.Request;
import com.didi.map.setting.sdk.business.pb.Response;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MapSettingApi implements LocalServer.RawHandler {
    public static final int ERR_VERSION_CONFLICT = 10003;

    private static final class Stored {
        long version;
        ConfInfo confInfo;
    }

    private final Map<String, Stored> mStore = new HashMap<>();

    @Override
    public synchronized byte[] handleRaw(LocalServer.Request request) throws IOException {
        Request params = new Wire().parseFrom(request.raw, Request.class);
        if (params.driverId == null || params.driverId == 0) {
            return error(10001, "no driver");
        }
        String key = params.driverId + "/" + params.bizType;
        Stored stored = mStore.get(key);
        if (request.path.endsWith("/fetch")) {
            Response.Builder response = new Response.Builder().errCode(0).errMsg("ok")
                    .confVersion(stored == null ? 0L : stored.version);
            if (stored != null) {
                response.confInfo(stored.confInfo);
            }
            return response.build().toByteArray();
        }
        if (request.path.endsWith("/update")) {
            long clientVersion = params.confVersion == null ? 0 : params.confVersion;
            if (stored != null && clientVersion < stored.version) {
                return error(ERR_VERSION_CONFLICT, "version " + clientVersion + " older than " + stored.version);
            }
            if (params.confInfo == null) {
                return error(10002, "no settings");
            }
            if (stored == null) {
                stored = new Stored();
                mStore.put(key, stored);
            }
            stored.version = stored.version + 1;
            stored.confInfo = params.confInfo;
            return new Response.Builder().errCode(0).errMsg("ok").confVersion(stored.version)
                    .confInfo(stored.confInfo).build().toByteArray();
        }
        return error(404, "no such path");
    }

    private static byte[] error(int code, String msg) {
        return new Response.Builder().errCode(code).errMsg(msg).build().toByteArray();
    }
}
