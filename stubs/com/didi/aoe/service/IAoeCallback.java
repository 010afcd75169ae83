/*
 * Stand-in for the AoE runtime's AIDL callback of the engine process (tracking events).
 */
package com.didi.aoe.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

public interface IAoeCallback extends IInterface {

    void onTrackCallback(String id, Map data) throws RemoteException;

    abstract class Stub extends Binder implements IAoeCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
