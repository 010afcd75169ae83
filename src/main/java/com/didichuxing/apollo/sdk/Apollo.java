/*
 * Serves feature toggles for one namespace from an in-memory JSONObject that mirrors a
 * SharedPreferences entry, refreshing it from a server over HTTP. init must supply a Context
 * before anything works: without it lookups return off toggles and checkUpdate does nothing, and
 * without a server host checkUpdate also returns at once. startup, the looper (through UPDATER)
 * and getAsyncToggle all reach the server only through checkUpdate, which replaces sToggles,
 * persists it and notifies state listeners on change. Listeners sit in copy-on-write lists, so
 * they can be added or removed from any thread while a notification loop runs.
 */
package com.didichuxing.apollo.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.didichuxing.apollo.sdk.log.ApolloErrorLog;
import com.didichuxing.apollo.sdk.log.ApolloLog;
import com.didichuxing.apollo.sdk.log.ILogDelegate;
import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener;
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener;
import com.didichuxing.apollo.sdk.utils.GzipUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <p>Feature toggles and experiments of the app.</p>
 *
 * The toggles of the namespace are kept on the device (SharedPreferences {@code apollo_<namespace>})
 * and read from there by {@link #getToggle}; an unknown toggle is off. {@link #startup} loads the
 * stored toggles, tells the cache listeners, fetches the current toggles from the server
 * ({@code <serverHost>/api/v1/toggles}) and keeps checking every 15 minutes when asked to. A
 * fetch that changes the toggles stores them and tells the state listeners.
 */
public final class Apollo {

    private static final String KEY_TOGGLES = "toggles";

    private static Context sContext;
    private static String sNamespace = "default";
    private static String sServerHost;
    private static ILogDelegate sLogDelegate;
    private static IUserInfoDelegate sUserInfoDelegate;
    /**
     * Volatile because background fetch threads swap this reference while lookups read it without
     * a lock; each update assigns a whole new object rather than mutating it.
     */
    private static volatile JSONObject sToggles = new JSONObject();
    private static volatile boolean sCacheLoaded;
    private static final List<OnToggleStateChangeListener> sStateListeners = new CopyOnWriteArrayList<>();
    private static final List<OnCacheLoadedListener> sCacheListeners = new CopyOnWriteArrayList<>();

    /**
     * Adapts the static checkUpdate to the IApollo interface so ApolloLooper can drive it without
     * a reference to this class.
     */
    private static final IApollo UPDATER = new IApollo() {
        @Override
        public void checkUpdate() {
            Apollo.checkUpdate();
        }
    };

    private Apollo() {
    }

    /** Answer of {@link #getAsyncToggle}. */
    public interface AsyncToggleCallback {
        void onResult(ToggleResult result);
    }

    public static synchronized void init(Context context) {
        // Falls back to the given context only when it has no application context; keeping the
        // application context stops the static field from holding an Activity.
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        // A different context may point at different preferences, so the loaded toggles are
        // dropped and the next getToggle reloads them.
        if (app != sContext) {
            sToggles = new JSONObject();
            sCacheLoaded = false;
        }
        sContext = app;
    }

    /** Another namespace has other stored toggles: they are read again on next use. */
    public static synchronized void setNamespace(String namespace) {
        if (namespace != null && !namespace.equals(sNamespace)) {
            sToggles = new JSONObject();
            sCacheLoaded = false;
        }
        sNamespace = namespace;
    }

    public static synchronized void setServerHost(String host) {
        sServerHost = host;
    }

    public static void setLogDelegate(ILogDelegate delegate) {
        sLogDelegate = delegate;
    }

    public static void setUserInfoDelegate(IUserInfoDelegate delegate) {
        sUserInfoDelegate = delegate;
    }

    /**
     * Loads the stored toggles, tells the cache listeners, then fetches from the server in the
     * background; with {@code loop} it keeps fetching at ApolloLooper's interval.
     */
    public static void startup(boolean loop) {
        // Runs on the caller's thread and finishes before the fetch thread starts, so the stored
        // toggles are in place and cache listeners are told before any server answer can replace
        // them.
        loadCache();
        new Thread(new Runnable() {
            @Override
            public void run() {
                checkUpdate();
            }
        }, "Apollo-update").start();
        if (loop) {
            ApolloLooper.getInstance(UPDATER).startup();
        }
    }

    /** Fetches the toggles from the server now, on the calling thread. */
    public static void checkUpdate() {
        String host;
        synchronized (Apollo.class) {
            // Read under the class lock because setServerHost is synchronized.
            host = sServerHost;
        }
        if (host == null || sContext == null) {
            return;
        }
        try {
            JSONObject answer = new JSONObject(fetch(host));
            // Only an explicit errno of 0 counts as success; a missing errno reads as -1 and is
            // logged as an error, leaving the current toggles untouched.
            if (answer.optInt("errno", -1) != 0) {
                error("update", "errno " + answer.optInt("errno", -1) + " " + answer.optString("errmsg"));
                return;
            }
            JSONObject toggles = answer.optJSONObject(KEY_TOGGLES);
            if (toggles == null) {
                toggles = new JSONObject();
            }
            // Change is judged on the serialized text, so listeners fire only when the content
            // differs, while the new object and the stored copy are written every time.
            boolean changed = !toggles.toString().equals(sToggles.toString());
            sToggles = toggles;
            // apply() writes in the background, so a crash right after may lose this copy while
            // memory already holds it.
            prefs().edit().putString(KEY_TOGGLES, toggles.toString()).apply();
            if (changed) {
                for (OnToggleStateChangeListener listener : sStateListeners) {
                    listener.onStateChanged();
                }
            }
        } catch (IOException | JSONException e) {
            error("update", String.valueOf(e));
        }
    }

    /** The toggle of this name from the stored toggles; never null, off when unknown. */
    /** The toggle by name; the flag (whether the lookup is reported) changes nothing here. */
    public static IToggle getToggle(String name, boolean report) {
        return getToggle(name);
    }

    public static IToggle getToggle(String name) {
        // Lazy load for callers that never ran startup; with no context nothing loads and every
        // toggle reads as off.
        if (!sCacheLoaded && sContext != null) {
            loadCache();
        }
        // A null name looks up the key "" but the returned Toggle keeps the null name.
        JSONObject entry = sToggles.optJSONObject(name == null ? "" : name);
        IToggle toggle = new Toggle(name, entry);
        ILogDelegate delegate = sLogDelegate;
        if (delegate != null) {
            // Each lookup is logged with its result when a log delegate is set.
            delegate.saveLog(new ApolloLog().put("toggle", String.valueOf(name))
                    .put("allow", String.valueOf(toggle.allow())));
        }
        return toggle;
    }

    /**
     * Fetches the toggles (when the server answers within {@code timeoutMillis}) and hands the
     * toggle to the callback on a background thread; the stored one when the fetch fails.
     */
    public static void getAsyncToggle(final String name, Map<String, String> extra,
                                      final long timeoutMillis, long cacheMillis,
                                      final AsyncToggleCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reference snapshot: a successful checkUpdate always assigns a newly parsed
                // object, so a different reference afterwards means a fetch succeeded, even if its
                // content is unchanged.
                JSONObject before = sToggles;
                Thread update = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        checkUpdate();
                    }
                });
                update.start();
                try {
                    // join(0) would wait forever and a negative value throws, so the wait is at
                    // least 1 ms; a timeout of 0 waits 1 ms.
                    update.join(Math.max(1, timeoutMillis));
                } catch (InterruptedException e) {
                    // Restores the interrupt flag; the callback still runs with whatever toggles
                    // are present.
                    Thread.currentThread().interrupt();
                }
                // After a timeout the update thread keeps running and may still store new toggles
                // later, but this result is already reported as not fresh.
                boolean fresh = !update.isAlive() && sToggles != before;
                if (callback != null) {
                    callback.onResult(new ToggleResult(getToggle(name), fresh));
                }
            }
        }, "Apollo-async").start();
    }

    public static void addToggleStateChangeListener(OnToggleStateChangeListener listener) {
        if (listener != null) {
            sStateListeners.add(listener);
        }
    }

    public static void removeToggleStateChangeListener(OnToggleStateChangeListener listener) {
        sStateListeners.remove(listener);
    }

    /** Adds the listener; when the stored toggles are already loaded it is told at once. */
    public static void addCacheLoadedListener(OnCacheLoadedListener listener) {
        if (listener == null) {
            return;
        }
        sCacheListeners.add(listener);
        // A listener added after the first load is told at once, because the loop in loadCache has
        // already run.
        if (sCacheLoaded) {
            listener.onCacheAlreadyLoaded();
        }
    }

    public static void removeCacheLoadedListener(OnCacheLoadedListener listener) {
        sCacheListeners.remove(listener);
    }

    private static void loadCache() {
        if (sContext == null) {
            return;
        }
        // A missing entry gives empty toggles; a corrupt one also gives empty toggles and logs a
        // "cache" error.
        String stored = prefs().getString(KEY_TOGGLES, null);
        try {
            sToggles = stored == null ? new JSONObject() : new JSONObject(stored);
        } catch (JSONException e) {
            sToggles = new JSONObject();
            error("cache", String.valueOf(e));
        }
        // Cache listeners are told only on the first load after init or setNamespace reset the
        // flag; later reloads stay silent.
        boolean first = !sCacheLoaded;
        sCacheLoaded = true;
        if (first) {
            for (OnCacheLoadedListener listener : sCacheListeners) {
                listener.onCacheAlreadyLoaded();
            }
        }
    }

    private static SharedPreferences prefs() {
        return sContext.getSharedPreferences("apollo_" + sNamespace, Context.MODE_PRIVATE);
    }

    private static String fetch(String host) throws IOException {
        Uri.Builder uri = Uri.parse(host).buildUpon().appendEncodedPath("api/v1/toggles")
                .appendQueryParameter("ns", sNamespace);
        IUserInfoDelegate user = sUserInfoDelegate;
        if (user != null) {
            // Null user fields become empty parameters, so each of the six keys is always sent
            // once a delegate is set.
            uri.appendQueryParameter("uid", nonNull(user.getUid()))
                    .appendQueryParameter("phone", nonNull(user.getPhone()))
                    .appendQueryParameter("city_id", nonNull(user.getLocationCityId()))
                    .appendQueryParameter("lat", nonNull(user.getLatString()))
                    .appendQueryParameter("lng", nonNull(user.getLngString()))
                    .appendQueryParameter("lang", nonNull(user.getLang()));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setRequestProperty("Accept-Encoding", "gzip");
        try {
            int code = connection.getResponseCode();
            // Any non-200 status becomes an IOException, which checkUpdate logs as an "update"
            // error.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                try {
                    // Gzip bodies go through GzipUtil; its non-IO exceptions are wrapped so
                    // checkUpdate's IOException handler still catches them.
                    return GzipUtil.decompress(in);
                } catch (IOException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the response declares.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // Runs on every path, including the thrown ones and the gzip return.
            connection.disconnect();
        }
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    private static void error(String key, String message) {
        // Errors are dropped silently when no log delegate is set.
        ILogDelegate delegate = sLogDelegate;
        if (delegate != null) {
            delegate.saveErrorLog(new ApolloErrorLog(key, message));
        }
    }

    /** A toggle read from its stored JSON: {"allow":1,"test_key":"...","params":{...}}. */
    private static final class Toggle implements IToggle {
        private final String mName;
        private final JSONObject mEntry;

        Toggle(String name, JSONObject entry) {
            mName = name;
            mEntry = entry;
        }

        @Override
        public String getName() {
            return mName;
        }

        @Override
        public boolean allow() {
            // On only when "allow" reads as integer 1; a missing entry, missing key, 0, 2 or a
            // non-numeric value all mean off.
            return mEntry != null && mEntry.optInt("allow", 0) == 1;
        }

        @Override
        public IExperiment getExperiment() {
            // Never returns null: a missing entry or params gives an experiment with empty params
            // and test key "".
            JSONObject params = mEntry == null ? null : mEntry.optJSONObject("params");
            return new Experiment(mName, params == null ? new JSONObject() : params,
                    mEntry == null ? "" : mEntry.optString("test_key", ""));
        }
    }

    private static final class Experiment implements IExperiment {
        private final String mName;
        private final JSONObject mParams;
        private final String mTestKey;

        Experiment(String name, JSONObject params, String testKey) {
            mName = name;
            mParams = params;
            mTestKey = testKey;
        }

        @Override
        public String getName() {
            return mName;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T getParam(String key, T defaultValue) {
            Object value = mParams.opt(key);
            // An explicit JSON null counts as absent and yields the default.
            if (value == null || value == JSONObject.NULL) {
                return defaultValue;
            }
            try {
                // A null or String default returns the value's text, so a stored 5 gives "5" and a
                // stored object gives its JSON text.
                if (defaultValue == null || defaultValue instanceof String) {
                    return (T) String.valueOf(value);
                }
                String text = String.valueOf(value);
                if (defaultValue instanceof Integer) {
                    // Numbers are narrowed and text is trimmed and parsed: 2.9 gives 2, " 7 "
                    // gives 7, and "abc" throws, so the catch returns the default.
                    return (T) Integer.valueOf(value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(text.trim()));
                }
                if (defaultValue instanceof Long) {
                    return (T) Long.valueOf(value instanceof Number ? ((Number) value).longValue() : Long.parseLong(text.trim()));
                }
                if (defaultValue instanceof Double) {
                    return (T) Double.valueOf(value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(text.trim()));
                }
                if (defaultValue instanceof Float) {
                    return (T) Float.valueOf(value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(text.trim()));
                }
                if (defaultValue instanceof Boolean) {
                    // A stored boolean is used as is; otherwise only the text "true" in any case
                    // or "1" is true, so "yes" gives false rather than the default.
                    return (T) Boolean.valueOf(value instanceof Boolean ? (Boolean) value
                            : "true".equalsIgnoreCase(text) || "1".equals(text));
                }
                // Any other default type gets the value only when it is already that class, for
                // example a JSONObject default with a stored object.
                return defaultValue.getClass().isInstance(value) ? (T) value : defaultValue;
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        @Override
        public int getIntParam(String key, int defaultValue) {
            // Boxes the int default so getParam takes the Integer branch, then unboxes the result.
            return getParam(key, defaultValue);
        }

        @Override
        public String getStringParam(String key, String defaultValue) {
            return getParam(key, defaultValue);
        }

        @Override
        public org.json.JSONObject toJsonObject() {
            try {
                // Returns a copy parsed from the text, so callers can change it without touching
                // this experiment's parameters.
                return new JSONObject(mParams.toString());
            } catch (JSONException e) {
                return new JSONObject();
            }
        }

        @Override
        public String getTestKey() {
            return mTestKey;
        }
    }
}
