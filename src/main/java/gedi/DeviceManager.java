/*
 * Binder interface and its client proxy. asInterface returns the object itself when the binder
 * lives in this process, and otherwise wraps it in Proxy. Each Proxy call writes the interface
 * token and its arguments into a Parcel, transacts under a fixed code, and reads back any service
 * exception before the result.
 */
package gedi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Proxy for the device manager of the system API service: feature checks, system settings and the
 * default launcher. Booleans travel as an int, where any nonzero value means true.
 */
public interface DeviceManager extends IInterface {
    boolean isFeatureEnabled(int feature) throws RemoteException;

    void setOption(int namespace, String key, int value) throws RemoteException;

    boolean setDefaultLauncher(String packageName, String activityName) throws RemoteException;

    abstract class DeviceManagerStub extends Binder implements DeviceManager {
        /**
         * Written first into every request, and the service side checks it, so it must match the
         * service's descriptor exactly.
         */
        private static final String DESCRIPTOR = "com.ft.possystemapi.server.device.IDeviceManager";

        public static DeviceManager asInterface(IBinder binder) {
            // A null binder gives null, so callers must check the result before use.
            if (binder == null)
                return null;
            // In the same process the stub itself is returned, and calls skip the Parcel round
            // trip.
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof DeviceManager)
                return (DeviceManager) iInterface;
            return new Proxy(binder);
        }

        private static class Proxy implements DeviceManager {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean isFeatureEnabled(int feature) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(feature);
                    // Code 1 selects this call, and codes 2 and 3 select the next two; these
                    // numbers must match the service's. Flags 0 makes the call wait for the reply.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows an exception the service reported, so it must run before the result
                    // is read.
                    reply.readException();
                    // Any nonzero int is true, for example 2 gives true and 0 gives false.
                    return reply.readInt() != 0;
                } finally {
                    // The finally block returns both parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setOption(int namespace, String key, int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(namespace);
                    data.writeString(key);
                    data.writeInt(value);
                    // Code 2 has no result to read, so only readException follows.
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setDefaultLauncher(String packageName, String activityName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The service reads the arguments in the order they are written, so
                    // packageName must come before activityName.
                    data.writeString(packageName);
                    data.writeString(activityName);
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
