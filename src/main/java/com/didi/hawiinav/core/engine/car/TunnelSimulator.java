/*
 * Watches whether usable GPS fixes keep arriving and tells a callback when they stop, so the
 * caller can produce simulated positions in the meantime. start checks location permission and
 * launches a GpsSignalWatcher thread, shutting down a live one first. onLocationChange feeds fixes
 * to that thread, and stop shuts it down. The watcher runs a two-state machine, OK and NOT_VALID,
 * checked about once a second. Each timestamp it hands out is the last accepted fix's own
 * timestamp plus the local time elapsed since that fix arrived. The callback lives on the watcher,
 * so setSimulateCallback only works after start, and again after each restart, since a new watcher
 * begins with none.
 */
package com.didi.hawiinav.core.engine.car;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.map.location.LocationResult;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

public final class TunnelSimulator {

    /**
     * The application context is kept so the simulator does not hold onto an Activity.
     */
    private final Context context;
    private GpsSignalWatcher gpsWatcher;
    private volatile boolean started = false;

    public TunnelSimulator(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized void start() {
        boolean enable = false;
        try {
            // Either fine or coarse permission is enough to proceed; an exception thrown by the
            // check leaves enable false, and start returns without logging.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                HWLog.e(1, "TunnelSimulator", this + "Failed to get ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION permission");
            } else {
                enable = true;
            }
        } catch (Exception e) {
        }
        if (!enable) {
            return;
        }
        try {
            // A watcher that is still running is shut down before being replaced.
            if (gpsWatcher != null && gpsWatcher.isAlive()) {
                gpsWatcher.shutdown();
            }
            gpsWatcher = new GpsSignalWatcher(this);
            gpsWatcher.start();
            log(this + " started.");
            // Set only after the thread has started, so a failed start leaves isStart false.
            started = true;
        } catch (Exception e) {
            log(this + "Failed requestLocation of GPS " + e.getMessage());
            e.printStackTrace();
        }
    }

    public synchronized void stop() {
        started = false;
        // The watcher reference is kept after shutdown, so later fixes still reach feedLocation,
        // which ignores them once the thread has ended.
        if (gpsWatcher != null && gpsWatcher.isAlive()) {
            gpsWatcher.shutdown();
        }
    }

    public void onLocationChange(LocationResult locationResult) {
        // The field is read once so the null check and the call use the same watcher even if start
        // replaces it meanwhile.
        GpsSignalWatcher watcher = gpsWatcher;
        if (watcher != null) {
            watcher.feedLocation(locationResult);
        }
    }

    public synchronized boolean isStart() {
        return started;
    }

    public void setSimulateCallback(TunnelSimulateCallback callback) {
        GpsSignalWatcher watcher = gpsWatcher;
        if (watcher != null) {
            watcher.setSimulateCallback(callback);
        }
    }

    private static final class GpsSignalWatcher extends Thread {

        private static final AtomicInteger threadCounter = new AtomicInteger(0);
        /**
         * Read once when the class loads, defaulting to 70; fixes whose accuracy value is above it
         * are rejected.
         */
        private static final int accuracyThreshold = ApolloHawaii.getTunnelSimulateGpsAccuracyThreshold(70);

        private final WeakReference<TunnelSimulator> simulatorRef;
        private TunnelSimulateCallback callback;

        private volatile boolean running = true;
        /**
         * Set when onSimulate fired in the current tick, so onGpsWeak is not also fired in that
         * tick.
         */
        private boolean gpsWeak = false;
        private int status = 0;
        /**
         * -1 means no accepted fix has arrived since the last timeout.
         */
        private volatile long lastGpsTime = -1L;

        // [0]: local time the last fix was received, [1]: that fix's timestamp
        private final long[] gpsTimes = new long[2];

        GpsSignalWatcher(TunnelSimulator simulator) {
            super("GPSSignalWatcher" + threadCounter.getAndIncrement());
            simulatorRef = new WeakReference<>(simulator);
        }

