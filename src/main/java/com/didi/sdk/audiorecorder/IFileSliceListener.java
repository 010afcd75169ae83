/*
 * Binder interface for file-created and file-sliced events. A service in another process calls
 * through the binder. The Stub's onTransact reads the call code and a path string from the parcel
 * and calls the matching method on the implementing callee. Both sides must agree on the
 * descriptor and the call codes.
 */
package com.didi.sdk.audiorecorder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * An audio file created or sliced (its path) in the record service's process.
 * In the form aidl gives it: the callee's Stub takes the calls that come in through its binder.
 */
public interface IFileSliceListener extends IInterface {
    void onAudioFileCreated(String filePath) throws RemoteException;

    void onAudioFileSliced(String filePath) throws RemoteException;

    abstract class Stub extends Binder implements IFileSliceListener {
        /**
         * Sent back for INTERFACE_TRANSACTION and checked by enforceInterface, so both sides must
         * use this exact string.
         */
        private static final String DESCRIPTOR = "com.didi.sdk.audiorecorder.IFileSliceListener";

        public Stub() {
            // attachInterface lets queryLocalInterface return this object itself when the caller
            // is in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // A parcel whose interface token differs from the descriptor is rejected with a
            // SecurityException.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                // Codes follow method order: FIRST_CALL_TRANSACTION is onAudioFileCreated and the
                // next code is onAudioFileSliced.
                case FIRST_CALL_TRANSACTION:
                    onAudioFileCreated(data.readString());
                    break;
                case FIRST_CALL_TRANSACTION + 1:
                    onAudioFileSliced(data.readString());
                    break;
                // Unknown codes fall through to Binder's default handling.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            // reply is null for one-way calls, so no status is written then.
            if (reply != null) {
                reply.writeNoException();
            }
            return true;
        }
    }
}
