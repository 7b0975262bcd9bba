/*
 * Client side of a binder system-management service: asInterface yields either a same-process
 * implementation or a SystemManagerProxy. Each proxy method packs its arguments into a parcel
 * behind the DESCRIPTOR token, sends them under its own transaction code and unpacks the reply.
 * Every proxy call blocks until the reply arrives, rethrows any exception the service reported,
 * and recycles both parcels on every path. When a transaction returns false and a static default
 * implementation has been set, the call is handed to that object instead.
 */
package gedi;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISystemManager extends IInterface {
    abstract class SystemManagerStub extends android.os.Binder implements gedi.ISystemManager {
        /**
         * Written as the first item of every request parcel and used as the lookup key in
         * asInterface, so both sides must agree on this exact string.
         */
        private static final String DESCRIPTOR = "com.ft.possystemapi.server.system.ISystemManager";

        /**
         * Returns null for a null binder, and casts straight to the interface when the binder
         * lives in this process and was registered under DESCRIPTOR. Otherwise it wraps the binder
         * in a new proxy, so each call with a remote binder creates a fresh wrapper.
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
         * Hands out the static fallback that every proxy method consults; it may be null, in which
         * case a failed transaction goes on to read the reply as usual.
         */
        public static gedi.ISystemManager getDefaultImpl()
        {
            return SystemManagerProxy.defaultImpl;
        }

        /**
         * A method added here must use the same transaction code and argument order as the service
         * side expects, because writing arguments in a different order silently shifts every value
         * the service reads.
         */
        private static class SystemManagerProxy implements gedi.ISystemManager {
                public IBinder remote;
                /**
                 * Shared by every proxy and read through getDefaultImpl; it is used only after a
                 * transaction returns false.
                 */
                public static gedi.ISystemManager defaultImpl;

                public SystemManagerProxy(IBinder remote) {
                        this.remote = remote;
                }

                @Override
                public int setPrivateAdbKey(String keyPath) throws RemoteException
                {
                    // Parcels come from a shared pool; the finally block returns both even when
                    // transact or readException throws, so neither may be touched after this
                    // method returns.
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result;
                    try {
                            // The token comes first, then the single string argument; a null
                            // keyPath is written as a null string rather than failing here.
                            _data.writeInterfaceToken(DESCRIPTOR);
                            _data.writeString(keyPath);
                            // Flag 0 makes this a blocking two-way call that waits for _reply; 92
                            // is this method's code and must equal the code the service dispatches
                            // on.
                            boolean _status = remote.transact(92, _data, _reply, 0);
                            // The fallback runs only when transact reports false and a default has
                            // been set; with no default the code still reads _reply.
                            if ((!_status && (gedi.ISystemManager.SystemManagerStub.getDefaultImpl() != null))) {
                                _result = gedi.ISystemManager.SystemManagerStub.getDefaultImpl().setPrivateAdbKey(keyPath);
                            }
                            else {
                                // readException comes first because the reply begins with an
                                // exception header; if the service threw, the exception is
                                // rethrown here and readInt never runs.
                                _reply.readException();
                                _result = _reply.readInt();
                            }
                    }
                    finally {
                            _reply.recycle();
                            _data.recycle();
                    }
                    // _result is assigned on both branches, and any exception skips this return
                    // after the finally block has recycled the parcels.
                    return _result;
                }

                @Override
                public void set24HourRebootTime(int hour, int minute) throws RemoteException
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                            _data.writeInterfaceToken(DESCRIPTOR);
                            // hour is written before minute; the server reads them in this order.
                            _data.writeInt(hour);
                            _data.writeInt(minute);
                            // Code 88 with two ints; a false return diverts to the default
                            // implementation, and the early return still passes through finally.
                            boolean _status = remote.transact(88, _data, _reply, 0);
                            if ((!_status && (gedi.ISystemManager.SystemManagerStub.getDefaultImpl() != null))) {
                                gedi.ISystemManager.SystemManagerStub.getDefaultImpl().set24HourRebootTime(hour, minute);
                                return;
                            }
                            // Void calls still read the exception header, so a failure on the
                            // service side surfaces to the caller instead of being lost.
                            _reply.readException();
                    }
                    finally {
                            _reply.recycle();
                            _data.recycle();
                    }
                }

                @Override
                public void setDateTime(int year, int month, int day, int hour, int minute, int second) throws RemoteException
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                            _data.writeInterfaceToken(DESCRIPTOR);
                            // Six ints in fixed order, year through second; no range checks happen
                            // here, so a value such as month 13 reaches the service unchanged.
                            _data.writeInt(year);
                            _data.writeInt(month);
                            _data.writeInt(day);
                            _data.writeInt(hour);
                            _data.writeInt(minute);
                            _data.writeInt(second);
                            boolean _status = remote.transact(63, _data, _reply, 0);
                            if ((!_status && (gedi.ISystemManager.SystemManagerStub.getDefaultImpl() != null))) {
                                gedi.ISystemManager.SystemManagerStub.getDefaultImpl().setDateTime(year, month, day, hour, minute, second);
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
                public String get24HourRebootTime() throws RemoteException
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    String _result;
                    try {
                            _data.writeInterfaceToken(DESCRIPTOR);
                            // Only the token is sent; the time comes back as a string whose format
                            // is set by the service.
                            boolean _status = remote.transact(89, _data, _reply, 0);
                            if ((!_status && (gedi.ISystemManager.SystemManagerStub.getDefaultImpl() != null))) {
                                _result = gedi.ISystemManager.SystemManagerStub.getDefaultImpl().get24HourRebootTime();
                            }
                            else {
                                _reply.readException();
                                // readString yields null when the service wrote a null string, so
                                // callers may see null.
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
                public void setFactoryKey(String path) throws RemoteException
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                            _data.writeInterfaceToken(DESCRIPTOR);
                            _data.writeString(path);
                            // setFactoryKey, setEnhancedKey and setCustomerKey share one body and
                            // differ only in codes 67, 68 and 69; swapping a code would send the
                            // path to a different operation.
                            boolean _status = remote.transact(67, _data, _reply, 0);
                            if ((!_status && (gedi.ISystemManager.SystemManagerStub.getDefaultImpl() != null))) {
                                gedi.ISystemManager.SystemManagerStub.getDefaultImpl().setFactoryKey(path);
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
                public void setEnhancedKey(String path) throws RemoteException
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                            _data.writeInterfaceToken(DESCRIPTOR);
                            _data.writeString(path);
                            boolean _status = remote.transact(68, _data, _reply, 0);
                            if ((!_status && (gedi.ISystemManager.SystemManagerStub.getDefaultImpl() != null))) {
                                gedi.ISystemManager.SystemManagerStub.getDefaultImpl().setEnhancedKey(path);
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
                            // Code 44; the string is sent as given, with no check for null or
                            // empty.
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
                public void setCustomerKey(String path) throws RemoteException
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                            _data.writeInterfaceToken(DESCRIPTOR);
                            _data.writeString(path);
                            boolean _status = remote.transact(69, _data, _reply, 0);
                            if ((!_status && (gedi.ISystemManager.SystemManagerStub.getDefaultImpl() != null))) {
                                gedi.ISystemManager.SystemManagerStub.getDefaultImpl().setCustomerKey(path);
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
                public byte[] readData(String path) throws RemoteException
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    byte[] _result;
                    try {
                            _data.writeInterfaceToken(DESCRIPTOR);
                            _data.writeString(path);
                            boolean _status = remote.transact(70, _data, _reply, 0);
                            if ((!_status && (gedi.ISystemManager.SystemManagerStub.getDefaultImpl() != null))) {
                                _result = gedi.ISystemManager.SystemManagerStub.getDefaultImpl().readData(path);
                            }
                            else {
                                _reply.readException();
                                // createByteArray reads a length-prefixed array and returns null
                                // if the service wrote a null array, so a null result is possible.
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
                public boolean systemUpdate(String path) throws RemoteException
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    boolean _result;
                    try {
                            _data.writeInterfaceToken(DESCRIPTOR);
                            _data.writeString(path);
                            // Code 1; the service's answer comes back as an int and is turned into
                            // a boolean below.
                            boolean _status = remote.transact(1, _data, _reply, 0);
                            if ((!_status && (gedi.ISystemManager.SystemManagerStub.getDefaultImpl() != null))) {
                                _result = gedi.ISystemManager.SystemManagerStub.getDefaultImpl().systemUpdate(path);
                            }
                            else {
                                _reply.readException();
                                // Booleans travel as ints: any nonzero value is true, so a reply
                                // of 1 gives true and 0 gives false.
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
                public boolean hasAccess(String path) throws RemoteException
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    boolean _result;
                    try {
                            _data.writeInterfaceToken(DESCRIPTOR);
                            _data.writeString(path);
                            boolean _status = remote.transact(87, _data, _reply, 0);
                            if ((!_status && (gedi.ISystemManager.SystemManagerStub.getDefaultImpl() != null))) {
                                _result = gedi.ISystemManager.SystemManagerStub.getDefaultImpl().hasAccess(path);
                            }
                            else {
                                _reply.readException();
                                // Same int-to-boolean rule as systemUpdate: 0 is false, anything
                                // else true.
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

    /**
     * SystemManagerProxy is concrete and implements every method declared here with a matching
     * transaction, so a method added here also needs a proxy method before the code compiles.
     */
    int setPrivateAdbKey(String keyPath) throws RemoteException;

    void set24HourRebootTime(int hour, int minute) throws RemoteException;

    void setDateTime(int year, int month, int day, int hour, int minute, int second) throws RemoteException;

    String get24HourRebootTime() throws RemoteException;

    void setFactoryKey(String path) throws RemoteException;

    void setEnhancedKey(String path) throws RemoteException;

    void setKey(String key) throws RemoteException;

    void setCustomerKey(String path) throws RemoteException;

    byte[] readData(String path) throws RemoteException;

    boolean systemUpdate(String path) throws RemoteException;

    boolean hasAccess(String path) throws RemoteException;

}
