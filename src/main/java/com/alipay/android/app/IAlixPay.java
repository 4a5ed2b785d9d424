/*
 * Declares the binder interface this app uses to call the wallet's pay service in another process,
 * along with the AIDL-style glue for it. Stub.asInterface wraps a service binder in a Proxy,
 * unless the binder belongs to this process. Each Proxy method writes the interface token and its
 * arguments into a Parcel and runs a blocking transaction with its numbered code. It then reads
 * back the remote exception marker and the result. The shared helpers start, call and
 * callForString handle that sequence and the recycling of both parcels.
 */
package com.alipay.android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * The wallet's pay service (AIDL interface), written as AIDL generates it, with the members the pay code calls.
 * The service itself lives in the wallet app; the SDK only binds to it (Stub.asInterface gives the Proxy).
 */
public interface IAlixPay extends IInterface {
    String Pay(String orderInfo) throws RemoteException;

    String pay02(String orderInfo, Map orderData) throws RemoteException;

    void r03(String method, String function, Map map) throws RemoteException;

    int getVersion() throws RemoteException;

    void registerCallback(IRemoteServiceCallback callback) throws RemoteException;

    void registerCallback03(IRemoteServiceCallback callback, String orderInfo, Map map) throws RemoteException;

    void unregisterCallback(IRemoteServiceCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IAlixPay {
        public static final String DESCRIPTOR = "com.alipay.android.app.IAlixPay";
        /**
         * The codes are consecutive from FIRST_CALL_TRANSACTION, and the service dispatches on
         * these numbers. Their order must match the service's, or a call reaches a different
         * remote method.
         */
        static final int TRANSACTION_Pay = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_pay02 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_r03 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getVersion = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_registerCallback03 = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 6;

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface find it when caller and implementation share a process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IAlixPay asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // For a binder owned by this process the lookup returns the implementation itself, and
            // calls skip parceling. For a remote binder it returns null, so a Proxy is built.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IAlixPay) {
                return (IAlixPay) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IAlixPay {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Every request begins with the interface token, and the receiving side checks it
             * before it reads any arguments.
             */
            private static Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /**
             * Owns both parcels: data is always recycled in finally, and the reply is handed back
             * for the caller to read and recycle. Flag 0 makes the call synchronous, so it blocks
             * until the service replies. readException rethrows, in this process, an exception the
             * service wrote into the reply. On any failure the reply is recycled before the
             * exception propagates.
             */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            /**
             * Reads the single string the service wrote after its no-exception marker, then
             * releases the reply.
             */
            private String callForString(int code, Parcel data) throws RemoteException {
                Parcel reply = call(code, data);
                String result = reply.readString();
                reply.recycle();
                return result;
            }


            @Override
            public String Pay(String orderInfo) throws RemoteException {
                Parcel data = start();
                data.writeString(orderInfo);
                return callForString(TRANSACTION_Pay, data);
            }

            @Override
            public String pay02(String orderInfo, Map orderData) throws RemoteException {
                Parcel data = start();
                data.writeString(orderInfo);
                // The map is flattened with Parcel.writeMap, so its keys and values must be types
                // Parcel.writeValue supports, or the write throws.
                data.writeMap(orderData);
                return callForString(TRANSACTION_pay02, data);
            }

            @Override
            public void r03(String method, String function, Map map) throws RemoteException {
                Parcel data = start();
                data.writeString(method);
                data.writeString(function);
                data.writeMap(map);
                // Void calls still go through call so that a remote exception is rethrown here;
                // the empty reply is then recycled at once.
                call(TRANSACTION_r03, data).recycle();
            }

            @Override
            public int getVersion() throws RemoteException {
                Parcel reply = call(TRANSACTION_getVersion, start());
                int version = reply.readInt();
                reply.recycle();
                return version;
            }

            @Override
            public void registerCallback(IRemoteServiceCallback callback) throws RemoteException {
                Parcel data = start();
                // A null callback is sent as a null binder rather than failing on asBinder.
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(TRANSACTION_registerCallback, data).recycle();
            }

            @Override
            public void registerCallback03(IRemoteServiceCallback callback, String orderInfo, Map map) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                data.writeString(orderInfo);
                data.writeMap(map);
                call(TRANSACTION_registerCallback03, data).recycle();
            }

            @Override
            public void unregisterCallback(IRemoteServiceCallback callback) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(TRANSACTION_unregisterCallback, data).recycle();
            }
        }
    }
}
