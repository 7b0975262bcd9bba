/*
 * Client-side Binder binding for the root service of the system API, which hands out the binders
 * of the other managers. asInterface yields the in-process object or a Proxy, and each Proxy
 * getter sends only the interface token with its own code and returns the binder read from the
 * reply. PosSysapiConnector wraps its connection through asInterface and calls these getters. Each
 * returned IBinder is raw and still needs the matching interface's asInterface, such as
 * ApplicationManager.Stub.asInterface.
 */
package gedi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ServiceManager extends IInterface {
    IBinder getDeviceManagerBinder() throws RemoteException;

    IBinder getSystemManagerBinder() throws RemoteException;

    IBinder getApplicationManagerBinder() throws RemoteException;

    IBinder getLogManagerBinder() throws RemoteException;

    IBinder getModemToolManagerBinder() throws RemoteException;

    /**
     * Transaction codes per getter: device manager 2, application manager 3, system manager 4, log
     * manager 5, modem tool manager 8; they must stay aligned with the server.
     */
    abstract class Stub extends Binder implements ServiceManager {
        public static ServiceManager asInterface(IBinder binder) {
            if (binder == null)
                return null;
            // queryLocalInterface finds the object only when it lives in this process under this
            // descriptor; any other binder is wrapped in a Proxy.
            IInterface iInterface = binder.queryLocalInterface("com.ft.possystemapi.server.IServiceManager");
            if (iInterface != null && iInterface instanceof ServiceManager)
                return (ServiceManager) iInterface;
            return new Proxy(binder);
        }

        public static ServiceManager getDefault() {
            return Proxy.defaultImpl;
        }

        private static class Proxy implements ServiceManager {
            /**
             * Static and shared by every Proxy instance; when non-null it takes over any call the
             * server reports as unhandled.
             */
            public static ServiceManager defaultImpl;

            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public IBinder getLogManagerBinder() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ft.possystemapi.server.IServiceManager");
                    // transact returns false when the server does not handle the code. Only then,
                    // and only if a default implementation has been set, the call goes to it
                    // instead.
                    if (!this.remote.transact(5, data, reply, 0) && ServiceManager.Stub.getDefault() != null)
                        return ServiceManager.Stub.getDefault().getLogManagerBinder();
                    // readException rethrows a server-side exception before the binder is read, so
                    // the reply is consumed in status-then-payload order.
                    reply.readException();
                    // The binder comes back raw and may refer to an object in another process; it
                    // is not wrapped here.
                    return reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder getDeviceManagerBinder() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ft.possystemapi.server.IServiceManager");
                    // Same shape as getLogManagerBinder; only the transaction code differs.
                    if (!this.remote.transact(2, data, reply, 0) && ServiceManager.Stub.getDefault() != null)
                        return ServiceManager.Stub.getDefault().getDeviceManagerBinder();
                    reply.readException();
                    return reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder getApplicationManagerBinder() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ft.possystemapi.server.IServiceManager");
                    // Same shape as getLogManagerBinder; only the transaction code differs.
                    if (!this.remote.transact(3, data, reply, 0) && ServiceManager.Stub.getDefault() != null)
                        return ServiceManager.Stub.getDefault().getApplicationManagerBinder();
                    reply.readException();
                    return reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder getModemToolManagerBinder() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ft.possystemapi.server.IServiceManager");
                    if (!this.remote.transact(8, data, reply, 0) && ServiceManager.Stub.getDefault() != null)
                        return ServiceManager.Stub.getDefault().getModemToolManagerBinder();
                    reply.readException();
                    return reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder getSystemManagerBinder() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ft.possystemapi.server.IServiceManager");
                    if (!this.remote.transact(4, data, reply, 0) && ServiceManager.Stub.getDefault() != null)
                        return ServiceManager.Stub.getDefault().getSystemManagerBinder();
                    reply.readException();
                    return reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
