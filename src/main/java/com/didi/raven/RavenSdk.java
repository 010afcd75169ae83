package com.didi.raven;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Monitoring entry (errors, events, requests per business id). Nothing is sent from here: the
 * records are kept in memory, per business id, until clearPool.
 */
public class RavenSdk {

    private static final RavenSdk INSTANCE = new RavenSdk();

    private static boolean sInit;

    private final Map<String, Map<String, Object>> configs = new ConcurrentHashMap<>();
    private final Map<String, List<String>> pools = new ConcurrentHashMap<>();
    private boolean enabled = true;

    public static RavenSdk getInstance() {
        return INSTANCE;
    }

    public static boolean isInit() {
        return sInit;
    }

    public static void init(Context context) {
        sInit = context != null;
    }

    public boolean getSwitch() {
        return enabled;
    }

    public Map<String, Object> getConfig(String id) {
        Map<String, Object> config = configs.get(id);
        return config == null ? new HashMap<>() : config;
    }

    public void setConfig(String id, Map<String, ?> config) {
        if (id != null && config != null) {
            configs.put(id, new HashMap<>(config));
        }
    }

    public void clearPool(String id) {
        if (id != null) {
            pools.remove(id);
        }
    }

    /** The records kept for a business id, oldest first. */
    public List<String> records(String id) {
        List<String> pool = pools.get(id);
        return pool == null ? Collections.emptyList() : new ArrayList<>(pool);
    }

    private void add(String id, String record) {
        pools.computeIfAbsent(String.valueOf(id), k -> Collections.synchronizedList(new ArrayList<>())).add(record);
    }

    public void trackError(String id, String name, String msg) {
        add(id, "error " + name + ": " + msg);
    }

    public void trackError(String id, String name, Map attrs) {
        add(id, "error " + name + ": " + attrs);
    }

    public void trackError(String id, String name, String msg, Map attrs) {
        add(id, "error " + name + ": " + msg + " " + attrs);
    }

    public void trackError(String id, String name, Throwable throwable, Map attrs) {
        add(id, "error " + name + ": " + throwable + " " + attrs);
    }

    public void trackEvent(String id, String name, Map attrs) {
        add(id, "event " + name + ": " + attrs);
    }

    public void trackRequest(String id, String name, String url, Object request, Object response,
                             long startTime, long endTime, int errno) {
        add(id, "request " + name + " " + url + " errno=" + errno);
    }
}
