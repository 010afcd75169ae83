/*
 * Watches system network changes and passes them to registered callbacks, but only when the
 * network id really changes. init stores the current id as the baseline and, on Android N and
 * later, registers a system callback. onAvailable and onLost compare a fresh id with the stored
 * one before notifying anyone. The stored id is a static field shared by every instance. The
 * callback list has its own lock and is copied before each dispatch, so listeners may register or
 * unregister while being notified.
 */
package com.didi.sdk.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.text.TextUtils;

import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.ArrayList;
import java.util.List;

class NetworkChangeHandler {

    private static final String TAG = "connectivity";

    private final List<NetworkChangedCallback> callbacks = new ArrayList<>();

    private static volatile NetworkChangeHandler INSTANCE;

    /**
     * Double-checked locking; the volatile field makes other threads see the instance only after
     * it is fully built.
     */
    static NetworkChangeHandler getDefault() {
        if (INSTANCE == null) {
            synchronized (NetworkChangeHandler.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NetworkChangeHandler();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The baseline is set before registering, so a first onAvailable that reports the same network
     * id returns without notifying.
     */
    void init(Context context) {
        lastNetworkIdentity = calculateNetworkId(context);
        registerNetChange(context);
    }

    private void registerNetChange(final Context context) {
        try {
            // Below API 24 nothing is registered, so no callbacks ever fire. Any failure here is
            // swallowed and leaves the handler unregistered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    NetworkRequest.Builder builder = new NetworkRequest.Builder();

                    // Limits the callback to networks without usage restrictions.
                    builder.addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED);

                    cm.registerNetworkCallback(builder.build(), new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            super.onAvailable(network);
                            NetworkChangeHandler.this.onAvailable(context);
                        }

                        @Override
                        public void onLost(Network network) {
                            super.onLost(network);
                            NetworkChangeHandler.this.onLost(context, network);
                        }
                    });
                }
            }
        } catch (Throwable  ignore) {
        }
    }

    /**
     * Ignores which Network became available and re-reads the id. After a loss the stored id is
     * "0-None", so any non-empty id differs and listeners get onAvailable.
     */
    void onAvailable(final Context context) {
        try {

            String currentId = calculateNetworkId(context);
            if (TextUtils.isEmpty(currentId))
                return;
            if (currentId.equals(lastNetworkIdentity)) {
                return;
            }
            lastNetworkIdentity = currentId;
            notifyAvailable(context);
        } catch (Exception ignored) {
        }
    }

    private void notifyAvailable(final Context context) {
        List<NetworkChangeHandler.NetworkChangedCallback> ios = new ArrayList<>();
        synchronized (callbacks) {
            ios.addAll(callbacks);
        }
        for (NetworkChangeHandler.NetworkChangedCallback b : ios) {
            b.onAvailable(context);
        }
    }

    /**
     * Last id seen; "0-None" is the disconnected marker that onLost writes and checks.
     */
    private static String lastNetworkIdentity = "0-None";

    void onLost(Context context, Network network) {
        // Another network may still be connected; then only its id is recorded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetwork needs API 23; on older versions every loss is treated as a full
            // disconnect. When the remaining network has a different id, listeners hear
            // onAvailable, not onLost.
            if (cm != null && cm.getActiveNetwork() != null && !cm.getActiveNetwork().equals(network)) {
                onAvailable(context);
                return;
            }
        }
        // Makes repeated losses notify only once; a second onLost with no active network finds
        // "0-None" and stays silent.
        if (!"0-None".equals(lastNetworkIdentity)) {
            lastNetworkIdentity = "0-None";
            notifyLost(context);
        }
    }

    private void notifyLost(Context context) {
        List<NetworkChangedCallback> ios = new ArrayList<>();
        synchronized (callbacks) {
            ios.addAll(callbacks);
        }
        for (NetworkChangedCallback b : ios) {
            b.onLost(context);
        }
    }

    /**
     * Ids are compared by plain string equality, so any change in this string counts as a
     * transition.
     */
    static String calculateNetworkId(Context context) {
        return WsgSecInfo.networkType(context);
    }

    /**
     * Duplicates are allowed: a callback added twice is notified twice, and unregister removes one
     * occurrence.
     */
    void register(NetworkChangedCallback callback) {
        synchronized (callbacks) {
            callbacks.add(callback);
        }
    }

    void unregister(NetworkChangedCallback callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }

    interface NetworkChangedCallback {
        void onAvailable(Context context);

        void onLost(Context context);
    }
}
