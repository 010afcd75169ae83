/*
 * Posts counter increments as JSON to an HTTPS gateway when a context exists and the params carry
 * an isStrategy entry of Boolean true. If the params contain "showlist", trackMultipleEvent builds
 * one entry per element of that JSON array for the batchIncrease endpoint. Otherwise
 * innerTrackEvent builds a single object from the flat params for the increase endpoint. Both
 * builders return null on a JSONException, which stops the upload. The request is enqueued
 * asynchronously and its callbacks only log, so the caller learns no outcome and nothing is
 * retried.
 */
package com.garmetro.finance.ray.event;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.garmetro.finance.ray.utils.FinLogger;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StrategyEvent implements IEventType {
    private final Context mContext;
    private static final String IS_STRATEGY = "isStrategy";

    public StrategyEvent(Context context) {
        mContext = context;
    }

    @Override
    public void trackEvent(String eventType, String eventId, Map params) {
        // Without a context the RPC factory below cannot be built, so the event is dropped after a
        // debug log.
        if (mContext == null) {
            FinLogger.debug("FinRaySDK ", "context is null");
            return;
        }
        FinLogger.debug("FinRaySDK ", "Ray_Strategy start trackEvent " + eventId);
        // This flag is checked apart from FinRaySDK's whitelist, so a whitelisted key still needs
        // isStrategy true in its params.
        if (params.containsKey(IS_STRATEGY) && Boolean.class.cast(params.get(IS_STRATEGY))) {
            String url;
            JSONObject jsonParams;
            // The key's presence alone picks the batch path, whatever its value; both builders
            // receive the event id, not the first argument.
            if (params.containsKey("showlist")) {
                jsonParams = trackMultipleEvent(eventId, params);
                url = "https://counter-gateway.example/marketing-web-gateway/counter/counter/batchIncrease";
            } else {
                jsonParams = innerTrackEvent(eventId, params);
                url = "https://counter-gateway.example/marketing-web-gateway/counter/counter/increase";
            }
            RpcServiceFactory factory = new RpcServiceFactory(mContext);
            String scheme = "https";
            HttpRpcClient mClient = (HttpRpcClient) factory.getRpcClient(scheme);
            FinLogger.debug("FinRaySDK", "Ray_Strategy url = " + url);

            if (jsonParams != null) {
                HttpBody body = HttpBody.newInstance("application/json", jsonParams.toString());
                HttpRpcRequest request = new HttpRpcRequest.Builder().post(url, body).setRpcClient(mClient).build();
                Rpc rpc = mClient.newRpc(request);
                // enqueue returns without waiting; neither callback inspects the response or
                // retries, they only log.
                rpc.enqueue(new Rpc.Callback<HttpRpcRequest, HttpRpcResponse>() {
                    @Override
                    public void onSuccess(HttpRpcResponse response) {
                        FinLogger.info("FinRaySDK ", "Ray_Strategy trackEvent Success");
                    }

                    @Override
                    public void onFailure(HttpRpcRequest request, IOException exception) {
                        FinLogger.error("FinRaySDK ", "Ray_Strategy trackEvent Failure "
                                + " exception: " + exception);
                    }
                });
            } else {
                FinLogger.error("FinRaySDK: ", "Ray_Strategy upload params is null");
            }
        } else {
            FinLogger.debug("FinRaySDK: ", "Ray_Strategy containsKey "
                    + params.containsKey(IS_STRATEGY)
                    + " isStrategy " + params.get(IS_STRATEGY));
        }
    }

    /**
     * Builds the single-increment body from fixed keys of the flat params; the parameter named
     * eventType actually carries the event id.
     */
    private JSONObject innerTrackEvent(String eventType, Map params) {
        String uid = null;
        String duid = null;
        String r38uid = null;
        String event;
        String sceneId = null;
        String resourceCode = null;
        // An absent key leaves the value null, and JSONObject.put with a null value removes the
        // name, so that field is left out of the body.
        if (params.containsKey("uid")) {
            uid = (String) params.get("uid");
        }
        if (params.containsKey("duid")) {
            duid = (String) params.get("duid");
        }
        if (params.containsKey("r38uid")) {
            r38uid = (String) params.get("r38uid");
        }
        // The id's suffix picks the event code: "banner_ck" gives "ck", while "banner_show" gives
        // "sw".
        if (eventType.endsWith("ck")) {
            event = "ck";
        } else {
            event = "sw";
        }
        // Numeric types and numeric strings are widened to double; a missing key or any other type
        // leaves 0.0.
        double id = 0.00;
        if (params.containsKey("pub_mht_ray_id")) {
            if (params.get("pub_mht_ray_id") instanceof Integer) {
                id = Integer.class.cast(params.get("pub_mht_ray_id"));
            } else if (params.get("pub_mht_ray_id") instanceof Long) {
                id = Long.class.cast(params.get("pub_mht_ray_id"));
            } else if (params.get("pub_mht_ray_id") instanceof Float) {
                id = Float.class.cast(params.get("pub_mht_ray_id"));
            } else if (params.get("pub_mht_ray_id") instanceof Double) {
                id = Double.class.cast(params.get("pub_mht_ray_id"));
            } else if (params.get("pub_mht_ray_id") instanceof String) {
                id = Double.parseDouble(params.get("pub_mht_ray_id").toString());
            }
        }
        // %f prints six decimals, so an Integer 12 gives "12.000000_" followed by the current
        // epoch millis; equal ids in the same millisecond share a requestId.
        String requestId = String.format("%f_%d", id, System.currentTimeMillis());
        if (params.containsKey("pub_mht_ray_sceneId")) {
            sceneId = (String) params.get("pub_mht_ray_sceneId");
        }
        if (params.containsKey("pub_mht_ray_resourceCode")) {
            resourceCode = (String) params.get("pub_mht_ray_resourceCode");
        }
        JSONObject joParams = new JSONObject();
        try {
            JSONObject extra = null;
            // Extra must be a String holding a JSON object; empty or absent skips it, and
            // unparsable text throws JSONException, so the method returns null.
            String extraString = (String) params.get("pub_mht_ray_extra");
            if (!TextUtils.isEmpty(extraString)) {
                extra = new JSONObject(extraString);
            }
            joParams.put("uid", uid);
            joParams.put("duid", duid);
            joParams.put("r38uid", r38uid);
            joParams.put("event", event);
            joParams.put("requestId", requestId);
            joParams.put("sceneId", sceneId);
            // put rejects NaN and infinite doubles, so a string id such as "NaN" also ends in a
            // null result.
            joParams.put("id", id);
            joParams.put("resourceCode", resourceCode);
            if (null != extra) {
                joParams.put("extra", extra);
            }
            return joParams;
        } catch (JSONException e) {
            FinLogger.error("FinRaySDK: ", "Ray_Strategy innerTrackEvent to JSON error "
                    + "exception: " + e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the batch body {"countIncreaseRequestList":[...]} from the JSON array text under
     * "showlist". Unlike innerTrackEvent, it reads fields from each array element, leaves out
     * r38uid and adds a nowTime stamp.
     */
    private JSONObject trackMultipleEvent(String eventType, Map params) {
        String uid;
        String duid;
        String sceneId;
        String resourceCode;
        String showList = (String) params.get("showlist");
        String event;
        if (eventType.endsWith("ck")) {
            event = "ck";
        } else {
            event = "sw";
        }
        JSONObject jo = null;
        JSONObject nowJo;
        JSONObject jsonObjParams;
        JSONArray joList;
        JSONArray arr;
        String requestId;
        int shouCount;
        String extraString;
        JSONObject extra;
        String nowTime;
        try {
            joList = new JSONArray();
            // Throws JSONException if showlist is not a JSON array or an element is not an object,
            // so one bad element discards the whole batch.
            arr = new JSONArray(showList);
            for (int i = 0; i < arr.length(); i++) {
                nowJo = arr.getJSONObject(i);
                // opt getters do not throw: missing strings become "" and are sent rather than
                // omitted, and a missing or non-numeric pub_mht_ray_id becomes 0.
                uid = nowJo.optString("uid");
                duid = nowJo.optString("duid");
                shouCount = nowJo.optInt("pub_mht_ray_id");
                // An element with pub_mht_ray_id 7 gets requestId "7_" followed by the current
                // millis.
                requestId = String.format("%d_%d", shouCount, System.currentTimeMillis());
                sceneId = nowJo.optString("pub_mht_ray_sceneId");
                resourceCode = nowJo.optString("pub_mht_ray_resourceCode");
                extra = null;
                extraString = nowJo.optString("pub_mht_ray_extra");
                if (!TextUtils.isEmpty(extraString)) {
                    extra = new JSONObject(extraString);
                }
                nowTime = stampToDate(System.currentTimeMillis());
                jsonObjParams = new JSONObject();
                jsonObjParams.put("uid", uid);
                jsonObjParams.put("duid", duid);
                jsonObjParams.put("event", event);
                jsonObjParams.put("requestId", requestId);
                jsonObjParams.put("sceneId", sceneId);
                jsonObjParams.put("id", shouCount);
                jsonObjParams.put("resourceCode", resourceCode);
                if (null != extra) {
                    jsonObjParams.put("extra", extra);
                }
                jsonObjParams.put("nowTime", nowTime);
                joList.put(i, jsonObjParams);
            }
            jo = new JSONObject();
            jo.put("countIncreaseRequestList", joList);
        } catch (JSONException e) {
            FinLogger.error("FinRaySDK: ", "Ray_Strategy trackMultipleEvent to JSON error "
                    + "exception: " + e);
            e.printStackTrace();
        }
        return jo;
    }

    private String stampToDate(long timeMillis) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(timeMillis);
        return simpleDateFormat.format(date);
    }
}