        @Override
        public void run() {

            // The status field starts at 0, so this change always goes through and logs.
            changeStatus(TunnelSimulateCallback.STATUS_GPS_NOT_VALID, "Initial Status as STATUS_GPS_NOT_VALID");
            try {
                synchronized (this) {
                    // A grace period of up to 5 s before checks begin; an accepted fix ends it
                    // early through feedLocation's notifyAll.
                    wait(5 * 1000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }

            while (running) {
                synchronized (this) {
                    gpsWeak = false;
                    try {
                        switch (status) {
                        case TunnelSimulateCallback.STATUS_GPS_OK:
                            // More than 5 s without an accepted fix drops to NOT_VALID. Resetting
                            // lastGpsTime stops the NOT_VALID branch from jumping straight back to
                            // OK, and continue re-checks at once without waiting.
                            if (HWSystem.currentTime() - lastGpsTime > 5 * 1000) {
                                changeStatus(TunnelSimulateCallback.STATUS_GPS_NOT_VALID, "GPS Location timeout");
                                lastGpsTime = -1;
                                continue;
                            }
                            break;
                        case TunnelSimulateCallback.STATUS_GPS_NOT_VALID:
                            if (lastGpsTime != -1L) {
                                changeStatus(TunnelSimulateCallback.STATUS_GPS_OK, "Received GPS Location.");
                                continue;
                            }
                            // For example, a fix stamped 1,000 that arrived at local time 50,000
                            // gives onSimulate 4,000 when the local time is 53,000.
                            if (callback != null) {
                                gpsWeak = true;
                                callback.onSimulate(gpsTimes[1] + (HWSystem.currentTime() - gpsTimes[0]));
                            }
                            break;
                        }
                        // In NOT_VALID, gpsWeak is false only when no callback is set, so this
                        // fires only in OK state when the last accepted fix is older than 1.1 s.
                        if (!gpsWeak && isGpsStale() && callback != null) {
                            callback.onGpsWeak(gpsTimes[1] + (HWSystem.currentTime() - gpsTimes[0]));
                        }
                        // Wakes early on notifyAll from feedLocation or changeStatus; the
                        // interrupt from shutdown ends the loop.
                        wait(1000);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        }

        void shutdown() {
            log(simulatorRef.get() + "Shutdown");
            // Clearing running stops the loop, and interrupt breaks a wait already in progress.
            running = false;
            interrupt();
        }

        void feedLocation(LocationResult locationResult) {
            synchronized (this) {
                if (!isAlive()) {
                    return;
                }
                // An inaccurate fix forces NOT_VALID and is not recorded, so the fix times stay
                // unchanged.
                if (locationResult.accuracy > accuracyThreshold) {
                    changeStatus(TunnelSimulateCallback.STATUS_GPS_NOT_VALID, "GPS accuracy > " + accuracyThreshold + ".");
                    return;
                }
                // feed gps to watcher
                lastGpsTime = HWSystem.currentTime();
                gpsTimes[0] = HWSystem.currentTime();
                gpsTimes[1] = locationResult.timestamp;
                synchronized (this) {
                    // Wakes the watcher so it reacts to the new fix now rather than after its
                    // one-second wait.
                    this.notifyAll();
                }
            }
        }

        boolean isGpsStale() {
            // 1100 ms is slightly longer than one watcher tick.
            return HWSystem.currentTime() - gpsTimes[0] > 1100;
        }

        synchronized void setSimulateCallback(TunnelSimulateCallback callback) {
            this.callback = callback;
        }

        private void changeStatus(int status, String reason) {
            if (status < TunnelSimulateCallback.STATUS_GPS_OK || status > TunnelSimulateCallback.STATUS_GPS_NOT_VALID) {
                throw new IllegalArgumentException("Status should be greater or equal to STATUS_GPS_OK and less or equal to STATUS_GPS_NOT_VALID");
            }
            // Setting the same status again does nothing, so onStatusChange fires only on real
            // transitions.
            if (this.status != status) {
                String statusString;
                switch (status) {
                case TunnelSimulateCallback.STATUS_GPS_NOT_VALID:
                    statusString = "STATUS_GPS_NOT_VALID";
                    break;
                default:
                    statusString = "STATUS_GPS_OK";
                }
                HWLog.i("TunnelSimulator", "MoveStatus to " + statusString + " because of " + reason);
                this.status = status;
                // Runs on whichever thread caused the change, the watcher or a feedLocation
                // caller, while that thread holds the watcher's lock.
                TunnelSimulateCallback cb = callback;
                if (cb != null) {
                    cb.onStatusChange(status);
                }
                synchronized (this) {
                    this.notifyAll();
                }
            }
        }
    }

    /**
     * Status values are 1 and 2, the only values changeStatus accepts; both timestamp methods
     * receive the estimated timestamp described above.
     */
    public interface TunnelSimulateCallback {
        int STATUS_GPS_OK = 1;
        int STATUS_GPS_NOT_VALID = 2;

        void onSimulate(long timeStamp);

        void onGpsWeak(long timestamp);

        void onStatusChange(int status);
    }

    private static void log(String msg) {
        HWLog.d(1, "TunnelSimulator", msg);
    }

}
