/*
 * Shares one registration with the Bluetooth transfer service among any number of listeners. The
 * first listener registers the service callback, and removing the last one unregisters it.
 * Incoming data of the location type is parsed once into a BluetoothLocation, and that same
 * instance goes to each listener. Other data types, null maps and records that fail to parse are
 * dropped.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import com.weltetor.loc.transfer.adapter.BTLocTransferManager;
import com.weltetor.loc.transfer.adapter.ILocService;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The location SDK's side of the Bluetooth location transfer: registered with the transfer
 * service while someone listens, it hands each location the Bluetooth device sent on to the
 * listeners.
 */
class BluetoothTransferManager {
    private static final BluetoothTransferManager INSTANCE = new BluetoothTransferManager();

    interface BluetoothLocationListener {
        void onLocationChanged(BluetoothLocation location);
    }

    /**
     * The copy-on-write set lets the service callback iterate without locking while add and remove
     * run under the monitor. Adding the same listener twice keeps one entry.
     */
    private final CopyOnWriteArraySet<BluetoothLocationListener> mListeners = new CopyOnWriteArraySet<>();

    private final ILocService mLocService = new ILocService() {
        @Override
        public void onReceivedDataChanged(int dataType, Map<String, String> locData) {
            if (dataType != BTLocTransferManager.DATA_TYPE_LOCATION || locData == null) {
                return;
            }
            BluetoothLocation location = BluetoothLocation.fromMap(locData);
            if (location == null) {
                return;
            }
            for (BluetoothLocationListener listener : mListeners) {
                listener.onLocationChanged(location);
            }
        }
    };

    static BluetoothTransferManager getInstance() {
        return INSTANCE;
    }

    synchronized void requestListenerLocation(BluetoothLocationListener listener) {
        // Checked before the add, so only the first listener triggers registration. Re-adding a
        // listener that is already present finds the set non-empty and does not register again.
        if (mListeners.isEmpty()) {
            BTLocTransferManager.getInstance().registerLocService(mLocService);
        }
        mListeners.add(listener);
    }

    synchronized void removeListenerLocation(BluetoothLocationListener listener) {
        // Unregisters only when this call really removed a listener and none is left. Removing an
        // unknown listener never unregisters the service.
        if (mListeners.remove(listener) && mListeners.isEmpty()) {
            BTLocTransferManager.getInstance().removeLocService(mLocService);
        }
    }
}
