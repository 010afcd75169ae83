package com.didi.raven;

import com.didi.raven.cache.RavenData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The guards' data and the pool of records waiting to be sent. A full pool (POOL_SIZE records)
 * is sent at once.
 */
public class RavenDataManger {

    /**
     * The pool is sent on the tenth record. Fewer records wait for more, or for takePool.
     */
    static final int POOL_SIZE = 10;

    private final Map<String, RavenData> mData = new ConcurrentHashMap<>();
    /**
     * A plain ArrayList, so every access goes through synchronized (mPool).
     */
    private final List<Map<String, Object>> mPool = new ArrayList<>();

    /**
     * The holder class loads on the first getInstance call, and the JVM's class initialization
     * creates the instance once, even with concurrent callers.
     */
    private static class SingleTon {
        private static final RavenDataManger INSTANCE = new RavenDataManger();
    }

    public static RavenDataManger getInstance() {
        return SingleTon.INSTANCE;
    }

    /** The guard's data, created empty on first use. */
    public RavenData getRavenData(String ravenId) {
        // null and "" share one entry.
        String id = ravenId == null ? "" : ravenId;
        RavenData data = mData.get(id);
        if (data == null) {
            data = new RavenData(id);
            // Two threads may both miss the get. putIfAbsent lets only the first object in, and
            // the other thread takes that one.
            RavenData old = ((ConcurrentHashMap<String, RavenData>) mData).putIfAbsent(id, data);
            if (old != null) {
                data = old;
            }
        }
        return data;
    }

    public void addParams(Map<String, Object> record) {
        List<Map<String, Object>> full = null;
        synchronized (mPool) {
            mPool.add(record);
            // Copy and clear under the lock, then send outside it. Sending never holds the lock,
            // and no record goes out twice.
            if (mPool.size() >= POOL_SIZE) {
                full = new ArrayList<>(mPool);
                mPool.clear();
            }
        }
        if (full != null) {
            RavenHttpManger.getInstance().trackPool(full);
        }
    }

    /** Takes the pooled records of one guard out of the pool. */
    public List<Map<String, Object>> takePool(String ravenId) {
        List<Map<String, Object>> taken = new ArrayList<>();
        synchronized (mPool) {
            // Walks from the end so remove(i) does not shift indices still to visit. add(0, ...)
            // keeps the pool's order.
            for (int i = mPool.size() - 1; i >= 0; i--) {
                // String.valueOf turns a missing bid into "null", so a null ravenId never matches.
                if (String.valueOf(mPool.get(i).get("bid")).equals(ravenId)) {
                    taken.add(0, mPool.remove(i));
                }
            }
        }
        return taken;
    }
}
