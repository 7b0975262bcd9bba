package gedi;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a Binder interface whose methods are sent as numbered transactions tagged with
 * DESCRIPTOR.
 */
public interface ISystemManager extends IInterface {
    abstract class SystemManagerStub extends android.os.Binder implements gedi.ISystemManager {
        /**
         * Has to match the server's descriptor, because writeInterfaceToken sends it and the
         * server checks it.
         */
        private static final String DESCRIPTOR = "com.ft.possystemapi.server.system.ISystemManager";

        /**
         * Null binder gives null; a same-process binder is returned directly; anything else is
         * wrapped in SystemManagerProxy.
         */
        public static gedi.ISystemManager asInterface(IBinder obj)
        {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof gedi.ISystemManager))) {
                return ((gedi.ISystemManager) iin);
            }
            return new SystemManagerProxy(obj);
        }

        /**
         * Fallback used by every proxy method when transact returns false; stays null unless
         * something assigns defaultImpl.
         */
        public static gedi.ISystemManager getDefaultImpl()
        {
            return SystemManagerProxy.defaultImpl;
        }

        /**
         * Every method follows the same pattern: obtain two parcels, write the token then the
         * arguments in order, transact synchronously with flags 0, and recycle both parcels in
         * finally.
         */
        private static class SystemManagerProxy implements gedi.ISystemManager {
                public IBinder remote;
                public static gedi.ISystemManager defaultImpl;

                public SystemManagerProxy(IBinder remote) {
                        this.remote = remote;
                }

                @Override
                public int checkPermission(String packageName) throws RemoteException
                {
                    // Parcels come from a pool and have to be recycled on every path, including
                    // exceptions, which the finally block ensures.
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result;
                    try {
                            _data.writeInterfaceToken(DESCRIPTOR);
                            _data.writeString(packageName);
                            // The numbers are transaction codes agreed with the server; changing
                            // one sends the call to a different server method.
                            boolean _status = remote.transact(92, _data, _reply, 0);
                            // When transact reports false and a default implementation exists, the
                            // call is delegated to it; otherwise the reply is read as usual.
                            if ((!_status && (gedi.ISystemManager.SystemManagerStub.getDefaultImpl() != null))) {
                                _result = gedi.ISystemManager.SystemManagerStub.getDefaultImpl().checkPermission(packageName);
                            }
                            else {
                                // Rethrows any exception the server wrote before the result is
                                // read, so readInt never reads an exception header.
                                _reply.readException();
                                _result = _reply.readInt();
                            }
                    }
                    finally {
                            _reply.recycle();
                            _data.recycle();
                    }
                    return _result;
                }

                @Override
                public void setValue(int type, int value) throws RemoteException
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                            _data.writeInterfaceToken(DESCRIPTOR);
                            // type is written before value; the server reads them in this order.
                            _data.writeInt(type);
                            _data.writeInt(value);
                            boolean _status = remote.transact(88, _data, _reply, 0);
                            if ((!_status && (gedi.ISystemManager.SystemManagerStub.getDefaultImpl() != null))) {
                                gedi.ISystemManager.SystemManagerStub.getDefaultImpl().setValue(type, value);
                                return;
                            }
                            _reply.readException();
                    }
                    finally {
                            _reply.recycle();
                            _data.recycle();
                    }
                }

                @Override
                public void configure(int numberScreen, int modeBuzzer, int timeConfig, int modeLed, int brightness, int nfcGain) throws RemoteException
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                            _data.writeInterfaceToken(DESCRIPTOR);
                            // The six ints are written in parameter order; the server unmarshals
                            // them positionally, so they cannot be reordered.
                            _data.writeInt(numberScreen);
                            _data.writeInt(modeBuzzer);
                            _data.writeInt(timeConfig);
                            _data.writeInt(modeLed);
                            _data.writeInt(brightness);
                            _data.writeInt(nfcGain);
                            boolean _status = remote.transact(63, _data, _reply, 0);
                            if ((!_status && (gedi.ISystemManager.SystemManagerStub.getDefaultImpl() != null))) {
                                gedi.ISystemManager.SystemManagerStub.getDefaultImpl().configure(numberScreen, modeBuzzer, timeConfig, modeLed, brightness, nfcGain);
                                return;
                            }
                            _reply.readException();
                    }
                    finally {
                            _reply.recycle();
                            _data.recycle();
                    }
                }

                @Override
                public IBinder asBinder()
                {
                    return remote;
                }

                @Override
                public String getModel() throws RemoteException
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    String _result;
                    try {
                            _data.writeInterfaceToken(DESCRIPTOR);
                            boolean _status = remote.transact(89, _data, _reply, 0);
                            if ((!_status && (gedi.ISystemManager.SystemManagerStub.getDefaultImpl() != null))) {
                                _result = gedi.ISystemManager.SystemManagerStub.getDefaultImpl().getModel();
                            }
                            else {
                                _reply.readException();
                                // May return null if the server wrote a null string.
                                _result = _reply.readString();
                            }
                    }
                    finally {
                            _reply.recycle();
                            _data.recycle();
                    }
                    return _result;
                }

                @Override
                public void setName(String name) throws RemoteException
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                            _data.writeInterfaceToken(DESCRIPTOR);
                            _data.writeString(name);
                            boolean _status = remote.transact(67, _data, _reply, 0);
                            if ((!_status && (gedi.ISystemManager.SystemManagerStub.getDefaultImpl() != null))) {
                                gedi.ISystemManager.SystemManagerStub.getDefaultImpl().setName(name);
                                return;
                            }
                            _reply.readException();
                    }
                    finally {
                            _reply.recycle();
                            _data.recycle();
                    }
                }

                @Override
                public void setProperty(String key) throws RemoteException
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                            _data.writeInterfaceToken(DESCRIPTOR);
                            _data.writeString(key);
                            boolean _status = remote.transact(68, _data, _reply, 0);
                            if ((!_status && (gedi.ISystemManager.SystemManagerStub.getDefaultImpl() != null))) {
                                gedi.ISystemManager.SystemManagerStub.getDefaultImpl().setProperty(key);
                                return;
                            }
                            _reply.readException();
                    }
                    finally {
                            _reply.recycle();
                            _data.recycle();
                    }
                }

                @Override
                public void setKey(String key) throws RemoteException
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                            _data.writeInterfaceToken(DESCRIPTOR);
                            _data.writeString(key);
                            // Same pattern as the other setters; only the transaction code and the
                            // single string argument differ.
                            boolean _status = remote.transact(44, _data, _reply, 0);
                            if ((!_status && (gedi.ISystemManager.SystemManagerStub.getDefaultImpl() != null))) {
                                gedi.ISystemManager.SystemManagerStub.getDefaultImpl().setKey(key);
                                return;
                            }
                            _reply.readException();
                    }
                    finally {
                            _reply.recycle();
                            _data.recycle();
                    }
                }

                @Override
                public void setPassword(String password) throws RemoteException
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                            _data.writeInterfaceToken(DESCRIPTOR);
                            _data.writeString(password);
                            boolean _status = remote.transact(69, _data, _reply, 0);
                            if ((!_status && (gedi.ISystemManager.SystemManagerStub.getDefaultImpl() != null))) {
                                gedi.ISystemManager.SystemManagerStub.getDefaultImpl().setPassword(password);
                                return;
                            }
                            _reply.readException();
                    }
                    finally {
                            _reply.recycle();
                            _data.recycle();
                    }
                }

                @Override
                public byte[] readData(String type) throws RemoteException
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    byte[] _result;
                    try {
                            _data.writeInterfaceToken(DESCRIPTOR);
                            _data.writeString(type);
                            boolean _status = remote.transact(70, _data, _reply, 0);
                            if ((!_status && (gedi.ISystemManager.SystemManagerStub.getDefaultImpl() != null))) {
                                _result = gedi.ISystemManager.SystemManagerStub.getDefaultImpl().readData(type);
                            }
                            else {
                                _reply.readException();
                                // createByteArray returns null when the server wrote a null array.
                                _result = _reply.createByteArray();
                            }
                    }
                    finally {
                            _reply.recycle();
                            _data.recycle();
                    }
                    return _result;
                }

                @Override
                public boolean isEnabled(String name) throws RemoteException
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    boolean _result;
                    try {
                            _data.writeInterfaceToken(DESCRIPTOR);
                            _data.writeString(name);
                            boolean _status = remote.transact(1, _data, _reply, 0);
                            if ((!_status && (gedi.ISystemManager.SystemManagerStub.getDefaultImpl() != null))) {
                                _result = gedi.ISystemManager.SystemManagerStub.getDefaultImpl().isEnabled(name);
                            }
                            else {
                                _reply.readException();
                                // Booleans travel as ints; any non-zero value means true.
                                _result = (0 != _reply.readInt());
                            }
                    }
                    finally {
                            _reply.recycle();
                            _data.recycle();
                    }
                    return _result;
                }

                @Override
                public boolean hasAccess(String type) throws RemoteException
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    boolean _result;
                    try {
                            _data.writeInterfaceToken(DESCRIPTOR);
                            _data.writeString(type);
                            boolean _status = remote.transact(87, _data, _reply, 0);
                            if ((!_status && (gedi.ISystemManager.SystemManagerStub.getDefaultImpl() != null))) {
                                _result = gedi.ISystemManager.SystemManagerStub.getDefaultImpl().hasAccess(type);
                            }
                            else {
                                _reply.readException();
                                _result = (0 != _reply.readInt());
                            }
                    }
                    finally {
                            _reply.recycle();
                            _data.recycle();
                    }
                    return _result;
                }
        }

    }

    int checkPermission(String packageName) throws RemoteException;

    void setValue(int type, int value) throws RemoteException;

    void configure(int numberScreen, int modeBuzzer, int timeConfig, int modeLed, int brightness, int nfcGain) throws RemoteException;

    String getModel() throws RemoteException;

    void setName(String name) throws RemoteException;

    void setProperty(String key) throws RemoteException;

    void setKey(String key) throws RemoteException;

    void setPassword(String password) throws RemoteException;

    byte[] readData(String type) throws RemoteException;

    boolean isEnabled(String name) throws RemoteException;

    boolean hasAccess(String type) throws RemoteException;

}
