/*
 * Binder client for a remote crypto service: Stub.asInterface hands back the in-process
 * implementation when the binder has one under the descriptor string, and otherwise wraps the
 * binder in Proxy, which marshals each invokeCrypto call and fills the caller's ByteBlockParcel
 * from the reply.
 */
package gedi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to the crypto service. Transaction 6 carries an int request and returns an int
 * status, optionally followed by a ByteBlockParcel.
 */
public interface ICrypto extends IInterface {
    int invokeCrypto(int i, ByteBlockParcel keyResult) throws RemoteException;

    abstract class Stub extends Binder implements ICrypto {
        public static ICrypto asInterface(IBinder binder) {
            // A null binder yields null, so callers must check the result before use.
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("com.ftpos.apiservice.aidl.crypto.ICrypto");
            // This descriptor must stay identical to the interface token written in invokeCrypto.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ICrypto)) {
                return new Proxy(binder);
            }
            return (ICrypto) queryLocalInterface;
        }

        public static ICrypto getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        private static class Proxy implements ICrypto {
            /**
             * Fallback consulted only when transact returns false; while it is null the reply
             * parcel is read regardless.
             */
            public static ICrypto defaultImpl;
            private IBinder remote;

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public int invokeCrypto(int i, ByteBlockParcel keyResult) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.ftpos.apiservice.aidl.crypto.ICrypto");
                    obtain.writeInt(i);
                    if (!this.remote.transact(6, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().invokeCrypto(i, keyResult);
                    }
                    // Rethrows an exception reported by the remote side before the status int is
                    // read.
                    obtain2.readException();
                    int readInt = obtain2.readInt();
                    // A nonzero marker means a ByteBlockParcel follows. When it is 0 the caller's
                    // object is left unchanged.
                    if (obtain2.readInt() != 0) {
                        keyResult.readFromParcel(obtain2);
                    }
                    return readInt;
                } finally {
                    // Both parcels are recycled on every exit, including the early return through
                    // the default implementation.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
