/*
 * Pairs a location listener with its update option and keeps per-listener delivery state: the last
 * location handed to it and when that happened. Equality looks at both the listener and the
 * interval value, while the hash looks only at the listener.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;

class LocationListenerWrapper {
    private DIDILocationListener listener;
    private DIDILocationUpdateOption option;
    /**
     * Last location passed to this listener; null until set.
     */
    private DIDILocation notifyLastLocation;

    // 上次定位返回的时间
    private long notifyLocTime;

    public long getNotifyLocTime() {
        return notifyLocTime;
    }

    public void setNotifyLocTime(long notifyLocTime) {
        this.notifyLocTime = notifyLocTime;
    }

    /**
     * Package-private timestamp with no accessor, read and written directly by code in this
     * package.
     */
    long omegaErrorTime;

    public LocationListenerWrapper(DIDILocationListener listener, DIDILocationUpdateOption option) {
        this.listener = listener;
        this.option = option;
    }

    public DIDILocationUpdateOption getOption() {
        return option;
    }

    public void setOption(DIDILocationUpdateOption option) {
        this.option = option;
    }

    public DIDILocationListener getListener() {
        return listener;
    }

    public void setListener(DIDILocationListener listener) {
        this.listener = listener;
    }

    public DIDILocation getNotifyLastLocation() {
        return notifyLastLocation;
    }

    public void setNotifyLastLocation(DIDILocation notifyLastLocation) {
        this.notifyLastLocation = notifyLastLocation;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equal only for another wrapper with an equal listener and the same interval value; this
        // wrapper's listener and option must be non-null.
        return !(obj == null || !(obj instanceof LocationListenerWrapper)) && (listener.equals(((LocationListenerWrapper) obj).getListener())
                && option.getInterval().getValue() == ((LocationListenerWrapper) obj).getOption().getInterval().getValue());

    }

    @Override
    public int hashCode() {
        // Hashing the listener alone stays consistent with equals, since equal wrappers always
        // have equal listeners.
        return this.listener.hashCode();
    }
}
