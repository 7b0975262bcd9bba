/*
 * Defines the binder interface for an IC card reader service and the client side that talks to it.
 * Stub.asInterface returns the in-process implementation when the binder has one registered under
 * Descriptor; otherwise it wraps the binder in a Proxy. Each Proxy method writes the interface
 * token and its arguments into a Parcel, sends a fixed transaction code and reads the reply in a
 * fixed order: remote exception, int result, then any output. When transact returns false and a
 * default implementation is set, the call is forwarded there instead.
 */
package gedi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IIcReader extends IInterface {
    int readAtr(ByteBlockParcel data) throws RemoteException;

    int detectCard(IntParcel out) throws RemoteException;

    int transceive(byte[] sendData, int sendLen,
                   byte[] receiveData, int[] receiveLen) throws RemoteException;

    int closeReader() throws RemoteException;

    int openReader(int timeout, ByteBlockParcel data) throws RemoteException;

    abstract class Stub extends Binder implements IIcReader {

        /**
         * Cast an IBinder object into an IIcReader interface, generating
         * a proxy if needed.
         */
        public static IIcReader asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy.
            if ((obj == null)) {
                return null;
            }
            // Checking the local interface first means callers in the service's own process skip
            // marshalling entirely.
            IInterface iInterface = obj.queryLocalInterface(Descriptor);
            if (((iInterface != null) && (iInterface instanceof IIcReader))) {
                return ((IIcReader) iInterface);
            }
            return (IIcReader) new Proxy(obj);
        }

        /**
         * Retrieve the default implementation for this service.
         */
        public static IIcReader getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
        private static class Proxy implements IIcReader {
            /**
             * Fallback target for calls that transact reports as not handled. When it is null, the
             * reply is parsed anyway.
             */
            public static IIcReader sDefaultImpl;


            /**
             * The remote binder that every transaction of this proxy goes through.
             */
            private IBinder mRemote;
            public IBinder asBinder() {
                return this.mRemote;
            }

            Proxy(IBinder obj) {
                mRemote = obj;
            }

            @Override
            public int readAtr(ByteBlockParcel readCardResult) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;

                try {
                    _data.writeInterfaceToken(Descriptor);
                    // Code 3 must match the code the service side uses for readAtr. The other
                    // methods use 4, 7, 2 and 8.
                    boolean limited = this.mRemote.transact(3, _data, _reply, 0);
                    if (!limited
                            && (Stub.getDefaultImpl() != null)) {
                        return Stub.getDefaultImpl().readAtr(readCardResult);
                    }

                    // Rethrows any exception the service wrote into the reply before the result is
                    // read.
                    _reply.readException();
                    _result = _reply.readInt();
                    // A nonzero flag says the service wrote the output object next. When it is
                    // zero, readCardResult is left untouched.
                    if (_reply.readInt() != 0) {
                        readCardResult.readFromParcel(_reply);
                    }
                    return _result;
                } finally {
                    // Both parcels come from the shared pool and are returned on every path,
                    // including exceptions.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int detectCard(IntParcel v) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;

                try {
                    _data.writeInterfaceToken(Descriptor);
                    boolean limited = this.mRemote.transact(4, _data, _reply, 0);
                    if (!limited
                            && (Stub.getDefaultImpl() != null)) {
                        return Stub.getDefaultImpl().detectCard(v);
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                    if (_reply.readInt() != 0) {
                        v.readFromParcel(_reply);
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int transceive(byte[] sendData, int sendLen, byte[] rcvData, int[] rcvLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;

                try {
                    _data.writeInterfaceToken(Descriptor);
                    // Only the lengths of the output buffers are sent, with -1 standing for null,
                    // so the service can size its replies.
                    _data.writeByteArray(sendData);
                    _data.writeInt(sendLen);
                    if (rcvData == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(rcvData.length);
                    }
                    _data.writeInt(rcvLen == null ? -1 : rcvLen.length);
                    boolean limited = this.mRemote.transact(7, _data, _reply, 0);
                    if (!limited
                            && (Stub.getDefaultImpl() != null)) {
                        return Stub.getDefaultImpl().transceive(sendData, sendLen, rcvData, rcvLen);
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                    // Fills the caller's arrays in place. Parcel requires the received length to
                    // equal the array length, otherwise it throws.
                    _reply.readByteArray(rcvData);
                    _reply.readIntArray(rcvLen);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int closeReader() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;

                try {
                    _data.writeInterfaceToken(Descriptor);
                    boolean limited = this.mRemote.transact(2, _data, _reply, 0);
                    if (!limited
                            && (Stub.getDefaultImpl() != null)) {
                        return Stub.getDefaultImpl().closeReader();
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int openReader(int timeOut, ByteBlockParcel readCardResult) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;

                try {
                    _data.writeInterfaceToken(Descriptor);
                    // The timeout is the only input; the card data comes back through
                    // readCardResult when the flag after the result is nonzero.
                    _data.writeInt(timeOut);
                    boolean limited = this.mRemote.transact(8, _data, _reply, 0);
                    if (!limited
                            && (Stub.getDefaultImpl() != null)) {
                        return Stub
                                .getDefaultImpl().openReader(timeOut, readCardResult);
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                    if (_reply.readInt() != 0) {
                        readCardResult.readFromParcel(_reply);
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        // Interface token
        static final String Descriptor = "com.ftpos.apiservice.aidl.icreader.IIcReader";
    }
}
