/*
 * Tracks the device's connectivity as a four-flag NetworkState and pushes each distinct change to
 * registered listeners. Adding the first listener takes a snapshot of the active network and
 * starts tracking. On API 24 and up tracking uses a default network callback, and below that a
 * connectivity broadcast receiver. Removing the last listener stops tracking. Both event sources
 * recompute the whole state from ConnectivityManager and pass it to setState, which drops repeats.
 * The listener set and current state share one lock, and listeners are called while it is held.
 */
package com.didi.tools.ultron.loader.download;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 网络状态管理
 */
public class NetworkStateTracker {

    public interface StateListener<T> {
        void onStateChanged(T state);
    }

    /**
     * Value snapshot whose equality compares all four flags, which lets setState skip updates that
     * change nothing.
     */
    public static class NetworkState {
        private boolean mIsConnected;
        private boolean mIsValidated;
        private boolean mIsMetered;
        private boolean mIsNotRoaming;

        public NetworkState(boolean isConnected, boolean isValidated, boolean isMetered, boolean isNotRoaming) {
            mIsConnected = isConnected;
            mIsValidated = isValidated;
            mIsMetered = isMetered;
            mIsNotRoaming = isNotRoaming;
        }

        public boolean isConnected() {
            return mIsConnected;
        }

        public boolean isValidated() {
            return mIsValidated;
        }

        public boolean isMetered() {
            return mIsMetered;
        }

