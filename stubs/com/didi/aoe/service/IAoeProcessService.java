/*
 * Stand-in for the AoE runtime's AIDL interface of the engine process: models are set up, fed and
 * released per client id.
 */
package com.didi.aoe.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.didi.aoe.model.Message;
import com.didi.aoe.model.ModelOption;
import com.didi.aoe.model.ProcessResultData;

import java.util.List;
import java.util.Map;

public interface IAoeProcessService extends IInterface {

    void init(String clientId, List<ModelOption> options) throws RemoteException;

    void prepareExperiments(String clientId, Map experiments) throws RemoteException;

    void setCallback(String clientId, IAoeCallback callback) throws RemoteException;

    ProcessResultData process(String clientId, Message message) throws RemoteException;

    void release(String clientId) throws RemoteException;

    /** The engine service's side of the binder (same process only here). */
    abstract class Stub extends Binder implements IAoeProcessService {

        protected Stub() {
            attachInterface(this, IAoeProcessService.class.getName());
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** The engine service's interface behind a binder. */
        public static IAoeProcessService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(IAoeProcessService.class.getName());
            // Remote binders give null here; an AIDL-generated Stub wraps them in a Proxy instead.
            return local instanceof IAoeProcessService ? (IAoeProcessService) local : null;
        }
    }
}
