/*
 * Binder interface for a remote device service that reads and writes a customer serial number,
 * reads a firmware version and reads tamper status. Stub.asInterface hands back the in-process
 * object when the binder has one registered under the descriptor, and otherwise wraps the binder
 * in a Proxy. Each Proxy method obtains two parcels, writes the descriptor and arguments, sends
 * them with a fixed transaction code, reads any remote exception and then the result, and recycles
 * both parcels in a finally block. When transact returns false and a default implementation is
 * set, the call goes to that implementation instead.
 */
package gedi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceService extends IInterface {
    int writeCustomerSn(String sn) throws RemoteException;

    String readCustomerSn() throws RemoteException;

    String readFirmwareVersion() throws RemoteException;

    int readTamperStatus(byte[] flags, int[] length, byte[] status) throws RemoteException;

    abstract class Stub extends Binder implements IDeviceService {
        public static IDeviceService asInterface(IBinder binder) {
            // A null binder yields null rather than a proxy.
            if (binder == null) {
                return null;
            }
            // queryLocalInterface returns an object only when the service lives in this process;
            // across processes it is null and calls go through Proxy.
            IInterface iin = binder.queryLocalInterface("com.ftpos.apiservice.aidl.device.IDevice");
            if (iin != null && iin instanceof IDeviceService) {
                return (IDeviceService) iin;
            }
            // A new Proxy is made on every call; none is cached.
            return new Proxy(binder);
        }

        public static IDeviceService getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        private static class Proxy implements IDeviceService {
            /**
             * Shared by every Proxy instance; getDefaultImpl reads it for the fallback path.
             */
            public static IDeviceService defaultImpl;
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public int readTamperStatus(byte[] flags, int[] length, byte[] status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ftpos.apiservice.aidl.device.IDevice");
                    // Only the array lengths are sent, with -1 for null, so the service knows how
                    // much to fill; the array contents themselves are not written.
                    if (flags == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(flags.length);
                    }
                    if (length == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(length.length);
                    }
                    if (status == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(status.length);
                    }
                    // The transaction code picks which method runs on the receiving side, so it
                    // must stay in step with the service's numbering.
                    if (!this.remote.transact(24, _data, _reply, 0)) {
                        if (Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().readTamperStatus(flags, length, status);
                        }
                    }
                    _reply.readException();
                    // The reply is read in a fixed order, result first, then flags, length and
                    // status; reading in another order would mix up the fields.
                    int _result = _reply.readInt();
                    // Parcel.readByteArray requires the reply length to equal flags.length.
                    _reply.readByteArray(flags);
                    _reply.readIntArray(length);
                    _reply.readByteArray(status);
                    return _result;
                } finally {
                    // Recycling in finally returns both parcels to the pool on every path,
                    // including the fallback return and a thrown exception.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int writeCustomerSn(String sn) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ftpos.apiservice.aidl.device.IDevice");
                    _data.writeString(sn);
                    if (!this.remote.transact(19, _data, _reply, 0)) {
                        if (Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().writeCustomerSn(sn);
                        }
                    }
                    // readException rethrows an exception the service wrote into the reply before
                    // any result is read.
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String readCustomerSn() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ftpos.apiservice.aidl.device.IDevice");
                    if (!this.remote.transact(18, _data, _reply, 0)) {
                        if (Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().readCustomerSn();
                        }
                    }
                    _reply.readException();
                    String _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String readFirmwareVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ftpos.apiservice.aidl.device.IDevice");
                    if (!this.remote.transact(13, _data, _reply, 0)) {
                        if (Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().readFirmwareVersion();
                        }
                    }
                    _reply.readException();
                    String _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
