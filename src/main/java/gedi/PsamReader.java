/*
 * Client-side Binder binding for a remote reader service addressed by slot number. asInterface
 * yields the in-process object or a Proxy, and each Proxy call writes the descriptor and slot,
 * transacts synchronously and reads an int status back. openReader and detectCard may also fill a
 * caller-supplied parcelable, and exchange copies response bytes and lengths into caller arrays.
 * The proxy keeps no per-slot state, so each call names its slot.
 */
package gedi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PsamReader extends IInterface {
    abstract class Stub extends Binder implements PsamReader {
        public static PsamReader asInterface(IBinder binder) {
            if (binder == null)
                return null;
            // Returns the object itself when the binder lives in this process, avoiding
            // marshalling; otherwise it wraps the binder.
            IInterface iInterface = binder.queryLocalInterface("com.ftpos.apiservice.aidl.psamreader.IPsamReader");
            if (iInterface != null && iInterface instanceof PsamReader)
                return (PsamReader) iInterface;
            return new Proxy(binder);
        }

        public static PsamReader getDefault() {
            return Proxy.defaultImpl;
        }

        private static class Proxy implements PsamReader {
            public static PsamReader defaultImpl;

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public int detectCard(int slot, IntParcel intParcel) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ftpos.apiservice.aidl.psamreader.IPsamReader");
                    data.writeInt(slot);
                    // Forwarding to the default implementation happens only when the server does
                    // not handle code 4 and one has been set; otherwise the reply is read.
                    if (!this.remote.transact(4, data, reply, 0) && PsamReader.Stub.getDefault() != null)
                        return PsamReader.Stub.getDefault().detectCard(slot, intParcel);
                    reply.readException();
                    int result = reply.readInt();
                    // After the status, an int flag says whether a parcelable follows. Zero leaves
                    // intParcel untouched and nonzero reads into it, so intParcel must be non-null
                    // whenever the server sets the flag.
                    if (reply.readInt() != 0)
                        intParcel.readFromParcel(reply);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public int openReader(int slot, ByteBlockParcel byteBlockParcel) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ftpos.apiservice.aidl.psamreader.IPsamReader");
                    data.writeInt(slot);
                    if (!this.remote.transact(1, data, reply, 0) && PsamReader.Stub.getDefault() != null)
                        return PsamReader.Stub.getDefault().openReader(slot, byteBlockParcel);
                    reply.readException();
                    int result = reply.readInt();
                    // Same status-then-flag layout as detectCard: a nonzero flag reads the
                    // server's data into the caller's byteBlockParcel.
                    if (reply.readInt() != 0)
                        byteBlockParcel.readFromParcel(reply);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int exchange(int slot, byte[] command, int length, byte[] response, int[] responseLength) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ftpos.apiservice.aidl.psamreader.IPsamReader");
                    data.writeInt(slot);
                    data.writeByteArray(command);
                    // length travels separately from the command array and is not checked against
                    // it here.
                    data.writeInt(length);
                    // Only capacities go out for the two output arrays, with -1 meaning null. For
                    // example, a 258-byte response buffer and a one-element length array send 258
                    // and 1, matching how CallbackListener.Stub allocates buffers from sizes on
                    // the receiving side.
                    if (response == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(response.length);
                    }
                    if (responseLength == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(responseLength.length);
                    }
                    if (!this.remote.transact(6, data, reply, 0) && PsamReader.Stub.getDefault() != null)
                        return PsamReader.Stub.getDefault().exchange(slot, command, length, response, responseLength);
                    reply.readException();
                    int result = reply.readInt();
                    // The reply holds the status, then the response bytes, then the lengths, read
                    // in that order and copied into the caller's arrays.
                    reply.readByteArray(response);
                    reply.readIntArray(responseLength);

                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int closeReader(int slot) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ftpos.apiservice.aidl.psamreader.IPsamReader");
                    data.writeInt(slot);
                    if (!this.remote.transact(2, data, reply, 0) && PsamReader.Stub.getDefault() != null)
                        return PsamReader.Stub.getDefault().closeReader(slot);
                    reply.readException();
                    // closeReader reads only the status; nothing follows it in the reply.
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    int exchange(int slot, byte[] command, int length, byte[] response, int[] responseLength) throws RemoteException;

    int closeReader(int slot) throws RemoteException;

    int detectCard(int slot, IntParcel intParcel) throws RemoteException;

    int openReader(int slot, ByteBlockParcel byteBlockParcel) throws RemoteException;
}
