package com.didichuxing.apollo.sdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Feature toggles. Toggles are held in memory once fetched; a toggle that is not known is not
 * allowed.
 */
public class Apollo {

    private static final Map<String, IToggle> TOGGLES = new ConcurrentHashMap<>();

    private static final IToggle NOT_ALLOWED = new IToggle() {
        @Override
        public boolean allow() {
            return false;
        }

        @Override
        public IExperiment getExperiment() {
            return null;
        }
    };

    public interface ToggleResult {
        IToggle getToggle();
    }

    public interface OnToggleResultListener {
        void onResult(ToggleResult result);
    }

    public static IToggle getToggle(String name) {
        IToggle toggle = TOGGLES.get(name);
        return toggle == null ? NOT_ALLOWED : toggle;
    }

    public static void putToggle(String name, IToggle toggle) {
        TOGGLES.put(name, toggle);
    }

    /** Answers with the held toggle; there is no toggle server to wait for. */
    public static void getAsyncToggle(String name, Map<String, String> params, long timeout, long cacheTime,
                                      OnToggleResultListener listener) {
        IToggle toggle = getToggle(name);
        if (listener != null) {
            listener.onResult(() -> toggle);
        }
    }
}
