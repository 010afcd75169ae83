package com.garmetro.charge.utils;

import com.garmetro.charge.api.task.PromotionLabelTask;
import com.garmetro.charge.model.PromotionLabelBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.weldavel.biz_core.network.compatible.AbsProCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The promotion labels of stations, by full station id: asked for one station at a time and kept
 * for the rest of the process.
 */
public final class PromotionLabelManager {

    /**
     * A concurrent map, so it can be read while a reply is merged in. Entries are never removed. A
     * later reply for a station replaces that station's whole list.
     */
    private static final Map<String, List<String>> sPromotionLabelList = new ConcurrentHashMap<>();

    public interface OnPromotionLabelListener {
        /** The labels the reply carried, by station id. */
        void onResult(Map<String, List<String>> promotionMap);
    }

    private PromotionLabelManager() {
    }

    public static Map<String, List<String>> getPromotionLabelList() {
        // Returns the live map, not a copy, so callers also see replies that arrive later.
        return sPromotionLabelList;
    }

    /** Asks for one station's labels; the listener hears only a reply that parses. */
    public static void getSingleStationLabel(String stationId, OnPromotionLabelListener listener) {
        new PromotionLabelTask(new AbsProCallback<String>() {
            @Override
            public void onSuccess(String body) {
                // A reply that does not parse is dropped. The cache is unchanged and the listener
                // is not called.
                Map<String, List<String>> promotionMap = parse(body);
                if (promotionMap == null) {
                    return;
                }
                // The map is updated before the listener runs, so the listener can read the shared
                // map as well.
                sPromotionLabelList.putAll(promotionMap);
                if (listener != null) {
                    listener.onResult(promotionMap);
                }
            }

            @Override
            public void onError(String error, int code) {
            }
        }, new String[]{stationId}).exe();
    }

    /** The reply's data is a list of {fullStationId, showMsg}; each becomes a label of its station. */
    static Map<String, List<String>> parse(String body) {
        try {
            JsonObject reply = new Gson().fromJson(body, JsonObject.class);
            // A reply without a data array gives null rather than an empty map. An empty array
            // gives an empty map.
            if (reply == null || !reply.has("data") || !reply.get("data").isJsonArray()) {
                return null;
            }
            List<PromotionLabelBean> labels = new Gson().fromJson(reply.get("data"),
                    new TypeToken<List<PromotionLabelBean>>() { }.getType());
            Map<String, List<String>> promotionMap = new HashMap<>();
            for (PromotionLabelBean label : labels) {
                // Entries without an id or a message are skipped. Several messages for one station
                // keep their reply order.
                if (label.getFullStationId() != null && label.getShowMsg() != null) {
                    promotionMap.computeIfAbsent(label.getFullStationId(), k -> new ArrayList<>()).add(label.getShowMsg());
                }
            }
            return promotionMap;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
