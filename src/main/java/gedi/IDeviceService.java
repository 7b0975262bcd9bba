package gedi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface in the AIDL proxy pattern. The descriptor string and the transaction codes 13,
 * 18, 19 and 24 must match the remote service exactly, or calls land on the wrong method.
 */
public interface IDeviceService extends IInterface {
    int writeConfig(String magCfg) throws RemoteException;

    String readModel() throws RemoteException;

    String readVersion() throws RemoteException;

    int transferData(byte[] emvCfg, int[] actData, byte[] parameter) throws RemoteException;

    abstract class Stub extends Binder implements IDeviceService {
        /**
         * A null binder gives null. A binder in the same process that already implements this
         * interface is returned as is, with no marshalling.
         */
        public static IDeviceService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface("com.ftpos.apiservice.aidl.device.IDevice");
            if (iin != null && iin instanceof IDeviceService) {
                return (IDeviceService) iin;
            }
            return new Proxy(binder);
        }

        public static IDeviceService getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        private static class Proxy implements IDeviceService {
            /**
             * Fallback used only when transact returns false. Until something assigns it, it stays
             * null.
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
            public int transferData(byte[] emvCfg, int[] actData, byte[] parameter) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ftpos.apiservice.aidl.device.IDevice");
                    if (emvCfg == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(emvCfg.length);
                    }
                    if (actData == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(actData.length);
                    }
                    if (parameter == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(parameter.length);
                    }
                    // If transact fails and no fallback is set, execution continues and reads the
                    // reply as if the call had succeeded.
                    if (!this.remote.transact(24, _data, _reply, 0)) {
                        if (Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().transferData(emvCfg, actData, parameter);
                        }
                    }
                    // Rethrows any exception reported by the remote side before the result is
                    // read.
                    _reply.readException();
                    int _result = _reply.readInt();
                    // Parcel.readByteArray requires the reply length to equal emvCfg.length.
                    _reply.readByteArray(emvCfg);
                    _reply.readIntArray(actData);
                    _reply.readByteArray(parameter);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int writeConfig(String magCfg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ftpos.apiservice.aidl.device.IDevice");
                    _data.writeString(magCfg);
                    if (!this.remote.transact(19, _data, _reply, 0)) {
                        if (Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().writeConfig(magCfg);
                        }
                    }
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String readModel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ftpos.apiservice.aidl.device.IDevice");
                    if (!this.remote.transact(18, _data, _reply, 0)) {
                        if (Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().readModel();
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
            public String readVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ftpos.apiservice.aidl.device.IDevice");
                    if (!this.remote.transact(13, _data, _reply, 0)) {
                        if (Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().readVersion();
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
