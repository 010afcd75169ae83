/*
 * Defines the service side of a download over Binder: a client registers one download listener,
 * unregisters it without naming it, and starts a download from a url, md5, save path and file
 * size, all sent as strings. Stub decodes incoming transactions and calls the local service. Proxy
 * encodes calls for a remote one. The listener travels as a binder: the Proxy writes
 * listener.asBinder(), and onTransact turns the received binder back into an IDownloadListener.
 * The service can then call progress, completion and errors back into the client's process. A
 * shared default implementation receives calls when transact returns false.
 */
package com.weltetor.speech.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IService extends IInterface {
   void registerListener(IDownloadListener listener) throws RemoteException;

   void unregisterListener() throws RemoteException;

   void startDownload(String url, String md5, String savePath, String fileSize) throws RemoteException;

   public abstract static class Stub extends Binder implements IService {
      /**
       * Token written by every Proxy call and checked by enforceInterface; it must match the
       * string used by the remote process.
       */
      private static final String DESCRIPTOR = "com.weltetor.speech.aidl.IService";
      /**
       * Codes shared by the Proxy's transact calls and the onTransact cases, so both sides must
       * change together.
       */
      static final int TRANSACTION_registerListener = 1;
      static final int TRANSACTION_unregisterListener = 2;
      static final int TRANSACTION_startDownload = 3;

      public Stub() {
         // Makes queryLocalInterface return this object, so same-process callers get it directly
         // from asInterface.
         this.attachInterface(this, DESCRIPTOR);
      }

      /**
       * Null binder gives null, a binder from this process gives its local IService, and any other
       * binder is wrapped in a new Proxy.
       */
      public static IService asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         } else {
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin != null && iin instanceof IService ? (IService)iin : new Proxy(obj);
         }
      }

      public IBinder asBinder() {
         return this;
      }

      /**
       * Handled codes return true, and unknown codes fall through to Binder. Each case checks the
       * token before reading arguments.
       */
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         switch(code) {
         case TRANSACTION_registerListener:
            data.enforceInterface(DESCRIPTOR);
            // A null binder makes asInterface return null, so registerListener can receive null. A
            // listener from another process arrives as an IDownloadListener Proxy, and one from
            // this process arrives as the caller's own object.
            IDownloadListener _arg0 = com.weltetor.speech.aidl.IDownloadListener.Stub.asInterface(data.readStrongBinder());
            this.registerListener(_arg0);
            reply.writeNoException();
            return true;
         case TRANSACTION_unregisterListener:
            data.enforceInterface(DESCRIPTOR);
            // Carries only the token, so the implementation must know which listener to drop
            // without an argument.
            this.unregisterListener();
            reply.writeNoException();
            return true;
         case TRANSACTION_startDownload:
            // The four strings are read in the order url, md5, savePath, fileSize, matching the
            // Proxy's writes.
            data.enforceInterface(DESCRIPTOR);
            String _arg0_1 = data.readString();
            String _arg1 = data.readString();
            String _arg2 = data.readString();
            String _arg3 = data.readString();
            this.startDownload(_arg0_1, _arg1, _arg2, _arg3);
            reply.writeNoException();
            return true;
         // Descriptor query, answered without checking a token.
         case INTERFACE_TRANSACTION:
            reply.writeString(DESCRIPTOR);
            return true;
         default:
            return super.onTransact(code, data, reply, flags);
         }
      }

      /**
       * Stores the first non-null implementation and returns true. Null, or a second call, returns
       * false without replacing it.
       */
      public static boolean setDefaultImpl(IService impl) {
         if (Proxy.sDefaultImpl == null && impl != null) {
            Proxy.sDefaultImpl = impl;
            return true;
         } else {
            return false;
         }
      }

      public static IService getDefaultImpl() {
         return Proxy.sDefaultImpl;
      }

      private static class Proxy implements IService {
         /**
          * Static fallback shared by every Proxy in the process.
          */
         public static IService sDefaultImpl;
         /**
          * Remote service binder that all calls go through.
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
          * A null listener is written as a null binder, which reaches the service as a null
          * listener.
          */
         public void registerListener(IDownloadListener listener) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
               boolean _status = this.mRemote.transact(TRANSACTION_registerListener, _data, _reply, 0);
               // A successful transact, or no fallback, ends the call here, and readException
               // rethrows any exception the service wrote.
               if (_status || Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  return;
               }

               // The fallback receives the original listener object, not its binder.
               Stub.getDefaultImpl().registerListener(listener);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }

         /**
          * The parcel holds only the token, and the reply is still read for exceptions.
          */
         public void unregisterListener() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               boolean _status = this.mRemote.transact(TRANSACTION_unregisterListener, _data, _reply, 0);
               if (_status || Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  return;
               }

               Stub.getDefaultImpl().unregisterListener();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }

         /**
          * fileSize travels as a string like the other three values. The write order here must
          * stay in step with the reads in onTransact.
          */
         public void startDownload(String url, String md5, String savePath, String fileSize) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               _data.writeString(url);
               _data.writeString(md5);
               _data.writeString(savePath);
               _data.writeString(fileSize);
               boolean _status = this.mRemote.transact(TRANSACTION_startDownload, _data, _reply, 0);
               if (_status || Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  return;
               }

               Stub.getDefaultImpl().startDownload(url, md5, savePath, fileSize);
            } finally {
               // Parcels are returned to the pool in finally on every path, including the fallback
               // call.
               _reply.recycle();
               _data.recycle();
            }

         }
      }
   }

   /**
    * No-op service whose asBinder returns null; all of its methods ignore their arguments.
    */
   public static class Default implements IService {
      public void registerListener(IDownloadListener listener) throws RemoteException {
      }

      public void unregisterListener() throws RemoteException {
      }

      public void startDownload(String url, String md5, String savePath, String fileSize) throws RemoteException {
      }

      public IBinder asBinder() {
         return null;
      }
   }
}
