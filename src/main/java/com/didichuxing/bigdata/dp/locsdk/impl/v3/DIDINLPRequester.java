/*
 * Builds a network-location request from the current Wi-Fi scan and detected cells, can add one
 * GPS fix, then posts the request as JSON and turns the server's reply into a
 * LocationServiceResponse. The constructor copies the scan lists into mRequest, so the request
 * reflects the radio state when it was created, not when it is sent. appendExtraGPSData must run
 * before requestNetworkLocation for the fix to reach the body. requestNetworkLocation builds the
 * body and performs a blocking POST. It reports each handled failure through the caller's ErrInfo
 * instead of throwing.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.location.Location;
import android.net.wifi.ScanResult;

import com.didichuxing.bigdata.dp.locsdk.CellManager;
import com.didichuxing.bigdata.dp.locsdk.Cgi;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.WifiManagerWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * One network-location request: the scanned Wi-Fi and cells (with the GPS fix it is asked near)
 * posted as JSON to the location server (setting {@code didi.loc.nlp.server}), whose answer lists
 * GCJ-02 positions with accuracy and confidence.
 */
class DIDINLPRequester {
    /**
     * Read from the JVM system properties on every request, so setting it after construction still
     * takes effect; PATH is concatenated to its value as is.
     */
    static final String SERVER_PROPERTY = "didi.loc.nlp.server";
    static final String PATH = "/loc/nlp";
    /**
     * Used for both the connect timeout and the read timeout; the POST blocks the calling thread
     * within these limits.
     */
    private static final int TIMEOUT_MS = 5000;

    private final LocationServiceRequest mRequest = new LocationServiceRequest();

    DIDINLPRequester(Context context) {
        // The scan entries are copied into the request's own list, so later scans do not change
        // this request.
        List<ScanResult> wifis = WifiManagerWrapper.getInstance().getScanResults();
        if (wifis != null) {
            mRequest.wifis.addAll(wifis);
        }
        mRequest.cells.addAll(CellManager.getInstance().getDetectedCgiList());
        boolean hasWifi = !mRequest.wifis.isEmpty();
        boolean hasCell = !mRequest.cells.isEmpty();
        // The result is mixed when both lists are non-empty, otherwise whichever list is present,
        // otherwise invalid. The ordinal is stored, so 3 access points and 0 cells give wifi,
        // ordinal 2; reordering the enum changes the value sent.
        mRequest.valid_flag = (hasWifi && hasCell ? ValidFlagEnum.mixed
                : hasWifi ? ValidFlagEnum.wifi : hasCell ? ValidFlagEnum.cell : ValidFlagEnum.invalid).ordinal();
    }

    LocationServiceRequest getRequestData() {
        return mRequest;
    }

    /** Adds the GPS fix the request is made near; {@code count} fixes at most (one here). */
    void appendExtraGPSData(Location location, int count) {
        // A null fix or a count below 1 leaves any earlier fix in place; otherwise the latest call
        // replaces it, since the request holds a single fix.
        if (location == null || count < 1) {
            return;
        }
        pre_gps_t gps = new pre_gps_t();
        gps.lon = location.getLongitude();
        gps.lat = location.getLatitude();
        // getTime is the fix's wall-clock time in milliseconds since the epoch.
        gps.ts = location.getTime();
        mRequest.gps = gps;
    }

    /** The server's answer, or null with {@code errInfo} set when there is none. */
    LocationServiceResponse requestNetworkLocation(ErrInfo errInfo) {
        // An unset or empty property fails with -1 before any connection is opened.
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            errInfo.setErrNo(-1);
            errInfo.setErrMessage("no location server set");
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(server + PATH).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            // Writing the body sends it; try-with-resources closes the stream before the response
            // code is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body().toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200, including other 2xx codes, is reported with the status
            // itself as the error number, so 503 gives errNo 503.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                errInfo.setErrNo(connection.getResponseCode());
                errInfo.setErrMessage("location server answered " + connection.getResponseCode());
                return null;
            }
            return parse(new JSONObject(read(connection.getInputStream())));
        } catch (IOException | JSONException e) {
            errInfo.setErrNo(-1);
            errInfo.setErrMessage(String.valueOf(e));
            return null;
        } finally {
            // Runs on every path, including the early non-200 return.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private JSONObject body() throws JSONException {
        JSONObject body = new JSONObject();
        JSONArray wifis = new JSONArray();
        for (ScanResult wifi : mRequest.wifis) {
            // Each access point becomes {mac, level}: its BSSID and its signal level in dBm.
            wifis.put(new JSONObject().put("mac", wifi.BSSID).put("level", wifi.level));
        }
        JSONArray cells = new JSONArray();
        for (Cgi cell : mRequest.cells) {
            cells.put(new JSONObject().put("mcc", cell.mcc).put("mnc", cell.mnc_sid)
                    .put("lac", cell.lac_nid).put("cid", cell.cid_bid).put("sig", cell.sig));
        }
        // wifis and cells are always present, possibly as empty arrays; gps is added only when a
        // fix was appended.
        body.put("wifis", wifis).put("cells", cells).put("valid_flag", mRequest.valid_flag);
        if (mRequest.gps != null) {
            body.put("gps", new JSONObject().put("lon", mRequest.gps.lon).put("lat", mRequest.gps.lat)
                    .put("ts", mRequest.gps.ts));
        }
        return body;
    }

    private static LocationServiceResponse parse(JSONObject answer) {
        LocationServiceResponse response = new LocationServiceResponse();
        // A missing ret_code counts as -1, which is treated as failure.
        response.ret_code = answer.optInt("ret_code", -1);
        JSONArray locations = answer.optJSONArray("locations");
        // On a non-zero code or a missing array, locations stays null, so callers must treat null
        // as no positions, which differs from an empty list.
        if (response.ret_code != 0 || locations == null) {
            return response;
        }
        response.locations = new ArrayList<>();
        for (int i = 0; i < locations.length(); i++) {
            JSONObject item = locations.optJSONObject(i);
            // Entries that are not objects are skipped instead of failing the whole answer.
            if (item == null) {
                continue;
            }
            location_info_t info = new location_info_t();
            // optDouble yields NaN for a missing or non-numeric field, so a position can carry NaN
            // values, and NaN survives the float cast of accuracy.
            info.lon_gcj = item.optDouble("lon_gcj");
            info.lat_gcj = item.optDouble("lat_gcj");
            info.accuracy = (float) item.optDouble("accuracy");
            info.confidence = item.optDouble("confidence");
            response.locations.add(info);
        }
        return response;
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads until end of stream, buffers the whole body, and decodes it as UTF-8 only at
            // the end, so multi-byte characters split across 4096-byte chunks still decode
            // correctly.
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
