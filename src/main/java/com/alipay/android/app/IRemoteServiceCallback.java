/*
 * Declares the callback interface through which the pay service calls back into this app, for
 * example to start an activity or report the end of a pay, along with both binder sides of it.
 * Stub.onTransact receives incoming calls, checks the interface token and unpacks arguments in the
 * exact order the Proxy writes them. It then invokes the abstract methods that a subclass
 * implements and writes the no-exception marker and any result. The Proxy performs the reverse for
 * outgoing calls, sharing the same transaction codes and parcel layout.
 */
package com.alipay.android.app;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * The wallet's pay callback (AIDL interface), written as AIDL generates it, with the members the pay code calls.
 */
public interface IRemoteServiceCallback extends IInterface {
    void startActivity(String packageName, String className, int flags, Bundle bundle) throws RemoteException;

    boolean isHideLoadingScreen() throws RemoteException;

    void payEnd(boolean success, String result) throws RemoteException;

    void r03(String method, String function, Map map) throws RemoteException;

    int getVersion() throws RemoteException;

    abstract class Stub extends Binder implements IRemoteServiceCallback {
        public static final String DESCRIPTOR = "com.alipay.android.app.IRemoteServiceCallback";
        /**
         * These numbers must match the order the caller uses; onTransact's range check below
         * relies on startActivity being the lowest and getVersion the highest.
         */
        static final int TRANSACTION_startActivity = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_isHideLoadingScreen = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_payEnd = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_r03 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getVersion = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IRemoteServiceCallback) {
                return (IRemoteServiceCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the framework's request for the descriptor, answered before
            // any token check because it carries no token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside FIRST_CALL_TRANSACTION to FIRST_CALL_TRANSACTION+4 go to
            // Binder.onTransact, which handles framework codes and returns false for unknown ones.
            if (code < TRANSACTION_startActivity || code > TRANSACTION_getVersion) {
                return super.onTransact(code, data, reply, flags);
            }
            // enforceInterface throws a SecurityException when the token written by the caller
            // does not equal DESCRIPTOR, so a mismatched caller never reaches the methods.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_startActivity:
                    String packageName = data.readString();
                    String className = data.readString();
                    int startFlags = data.readInt();
                    // The Bundle is preceded by an int marker: 0 means null, and any other value
                    // means a Bundle follows. This mirrors the Proxy's startActivity.
                    Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    startActivity(packageName, className, startFlags, bundle);
                    // The no-exception marker must come before any result, because the caller's
                    // readException consumes it first.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isHideLoadingScreen:
                    boolean hide = isHideLoadingScreen();
                    reply.writeNoException();
                    reply.writeInt(hide ? 1 : 0);
                    return true;
                case TRANSACTION_payEnd:
                    // Booleans travel as ints, and any non-zero value counts as true, matching
                    // payEnd in the Proxy, which writes 1 or 0.
                    boolean success = data.readInt() != 0;
                    payEnd(success, data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_r03:
                    String method = data.readString();
                    String function = data.readString();
                    // The map's values are resolved with this class's class loader, so only
                    // classes it can load arrive intact.
                    r03(method, function, data.readHashMap(getClass().getClassLoader()));
                    reply.writeNoException();
                    return true;
                // After the range check only FIRST_CALL_TRANSACTION+4 can reach this branch. For
                // example, code FIRST_CALL_TRANSACTION+4 returns getVersion, written after the
                // marker.
                default:
                    int version = getVersion();
                    reply.writeNoException();
                    reply.writeInt(version);
                    return true;
            }
        }

        private static class Proxy implements IRemoteServiceCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Same ownership rule as the pay service proxy: data is always recycled, and the reply
             * is returned for the caller to recycle, or recycled before a failure is rethrown.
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

            private static Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void startActivity(String packageName, String className, int flags, Bundle bundle) throws RemoteException {
                Parcel data = start();
                data.writeString(packageName);
                data.writeString(className);
                data.writeInt(flags);
                // The 1 or 0 marker tells the receiving side whether to read a Bundle, so null is
                // sent without any Bundle bytes.
                if (bundle != null) {
                    data.writeInt(1);
                    bundle.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                call(TRANSACTION_startActivity, data).recycle();
            }

            @Override
            public boolean isHideLoadingScreen() throws RemoteException {
                Parcel reply = call(TRANSACTION_isHideLoadingScreen, start());
                // Any non-zero int from the remote side means hide.
                boolean hide = reply.readInt() != 0;
                reply.recycle();
                return hide;
            }

            @Override
            public void payEnd(boolean success, String result) throws RemoteException {
                Parcel data = start();
                data.writeInt(success ? 1 : 0);
                data.writeString(result);
                call(TRANSACTION_payEnd, data).recycle();
            }

            @Override
            public void r03(String method, String function, Map map) throws RemoteException {
                Parcel data = start();
                data.writeString(method);
                data.writeString(function);
                data.writeMap(map);
                call(TRANSACTION_r03, data).recycle();
            }

            @Override
            public int getVersion() throws RemoteException {
                Parcel reply = call(TRANSACTION_getVersion, start());
                int version = reply.readInt();
                reply.recycle();
                return version;
            }
        }
    }
}
