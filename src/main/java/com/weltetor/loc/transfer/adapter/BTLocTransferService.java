/*
 * Relays each call on the caller's thread to one of two listener sets, one for each direction.
 * Nothing is stored, so data sent while no service on that side is registered is lost. Both sets
 * are copy-on-write: services may register or leave during a relay without disturbing it, and each
 * relay walks the services in registration order.
 */
package com.weltetor.loc.transfer.adapter;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The app's location-transfer service (found by BTLocTransferManager through ServiceLoader): the
 * Bluetooth client registers as an IBTService and the location SDK as an ILocService. Data the
 * device sent (setBtData) goes to the ILocServices; data the phone sends (setLocData), the
 * driver state and start/stop go to the IBTServices.
 */
@ServiceProvider(IBTLocTransferService.class)
public class BTLocTransferService implements IBTLocTransferService {
    /**
     * An equal service is kept only once, so registering the same service twice still delivers to
     * it once.
     */
    private final CopyOnWriteArraySet<ILocService> mLocServices = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<IBTService> mBTServices = new CopyOnWriteArraySet<>();
    /**
     * Volatile so that a log interface set on one thread is seen by relays on other threads.
     */
    private volatile IBamaiLogInterface mLog;

    @Override
    public void setLocData(int locType, Map<String, String> locData) {
        for (IBTService service : mBTServices) {
            service.onSendDataChanged(locType, locData);
        }
    }

    @Override
    public void setBtData(int btType, Map<String, String> btData) {
        for (ILocService service : mLocServices) {
            service.onReceivedDataChanged(btType, btData);
        }
    }

    @Override
    public void registerLocService(ILocService service) {
        // A null service is ignored rather than stored.
        if (service != null) {
            mLocServices.add(service);
        }
    }

    @Override
    public void removeLocService(ILocService service) {
        mLocServices.remove(service);
    }

    @Override
    public void registerBTService(IBTService service) {
        if (service != null) {
            mBTServices.add(service);
        }
    }

    @Override
    public void removeBTService(IBTService service) {
        mBTServices.remove(service);
    }

    @Override
    public void start() {
        // The count shows how many Bluetooth services start will reach; 0 means the call does
        // nothing else.
        log("start, bt services " + mBTServices.size());
        for (IBTService service : mBTServices) {
            service.onStart();
        }
    }

    @Override
    public void stop() {
        log("stop");
        for (IBTService service : mBTServices) {
            service.onStop();
        }
    }

    @Override
    public void onStateChanged(int state) {
        log("driver state " + state);
        for (IBTService service : mBTServices) {
            service.onStateChanged(state);
        }
    }

    @Override
    public void setLogInterface(IBamaiLogInterface iLog) {
        mLog = iLog;
    }

    private void log(String text) {
        // Read once into a local, so a concurrent setLogInterface(null) can't clear it between the
        // check and the call.
        IBamaiLogInterface log = mLog;
        if (log != null) {
            log.log("[BTLocTransfer] " + text);
        }
    }
}
