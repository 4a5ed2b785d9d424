/*
 * Reads an identifier and a boolean flag from another app's bound service over raw Binder
 * transactions. getIdentifier wraps fetchIdInfo and turns any failure into null. fetchIdInfo
 * refuses to run on the main thread and first checks that a package is installed. It then binds,
 * blocks on IdentifierConnection until onServiceConnected hands over the binder, and runs
 * IdentifierProxy transactions 1 and 2. It unbinds in a finally block, and errors escape unchanged
 * through rethrow.
 */
package com.umeng.commonsdk.statistics.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public class IdentifierHelper {
    /**
     * Returns only the id; the limit flag fetched alongside it is discarded here. The result is
     * null on the main thread, on a null info, or on any exception.
     */
    public static String getIdentifier(Context context) {
        try {
            IdInfo info = fetchIdInfo(context);
            return info == null ? null : IdInfo.extractId(info);
        } catch (Exception e) {
            return null;
        }
    }

    // Decodes an obfuscated string
    private static String decode(String enc) {
        StringBuilder sb = new StringBuilder();
        char[] chars = enc.toCharArray();

        // Same position-by-index-mod-4 transform as the other decode methods, with this class's
        // own constants.
        for(int i = 0; i < chars.length; ++i) {
            char c = chars[i];
            switch(i % 4) {
                case 0:
                    c ^= 0x5b80d;
                    break;
                case 1:
                    c ^= 0x5a26ad45;
                    break;
                case 2:
                    c ^= 0x7345205;
                    break;
                default:
                    c = (char)(~c);
            }

            sb.append(c);
        }

        return sb.toString();
    }

    public static IdInfo fetchIdInfo(Context context) {
        try {
            // Returns null on the main thread because waitForBinder blocks there. Callbacks for
            // this bindService overload are delivered on the main thread, so the binder could
            // never arrive while it waits.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                return null;
            } else {
                try {
                    // getPackageInfo throws NameNotFoundException when the package is not
                    // installed. That exception leaves through rethrow before any bind is
                    // attempted.
                    context.getPackageManager().getPackageInfo(decode("").intern(), 0);
                } catch (Exception e){
                    throw e;
                }

                IdentifierConnection connection = new IdentifierConnection();
                Intent intent = new Intent(decode("").intern());
                intent.setPackage(decode("").intern());
                // Flag 1 is Context.BIND_AUTO_CREATE, which starts the service if needed. A false
                // return means the bind was refused, reported as an IOException.
                if (!context.bindService(intent, connection, 1)) {
                    throw new IOException(decode("").intern());
                } else {
                    try {
                        // Blocks this worker thread until onServiceConnected queues the binder.
                        // Each connection object supports only one such wait.
                        IdentifierProxy proxy = new IdentifierProxy(connection.waitForBinder());
                        return new IdInfo(proxy.getId(), proxy.checkLimit(true));
                    } catch (Exception e){
                        throw e;
                    } finally {
                        // Unbinding here releases the connection whether the transactions return
                        // or throw.
                        context.unbindService(connection);
                    }
                }
            }
        } catch (Throwable thrown) {
            // Any Throwable, checked ones included, passes through rethrow unchanged, even though
            // fetchIdInfo declares none.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is. The
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    /**
     * Client-side stub in the AIDL wire layout. Each call writes an interface token and its
     * arguments into a pooled Parcel, transacts synchronously on the remote binder with flags 0,
     * and reads the reply.
     */
    private static final class IdentifierProxy implements IInterface {
        public IBinder remote;

        public IdentifierProxy(IBinder binder) {
            this.remote = binder;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }

        public String getId() throws RemoteException {
            Parcel dataIn = Parcel.obtain();
            Parcel dataOut = Parcel.obtain();

            String result;
            try {
                dataIn.writeInterfaceToken(decode("").intern());
                this.remote.transact(1, dataIn, dataOut, 0);
                // readException rethrows any exception the service wrote into the reply, so a
                // failure surfaces before the string is read.
                dataOut.readException();
                result = dataOut.readString();
            } finally {
                // Both parcels come from Parcel.obtain's pool and are returned in finally, even
                // when transact or readException throws.
                dataOut.recycle();
                dataIn.recycle();
            }

            return result;
        }

        public boolean checkLimit(boolean flag) throws RemoteException {
            Parcel dataIn = Parcel.obtain();
            Parcel dataOut = Parcel.obtain();

            boolean result;
            try {
                dataIn.writeInterfaceToken(decode("").intern());
                // The boolean travels as int 1 or 0, and any nonzero reply int is read back as
                // true.
                dataIn.writeInt(flag ? 1 : 0);
                this.remote.transact(2, dataIn, dataOut, 0);
                dataOut.readException();
                result = 0 != dataOut.readInt();
            } finally {
                dataOut.recycle();
                dataIn.recycle();
            }

            return result;
        }

        /**
         * Same transform as the outer decode; only the low 16 bits of each constant can change a
         * char.
         */
        private static String decode(String enc) {
            StringBuilder sb = new StringBuilder();
            char[] chars = enc.toCharArray();

            for(int i = 0; i < chars.length; ++i) {
                char c = chars[i];
                switch(i % 4) {
                    case 0:
                        c ^= 0x1d97c;
                        break;
                    case 1:
                        c ^= 0x567515a3;
                        break;
                    case 2:
                        c ^= 0xa9f9f984;
                        break;
                    default:
                        c = (char)(~c);
                }

                sb.append(c);
            }

            return sb.toString();
        }
    }

    /**
     * Immutable pair holding the id and flag returned by the two proxy transactions.
     */
    private static final class IdInfo {
        public final String id;
        public final boolean limitAdTracking;

        public IdInfo(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        private String getId() {
            return this.id;
        }

        public boolean isLimitAdTracking() {
            return this.limitAdTracking;
        }

        public static String extractId(IdInfo info) {
            return info.getId();
        }

        private static String decode(String enc) {
            StringBuilder sb = new StringBuilder();
            char[] chars = enc.toCharArray();

            for(int i = 0; i < chars.length; ++i) {
                char c = chars[i];
                switch(i % 4) {
                    case 0:
                        c ^= 0x5abe2;
                        break;
                    case 1:
                        c ^= 0x5a254c43;
                        break;
                    case 2:
                        c ^= 0x58d336b;
                        break;
                    default:
                        c = (char)(~c);
                }

                sb.append(c);
            }

            return sb.toString();
        }
    }

    private static final class IdentifierConnection implements ServiceConnection {
        /**
         * Set by the first waitForBinder call, so a second call on the same connection throws
         * IllegalStateException instead of waiting again.
         */
        public boolean connected = false;
        /**
         * Capacity 1 holds the single binder passed from the callback thread to the thread waiting
         * in waitForBinder. put blocks if a binder is already queued.
         */
        public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            try {
                // Hands the binder to whichever thread is blocked in take.
                this.binderQueue.put(binder);
            } catch (InterruptedException e) {
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        public IBinder waitForBinder() throws InterruptedException {
            if (this.connected) {
                throw new IllegalStateException();
            } else {
                this.connected = true;
                // take blocks until onServiceConnected puts the binder, and it throws
                // InterruptedException if the waiting thread is interrupted.
                return this.binderQueue.take();
            }
        }

        private static String decode(String enc) {
            StringBuilder sb = new StringBuilder();
            char[] chars = enc.toCharArray();

            for(int i = 0; i < chars.length; ++i) {
                char c = chars[i];
                switch(i % 4) {
                    case 0:
                        c ^= 0x4fcd1;
                        break;
                    case 1:
                        c ^= 0x59e123e0;
                        break;
                    case 2:
                        c ^= 0xb0075425;
                        break;
                    default:
                        c = (char)(~c);
                }

                sb.append(c);
            }

            return sb.toString();
        }
    }
}