        public boolean isNotRoaming() {
            return mIsNotRoaming;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof NetworkState)) return false;
            NetworkState state = (NetworkState) obj;
            return mIsConnected == state.mIsConnected && mIsValidated == state.mIsValidated
                    && mIsMetered == state.mIsMetered && mIsNotRoaming == state.mIsNotRoaming;
        }

        @Override
        public int hashCode() {
            // Each flag adds a distinct hex digit, so no two flag combinations collide: connected
            // and metered alone give 0x1 + 0x100 = 0x101.
            int hash = 0;
            if (mIsConnected) hash += 0x1;
            if (mIsValidated) hash += 0x10;
            if (mIsMetered) hash += 0x100;
            if (mIsNotRoaming) hash += 0x1000;
            return hash;
        }

        @Override
        public String toString() {
            return String.format("[ Connected=%b Validated=%b Metered=%b NotRoaming=%b ]",
                    mIsConnected, mIsValidated, mIsMetered, mIsNotRoaming);
        }
    }

    /**
     * Holds the application context, so registering the receiver does not retain the context
     * passed in by the caller.
     */
    protected final Context mAppContext;
    private final ConnectivityManager mConnectivityManager;
    private final Object mLock = new Object();

    /**
     * Insertion-ordered set: a listener added twice is kept once, and notifications go out in
     * registration order.
     */
    private final Set<StateListener<NetworkState>> mListeners = new LinkedHashSet<>();
    /**
     * Last state delivered to listeners. It is null until the first listener is added, and within
     * this class it is written only under mLock.
     */
    NetworkState mCurrentState;

    // broadcast receiver for pre N devices
    private NetworkStateBroadcastReceiver mBroadcastReceiver;
    // network callback implementation for N and above devices
    private NetworkStateCallback mNetworkCallback;

    /**
     * Only one of the two event sources is created. The choice matches the same API check that
     * startTracking and stopTracking repeat, and the other source stays null.
     */
    public NetworkStateTracker(Context context) {
        mAppContext = context.getApplicationContext();
        mConnectivityManager = (ConnectivityManager) mAppContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (isNetworkCallbackSupported()) {
            mNetworkCallback = new NetworkStateCallback();
        } else {
            mBroadcastReceiver = new NetworkStateBroadcastReceiver();
        }
    }

    /**
     * A duplicate add does nothing, not even a callback. A newly added listener gets the current
     * state at once. For the first listener this is a fresh snapshot taken before tracking starts.
     */
    public void addListener(StateListener<NetworkState> listener) {
        synchronized (mLock) {
            if (mListeners.add(listener)) {
                if (mListeners.size() == 1) {
                    mCurrentState = getInitialState();
                    startTracking();
                }
                listener.onStateChanged(mCurrentState);
            }
        }
    }

    public void removeListener(StateListener<NetworkState> listener) {
        synchronized (mLock) {
            // Tracking stops only when an actual removal leaves the set empty, so removing an
            // unknown listener from an empty set does not unregister a second time.
            if (mListeners.remove(listener) && mListeners.isEmpty()) {
                stopTracking();
            }
        }
    }

    public NetworkState getInitialState() {
        return getActiveNetworkState();
    }

    public void startTracking() {
        if (isNetworkCallbackSupported()) {
            try {
                // If registration throws, the exception is dropped and listeners receive only the
                // state delivered by addListener.
                mConnectivityManager.registerDefaultNetworkCallback(mNetworkCallback);
            } catch (IllegalArgumentException | SecurityException ex) {
                // Ignore the failure and continue.
            }
        } else {
            mAppContext.registerReceiver(mBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void stopTracking() {
        if (isNetworkCallbackSupported()) {
            try {
                mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
            } catch (IllegalArgumentException | SecurityException ex) {
                // Ignore the failure and continue.
            }
        } else {
            mAppContext.unregisterReceiver(mBroadcastReceiver);
        }
    }

    private static boolean isNetworkCallbackSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    // -----------------------------------------------------------------------
    // Connectivity Status Helper functions
    // -----------------------------------------------------------------------

    NetworkState getActiveNetworkState() {
        // Connected and not-roaming are both false when there is no active network info.
        final NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
        boolean isConnected = (networkInfo != null && networkInfo.isConnected());
        boolean isValidated = isActiveNetworkValidated();
        boolean isMetered = isActiveNetworkMetered(mConnectivityManager);
        boolean isNotRoaming = networkInfo != null && !networkInfo.isRoaming();
        return new NetworkState(isConnected, isValidated, isMetered, isNotRoaming);
    }

    /**
     * Checks to see if the active network is Metered.
     *
     * @return true if the active network is Metered. Before Jelly Bean, true also when
     * there is no active network, and false only for Wi-Fi, Bluetooth and Ethernet.
     */
    public static boolean isActiveNetworkMetered(ConnectivityManager connectivityManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return connectivityManager.isActiveNetworkMetered();
        } else {
            final NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info == null)
                return true; // default to restrictive.
            // Example: a mobile network type passes all three inequality checks and so counts as
            // metered.
            int type = info.getType();
            return type != ConnectivityManager.TYPE_WIFI
                    && type != ConnectivityManager.TYPE_BLUETOOTH
                    && type != ConnectivityManager.TYPE_ETHERNET;
        }
    }

    private boolean isActiveNetworkValidated() {
        // Before API 23 the validated flag is false whatever the network.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final Network network = mConnectivityManager.getActiveNetwork();
            final NetworkCapabilities nc = mConnectivityManager.getNetworkCapabilities(network);
            // A missing capabilities object counts as not validated.
            return nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        return false;
    }

    //-----------------------------
    // Network Event Receivers
    //-----------------------------

    public void setState(NetworkState newState) {
        synchronized (mLock) {
            // The reference check covers two nulls; otherwise equals compares the flags. So a
            // capability change that leaves all four flags the same notifies nobody.
            if (mCurrentState == newState || (mCurrentState != null && mCurrentState.equals(newState)))
                return;
            mCurrentState = newState;
            // Iterates over a copy, so a listener may add or remove listeners during its callback
            // without disturbing the loop. The synchronized lock is reentrant for the same thread.
            for (StateListener<NetworkState> listener : new ArrayList<>(mListeners)) {
                listener.onStateChanged(mCurrentState);
            }
        }
    }

    private class NetworkStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with a null action are ignored rather than causing an exception in the
            // equals call below.
            if (intent == null || intent.getAction() == null) return;
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                setState(getActiveNetworkState());
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    private class NetworkStateCallback extends ConnectivityManager.NetworkCallback {

        NetworkStateCallback() {
            super();
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            // Ignores the arguments and rebuilds the state from the active network, so capability
            // changes and losses go through the same path as the broadcast receiver.
            setState(getActiveNetworkState());
        }

        @Override
        public void onLost(Network network) {
            setState(getActiveNetworkState());
        }
    }
}
