/*
 * Defines a download callback that can be called across processes over Binder: progress as done
 * and total byte counts, completion with a url and a path, and an error with a message and a code.
 * Stub is the receiving side, where onTransact reads each call's arguments from the Parcel and
 * invokes the local implementation. Proxy is the sending side, which writes the interface token
 * and the arguments in the same order and calls transact on the remote binder. asInterface picks
 * between the two. A process-wide default implementation, set once through setDefaultImpl, takes a
 * Proxy call when transact returns false.
 */
package com.weltetor.speech.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDownloadListener extends IInterface {
   void onProgress(long done, long total) throws RemoteException;

   void onComplete(String url, String path) throws RemoteException;

   void onError(String errMsg, int errCode) throws RemoteException;

   public abstract static class Stub extends Binder implements IDownloadListener {
      /**
       * Interface token that every Proxy call writes first and that onTransact checks with
       * enforceInterface, so both processes must use the same string.
       */
      private static final String DESCRIPTOR = "com.weltetor.speech.aidl.IDownloadListener";
      /**
       * Each transaction code ties a Proxy method to its onTransact case. Changing a value on one
       * side only sends calls to the wrong method.
       */
      static final int TRANSACTION_onProgress = 1;
      static final int TRANSACTION_onComplete = 2;
      static final int TRANSACTION_onError = 3;

      public Stub() {
         // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface return
         // it directly for callers in the same process, so those calls skip parceling.
         this.attachInterface(this, DESCRIPTOR);
      }

      /**
       * Returns null for a null binder, the local object when the binder was created in this
       * process, and otherwise a new Proxy for each call.
       */
      public static IDownloadListener asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         } else {
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin != null && iin instanceof IDownloadListener ? (IDownloadListener)iin : new Proxy(obj);
         }
      }

      public IBinder asBinder() {
         return this;
      }

      /**
       * Returns true for handled codes and passes unknown codes to Binder. Arguments must be read
       * in the order the Proxy wrote them; for onProgress the first long is done and the second is
       * total.
       */
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         switch(code) {
         case TRANSACTION_onProgress:
            data.enforceInterface(DESCRIPTOR);
            long _arg0 = data.readLong();
            long _arg1 = data.readLong();
            this.onProgress(_arg0, _arg1);
            // Writing no exception is what lets the Proxy's readException return normally.
            reply.writeNoException();
            return true;
         case TRANSACTION_onComplete:
            data.enforceInterface(DESCRIPTOR);
            String _arg0_1 = data.readString();
            String _arg1_1 = data.readString();
            this.onComplete(_arg0_1, _arg1_1);
            reply.writeNoException();
            return true;
         case TRANSACTION_onError:
            data.enforceInterface(DESCRIPTOR);
            String _arg0_2 = data.readString();
            int _arg1_2 = data.readInt();
            this.onError(_arg0_2, _arg1_2);
            reply.writeNoException();
            return true;
         // Answers a descriptor query with DESCRIPTOR and does not check the interface token.
         case INTERFACE_TRANSACTION:
            reply.writeString(DESCRIPTOR);
            return true;
         default:
            return super.onTransact(code, data, reply, flags);
         }
      }

      /**
       * Only the first non-null implementation is stored. Null, or any later call, returns false
       * and leaves the stored value unchanged.
       */
      public static boolean setDefaultImpl(IDownloadListener impl) {
         if (Proxy.sDefaultImpl == null && impl != null) {
            Proxy.sDefaultImpl = impl;
            return true;
         } else {
            return false;
         }
      }

      public static IDownloadListener getDefaultImpl() {
         return Proxy.sDefaultImpl;
      }

      private static class Proxy implements IDownloadListener {
         /**
          * Static, so every Proxy in the process shares this fallback.
          */
         public static IDownloadListener sDefaultImpl;
         /**
          * Remote binder that all calls go through; asBinder returns it rather than the Proxy.
          */
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public String getInterfaceDescriptor() {
            return DESCRIPTOR;
         }

         /**
          * Writes the token, then done, then total. Flags 0 makes the call synchronous, so it
          * waits for the reply. Both parcels are recycled in finally on every path, including the
          * fallback.
          */
         public void onProgress(long done, long total) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               _data.writeLong(done);
               _data.writeLong(total);
               boolean _status = this.mRemote.transact(TRANSACTION_onProgress, _data, _reply, 0);
               // When transact succeeds, or there is no default to fall back to, readException
               // rethrows any exception written by the other side. Only a false result with a
               // default set reaches the next call.
               if (_status || Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  return;
               }

               Stub.getDefaultImpl().onProgress(done, total);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }

         /**
          * Same flow as onProgress, with url then path written as strings.
          */
         public void onComplete(String url, String path) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               _data.writeString(url);
               _data.writeString(path);
               boolean _status = this.mRemote.transact(TRANSACTION_onComplete, _data, _reply, 0);
               if (_status || Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  return;
               }

               Stub.getDefaultImpl().onComplete(url, path);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }

         /**
          * Same flow, with errMsg written as a string and then errCode as an int.
          */
         public void onError(String errMsg, int errCode) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               _data.writeString(errMsg);
               _data.writeInt(errCode);
               boolean _status = this.mRemote.transact(TRANSACTION_onError, _data, _reply, 0);
               if (_status || Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  return;
               }

               Stub.getDefaultImpl().onError(errMsg, errCode);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }
      }
   }

   /**
    * Every method does nothing, and asBinder returns null, so this object is tied to no binder.
    */
   public static class Default implements IDownloadListener {
      public void onProgress(long done, long total) throws RemoteException {
      }

      public void onComplete(String url, String path) throws RemoteException {
      }

      public void onError(String errMsg, int errCode) throws RemoteException {
      }

      public IBinder asBinder() {
         return null;
      }
   }
}
