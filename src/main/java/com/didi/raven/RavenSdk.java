/*
 * Public entry point of the raven monitoring library. Each tracking call replaces null texts with
 * empty ones and forwards to the singleton RavenHttpManger. Guard configs are kept in
 * RavenDataManger's RavenData for each id. init starts the HTTP manager once; any later call
 * returns at once.
 */
package com.didi.raven;

import android.content.Context;
import android.util.Log;

import com.didi.raven.cache.RavenData;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>Raven: business monitoring events, errors and request records of named guard instances.</p>
 *
 * Each guard (a "raven", named by its id) has a config (phone, uid, oid, ... set by
 * {@link #setConfig}) that goes along with its records. Records are pooled and sent in batches
 * by {@link RavenHttpManger}; {@link #getSwitch()} turns sending off.
 */
public class RavenSdk {

    /**
     * Volatile so that isInit on any thread sees the write; it is written only inside the
     * synchronized init.
     */
    private static volatile boolean sInit;
    /**
     * On by default. Volatile so that a change from setSwitch is seen across threads.
     */
    private volatile boolean mSwitch = true;

    /**
     * Holder class: the instance is created on the first getInstance call, and class loading makes
     * that creation thread-safe.
     */
    private static class SingleTon {
        private static final RavenSdk INSTANCE = new RavenSdk();
    }

    public static RavenSdk getInstance() {
        return SingleTon.INSTANCE;
    }

    public static synchronized void init(Context context) {
        if (sInit) {
            return;
        }
        RavenHttpManger.getInstance().init(context);
        // Set only after the HTTP manager's init returns, so if that call throws, a later init
        // tries again.
        sInit = true;
    }

    public static boolean isInit() {
        return sInit;
    }

    public boolean getSwitch() {
        return mSwitch;
    }

    public void setSwitch(boolean on) {
        mSwitch = on;
    }

    /**
     * Merges into the guard's existing config: keys are added or overwritten, entries with a null
     * key or value are skipped, and a null map changes nothing.
     */
    public void setConfig(String ravenId, Map<String, ?> config) {
        RavenData data = RavenDataManger.getInstance().getRavenData(ravenId);
        if (config != null) {
            for (Map.Entry<String, ?> entry : config.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    data.getConfig().put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    public Map<String, Object> getConfig(String ravenId) {
        // Creates an empty guard if the id is new, because getRavenData makes one on first use.
        return RavenDataManger.getInstance().getRavenData(ravenId).getConfig();
    }

    /** Sends the pooled records of this guard now. */
    public void clearPool(String ravenId) {
        RavenHttpManger.getInstance().trackPool(ravenId);
    }

    public void trackEvent(String ravenId, String eventId, Map<String, Object> attrs) {
        RavenHttpManger.getInstance().trackEvent(ravenId, eventId, attrs);
    }

    public void trackError(String ravenId, String name, String message) {
        // The message-only form sends an empty stack.
        trackError(ravenId, name, message, "");
    }

    public void trackError(String ravenId, String name, String message, String stack) {
        // Null texts become empty strings through nonNull, which logs a warning for each one.
        RavenHttpManger.getInstance().trackError(ravenId, null, nonNull(name), nonNull(message), nonNull(stack));
    }

    public void trackError(String ravenId, String name, Map<String, Object> attrs) {
        // This form sends an empty message and an empty stack, along with the attrs.
        RavenHttpManger.getInstance().trackError(ravenId, attrs, nonNull(name), "", "");
    }

    public void trackError(String ravenId, String name, String message, Map<String, Object> attrs) {
        RavenHttpManger.getInstance().trackError(ravenId, attrs, nonNull(name), nonNull(message), "");
    }

    public void trackError(String ravenId, String name, Throwable throwable) {
        trackError(ravenId, name, throwable, null);
    }

    public void trackError(String ravenId, String name, Throwable throwable, Map<String, Object> attrs) {
        // A throwable without a message gives the text "null" through String.valueOf. A null
        // throwable gives an empty message and an empty stack.
        String message = throwable == null ? "" : String.valueOf(throwable.getMessage());
        String stack = "";
        if (throwable != null) {
            StringWriter sw = new StringWriter();
            // Prints the full trace, causes included, into a string.
            throwable.printStackTrace(new PrintWriter(sw));
            stack = sw.toString();
        }
        RavenHttpManger.getInstance().trackError(ravenId, attrs, nonNull(name), message, stack);
    }

    public void trackRequest(String ravenId, String url, String method, Object request, Object response,
                             long startTime, long endTime, int code) {
        // The request and response objects are passed on as given, and a new empty map is sent for
        // extra attributes.
        RavenHttpManger.getInstance().trackRequest(ravenId, nonNull(url), nonNull(method), startTime, endTime,
                request, response, code, new HashMap<String, Object>());
    }

    public void trackTime(String ravenId, String eventId, long start, long end, Map<String, Object> attrs) {
        // Unlike the error and request calls, eventId and attrs are passed on without any null
        // handling.
        RavenHttpManger.getInstance().trackTime(ravenId, eventId, start, end, attrs);
    }

    /**
     * Turns a null into an empty string and logs a warning under the RAVEN tag, so a null argument
     * shows up in the log instead of reaching the record.
     */
    private static String nonNull(String value) {
        if (value == null) {
            Log.w("RAVEN", "null value reported");
            return "";
        }
        return value;
    }
}
